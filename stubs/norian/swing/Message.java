// Stand-in for the norian.swing library: shows a message or an error in a dialog (in the log when there is no screen).
package norian.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import norian.util.Debug;

public class Message
{
	public static void msg(Component cmp, String strTitle, String strMessage)
	{
		show(cmp, strTitle, strMessage, JOptionPane.INFORMATION_MESSAGE);
	}

	/** Shows the error's message; the error itself goes to the log. */
	public static void msg(Component cmp, String strTitle, Exception ex)
	{
		Debug.getInstance().log(ex);
		String strMessage = ex == null ? "" : ex.getMessage() != null ? ex.getMessage() : ex.toString();
		show(cmp, strTitle, strMessage, JOptionPane.ERROR_MESSAGE);
	}

	static void show(Component cmp, String strTitle, String strMessage, int nType)
	{
		if (GraphicsEnvironment.isHeadless())
		{
			Debug.getInstance().log(strTitle + ": " + strMessage);
			return;
		}
		Runnable r = () -> JOptionPane.showMessageDialog(cmp, strMessage, strTitle, nType);
		if (SwingUtilities.isEventDispatchThread())
		{
			r.run();
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(r);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}
}
