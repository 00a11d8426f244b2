package ingen.oasis.interapp.api;

import norian.util.NString;

/** Definition of a registered API: implementing class, security, rate limiting and logging.
*/
public class API
{
	String strClass;
	String strSecurity;
	boolean bRateLimited;
	String strLogging;

	public API(String strClass, String strSecurity,boolean bRateLimited,String strLogging)
	{
		this.strClass=strClass;
		this.strSecurity=strSecurity;
		this.bRateLimited=bRateLimited;
		this.strLogging=strLogging;
	}

	/** Determines whether or not calls to this API are logged.
	*/
	public boolean isLogged()
	{
		// Any setting other than exactly "none" counts as logged.
		return !NString.equals(strLogging,"none");
	}

	public String getAPIClassName()
	{
		return strClass;
	}

	/** True when no security setting was given.
	*/
	public boolean isDefaultSecurity()
	{
		// Only an empty string counts as default security.
		return NString.equals(strSecurity,"");
	}

	/** True when the security is set to "none".
	*/
	public boolean isNoSecurity()
	{
		return NString.equals(strSecurity,"none");
	}

	/**
	 * True when the security setting includes "external".
	 *
	 * @return {boolean}
	 */
	public boolean isExternalSecurity()
	{
		// This is a substring test, so one setting can contain both "external" and "internal", and
		// both checks then return true.
		return strSecurity!=null && strSecurity.contains("external");
	}

	/**
	 * True when the security setting includes "internal".
	 * @return {boolean}
	 */
	public boolean isInternalSecurity()
	{
		return strSecurity!=null && strSecurity.contains("internal");
	}

	public boolean isRateLimited()
	{
		return bRateLimited;
	}
}
