// Stand-in for the norian.util library: receives the progress of a long-running process.
package norian.util;

public interface WaitForMeMonitor
{
	/** nStatus is the progress (percent done), strNote what is being done. */
	void setStatus(int nStatus, String strNote);

	void setComments(String strComments);
}
