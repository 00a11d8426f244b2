// Stand-in for the norian.swing library: asks a question in a dialog and gives back the caption of the button pressed.
package norian.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Question
{
	/**
	 * Offers strDefault first, then the other buttons; returns the caption of the button pressed,
	 * or null when the dialog was closed without one.
	 */
	public static String question(Component cmp, String strTitle, String strQuestion, String strDefault, String[] strOthers)
	{
		String[] strButtons = new String[1 + (strOthers == null ? 0 : strOthers.length)];
		strButtons[0] = strDefault;
		for (int n = 1; n < strButtons.length; n++) strButtons[n] = strOthers[n - 1];
		int nChoice = JOptionPane.showOptionDialog(cmp, strQuestion, strTitle, JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, strButtons, strDefault);
		return nChoice < 0 ? null : strButtons[nChoice];
	}
}
