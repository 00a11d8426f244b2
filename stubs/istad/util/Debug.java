// Stand-in for the istad.util library: the older log, which writes to the shared norian.util.Debug log.
package istad.util;

public class Debug
{
	static Debug one;

	public static synchronized Debug getInstance()
	{
		if (one == null)
			one = new Debug();
		return one;
	}

	public static void log(Throwable ex)
	{
		norian.util.Debug.getInstance().log(ex);
	}

	public static String getStackTrace(Throwable ex)
	{
		return norian.util.Debug.getInstance().getStackTrace(ex);
	}

	public static void log(String strMessage)
	{
		norian.util.Debug.getInstance().log(strMessage);
	}
}
