// Stand-in for the istad.swing library: what a long job reports its progress to (a dialog, a log).
package istad.swing;

import java.awt.Component;

public interface WaitForMeMonitor
{
	public void setComments(String strComments);

	/** nPercent from 0 to 100; -1 when the job is over. */
	public void setStatus(int nPercent, String strStatus);

	/** The component that shows the progress, or null when nothing is shown. */
	public Component getComponent();
}
