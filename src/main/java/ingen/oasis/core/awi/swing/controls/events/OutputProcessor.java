/*
 * On a click, asks for the file to write. On its own thread it then loads the IDoOutput class
 * named by the style value under strKey and runs that class's process in a transaction of the
 * registry's user context. It reports to a monitor window and opens the finished file.
 */
package ingen.oasis.core.awi.swing.controls.events;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.core.awi.OCSS_StyleSet;

import istad.chs.UserContext;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JComponent;

import norian.swing.Message;
import norian.util.NString;

/**
 * Makes an output on a click: the file to write is asked for, the IDoOutput class named by the
 * style's OutputProcessor makes it from the style's OutputData while a monitor window shows the
 * progress, and the finished file is opened.
 */
public class OutputProcessor extends MouseAdapter
{
	JComponent cmp;
	OCSS_StyleSet set;
	String strKey;

	public OutputProcessor(JComponent cmp, OCSS_StyleSet set, String strKey)
	{
		this.cmp = cmp;
		this.set = set;
		this.strKey = strKey;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		String strFileName = set.getStyleValue("OutputFileName");
		if (NString.isBlank(strFileName))
			strFileName = "Output.pdf";
		// Splits the default name at its last dot: "Report.v2.xlsx" gives name "Report.v2" and
		// extension ".xlsx". A name with no dot keeps all of it and gets ".pdf".
		int nDot = strFileName.lastIndexOf('.');
		String strExtension = (nDot < 0) ? ".pdf" : strFileName.substring(nDot);
		String strName = (nDot < 0) ? strFileName : strFileName.substring(0, nDot);

		File file = ingen.oasis.core.util.File.getFile(cmp, "Save file ...", strName, strExtension);
		if (file == null)
			return;

		IControlRegistry cr = (cmp instanceof IControl) ? ((IControl) cmp).getControlRegistry() : null;
		OutputProcessor_dialog dlg = OutputProcessor_dialog.newWFMM(cmp);
		// The work runs off the event thread so the window stays responsive; the monitor's
		// setStatus queues its updates back onto the event thread.
		Thread th = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Class<?> c = getClass().getClassLoader().loadClass(set.getStyleValue(strKey));
					IDoOutput doo = (IDoOutput) c.getDeclaredConstructor().newInstance();
					// substring(1) drops the leading dot, so ".pdf" is passed as "pdf".
					IWaitForMeProcess proc = doo.getProcess(cr, dlg, set.getStyleValue("OutputData"), strExtension.substring(1), file);
					try (UserContext context = cr.getUserContext().startTransaction())
					{
						proc.run(context);
					}
					// Status 100 also closes the monitor window, here and on failure.
					dlg.setStatus(100, "Complete");
					if (Desktop.isDesktopSupported())
						Desktop.getDesktop().open(file);
				}
				catch (Exception ex)
				{
					dlg.setStatus(100, "Failed");
					Message.msg(cmp, "Unable to make the output", ex);
				}
			}
		}, "Output Processor");
		th.start();
	}
}
