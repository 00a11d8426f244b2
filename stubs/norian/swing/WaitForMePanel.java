// Stand-in for the norian.swing library: shows the progress and remarks of a job while it runs.
package norian.swing;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class WaitForMePanel extends JPanel
{
	JLabel lblComments = new JLabel(" ");
	JProgressBar pb = new JProgressBar(0, 100);
	JLabel lblStatus = new JLabel(" ");
	volatile int nStatus;

	public WaitForMePanel()
	{
		super(new BorderLayout(0, 4));
		setOpaque(false);
		pb.setStringPainted(true);
		add(lblComments, BorderLayout.NORTH);
		add(pb, BorderLayout.CENTER);
		add(lblStatus, BorderLayout.SOUTH);
	}

	/** May be called from the job's thread. */
	public void setComments(String strComments)
	{
		SwingUtilities.invokeLater(() -> lblComments.setText(strComments == null || strComments.isEmpty() ? " " : strComments));
	}

	/** nPercent from 0 to 100; -1 marks the job as over. May be called from the job's thread. */
	public void setStatus(int nPercent, String strStatus)
	{
		nStatus = nPercent;
		SwingUtilities.invokeLater(() ->
		{
			pb.setValue(nPercent < 0 ? 100 : Math.min(nPercent, 100));
			lblStatus.setText(strStatus == null || strStatus.isEmpty() ? " " : strStatus);
		});
	}

	public int getStatus()
	{
		return nStatus;
	}
}
