/*
 * A progress window for WaitForMeMonitor callers. The static factory creates it already showing,
 * and a worker thread then feeds it comments and status, each queued onto the event thread.
 */
package ingen.oasis.core.awi.swing.controls.events;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import norian.util.WaitForMeMonitor;

/**
 * A small window that shows the progress of an output being made; it closes itself when the
 * output is complete (status 100).
 */
public class OutputProcessor_dialog extends JDialog implements WaitForMeMonitor
{
	JLabel lblComments = new JLabel(" ");
	JLabel lblStep = new JLabel(" ");
	JProgressBar pb = new JProgressBar(0, 100);

	OutputProcessor_dialog(Window wnd)
	{
		super(wnd, "Output");
		JLabel[] a = { lblComments, lblStep };
		for (JLabel lbl : a)
			lbl.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		getContentPane().add(lblComments, BorderLayout.NORTH);
		getContentPane().add(pb, BorderLayout.CENTER);
		getContentPane().add(lblStep, BorderLayout.SOUTH);
		setSize(360, 120);
		setLocationRelativeTo(wnd);
	}

	/**
	 * A new monitor window over the window of the component, already showing.
	 */
	public static OutputProcessor_dialog newWFMM(Component cmp)
	{
		// With no component, or one not yet inside a window, the owner is null and the dialog gets
		// no parent window.
		Window wnd = (cmp == null) ? null : SwingUtilities.getWindowAncestor(cmp);
		OutputProcessor_dialog dlg = new OutputProcessor_dialog(wnd);
		dlg.setVisible(true);
		return dlg;
	}

	@Override
	public void setComments(String strComments)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				lblComments.setText(strComments);
			}
		});
	}

	@Override
	public void setStatus(int nStatus, String strNote)
	{
		// Callers run on other threads, so each update is handed to the event thread, where Swing
		// components must be changed.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				pb.setValue(nStatus);
				lblStep.setText(strNote);
				// Any status of 100 or more disposes the window.
				if (nStatus >= 100)
					dispose();
			}
		});
	}
}
