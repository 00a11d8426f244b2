// Stand-in for the norian.util library: the shared log, written to the console.
package norian.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Debug
{
	static Debug one;
	String strPrefix = "";

	public static synchronized Debug getInstance()
	{
		if (one == null)
			one = new Debug();
		return one;
	}

	/** Replaces the shared log (the project's DebugLogger, DebugLogFile). */
	public static synchronized void setInstance(Debug debug)
	{
		one = debug;
	}

	public static void logStackTrace()
	{
		getInstance().log(new Throwable("Stack trace"));
	}

	public void logStackTrace(Throwable ex)
	{
		log(ex);
	}

	public void log(Throwable ex)
	{
		if (ex != null)
			logLL(getStackTrace(ex));
	}

	/** The exception and its stack trace as text. */
	public String getStackTrace(Throwable ex)
	{
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public void log(String strMessage)
	{
		logLL(strMessage);
	}

	/** Writes one entry; subclasses send it elsewhere. */
	protected void logLL(String strMessage)
	{
		System.err.println(getPrefix() + " " + getNowString() + strMessage);
	}

	/** Names the source of the entries, such as the database ID. */
	public void setPrefix(String strPrefix)
	{
		this.strPrefix = strPrefix == null ? "" : strPrefix;
	}

	protected String getPrefix()
	{
		return strPrefix + "[" + Thread.currentThread().getName() + "]";
	}

	protected String getNowString()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ").format(new Date());
	}
}
