package ingen.oasis.interapp.api;

import istad.chs.UserContext;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.sql.Connection;

import norian.cd.ICDContext;
import norian.util.Internet;
import norian.util.NString;
import norian.web.widgets.QueryStringParser;

/** Contextual information surrounding a request to the API. Used to help customize
* the execution of the API.
*/
public class APIContext
{
	/**
	 * APIRegistry.process passes null for request and response together with a parsed query
	 * string, so query parameters still work there without a request.
	 */
	HttpServletRequest request;
	HttpServletResponse response;
	UserContext context;
	QueryStringParser qsp;

	/** Constructs a new context around a request, an optional parsed query string and a user context.
     */
    public APIContext(HttpServletRequest request,HttpServletResponse response,QueryStringParser q,UserContext context)
    {
        this.request=request;
        this.response=response;
        this.qsp=q;
        this.context=context;
    }

	public String getQueryString()
	{
		return request.getQueryString();
	}

	/** Returns the query string parser for this request, parsing the request query string on first use.
* */
	public QueryStringParser getQueryStringParsed()
	{
		// A parser given to the constructor is kept; otherwise the query string is parsed once and
		// cached.
		if(qsp==null)
		{
			qsp=new QueryStringParser(request.getQueryString());
		}
		return qsp;
	}

	public UserContext getUserContext()
	{
		return context;
	}

	public java.sql.Connection getConnection()
	{
		return context.getAnyConnection();
	}

	public ICDContext getDBContext()
	{
		return context.getDBContext();
	}

    /** Convenience method, returns the decoded parameter value from the URL.
     */
    public String getDecodedParameter(String key)
    {
		// Unlike getParameter, which returns the raw value, this one URL-decodes it.
		return Internet.url_decode(getQueryStringParsed().getValue(key));
    }

    public String getParameter(String key)
    {
        return getQueryStringParsed().getValue(key);
    }

    /** Returns the remote address of the request, or null when there is no request.
     * @return The IP address of the client.
     */
    public String getClientIPAddress()
    {
        return request==null?null:request.getRemoteAddr();
    }

    /** Stores a string in the session of the request.
    * */
	public void setSessionAttribute(String strName,String strValue)
	{
		// getSession() creates a session when the request has none.
		request.getSession().setAttribute(strName,strValue);
	}

	/** Retrieves information stored to the session via setSessionAttribute.
	*/
    public String getSessionAttribute(String strName)
    {
    	// The cast assumes the value was stored through setSessionAttribute, which only stores
    	// strings.
    	return (String)request.getSession().getAttribute(strName);
    }

    /** Removes data stored to the session.
    */
    public void removeSessionAttribute(String strName)
    {
    	request.getSession().removeAttribute(strName);
    }

	/** Returns the device type from the user agent.
	Note : User agent for iPhones and iPads are similar. So iPhone is checked first and then only
	iPad
	*/
	public String getDevice()
	{
		// The first check that matches wins. Specific devices are tested before the generic "
		// Mobile" check, and mobile before desktop systems.
		if(isAndroid())
		{
			return "Android";
		}
		else if(isIPhone())
		{
			return "IPhone";
		}
		else if(isIpad(request.getHeader("user-agent")))
		{
			return "IPad";
		}
		else if(isKindleFire(request.getHeader("user-agent")))
		{
			return "Kindle Fire";
		}
		else if (isMobile())
		{
			return "Mobile";
		}
		else if(isMacintosh())
		{
			return "Macintosh";
		}
		else if(isLinux())
		{
			return "Linux";
		}
		else if (isWindows())
		{
			return "Windows";
		}
		return "Unknown";
	}

	/** From HTTP User Agent This tells you if a machine is running Mac OS X
	 */
	public boolean isMacintosh()
	{
		boolean result=false;
		String userAgent = request.getHeader("user-agent");
		if (userAgent != null)
		{
			// The marker includes the opening parenthesis, so it only matches at the start of a
			// platform group, such as "(Macintosh; ...".
			if(userAgent.contains("(Macintosh"))
			{
				result=true;
			}
		}
		return result;
	}

	/** From HTTP User Agent This tells you if a machine is running Linux OS
	 */
	public boolean isLinux()
	{
		boolean result=false;
		String userAgent = request.getHeader("user-agent");
		if (userAgent != null)
		{
			if(userAgent.contains("(Linux"))
			{
				result=true;
			}
		}
		return result;
	}

	/** From HTTP User Agent This tells you if a machine is running Android OS
	 */
	public boolean isAndroid()
	{
		boolean result=false;
		String userAgent = request.getHeader("user-agent");
		if (userAgent != null)
		{
			// The spaces on both sides mean "Android" must stand as its own token.
			if(userAgent.contains(" Android "))
			{
				result=true;
			}
		}
		return result;
	}

	/** From HTTP User Agent This tells you if a machine is running Windows OS
	 */
	public boolean isWindows() {
		boolean result=false;
		String userAgent = request.getHeader("user-agent");
		if (userAgent != null) {
			if (userAgent.contains("(Windows")) {
				result=true;
			}
		}
		return result;
	}

	/** From HTTP User Agent This tells you if a machine is running iPhone OS
	 */
	public boolean isIPhone()
	{
		boolean result=false;
		String userAgent = request.getHeader("user-agent");
		if (userAgent != null)
		{
			if(userAgent.contains("(iPhone"))
			{
				result=true;
			}
		}
		return result;
	}

	/** From HTTP User Agent This tells you if the user agent reports a mobile device
	 */
	public boolean isMobile()
	{
		boolean result=false;
		String userAgent = request.getHeader("user-agent");
		if (userAgent != null)
		{
			if(userAgent.contains(" Mobile"))
			{
				result=true;
			}
		}
		return result;
	}

	/** From HTTP User Agent This tells you if the machine is a tablet, iPad or Kindle Fire
	 */
	public boolean isTablet() {
		boolean result = false;
		String userAgent = request.getHeader("user-agent");
		// True if any of "tablet", "ipad" or "kindle fire" appears, ignoring case.
		if (isTablet(userAgent) || isIpad(userAgent) || isKindleFire(userAgent)) {
			result = true;
		}
		return result;
	}

	private boolean isKindleFire(String userAgent) {
		return NString.isBlank(userAgent)?false:userAgent.toLowerCase().contains("kindle fire");
	}

	private boolean isTablet(String userAgent) {
		return NString.isBlank(userAgent)?false:userAgent.toLowerCase().contains("tablet");
	}

	private boolean isIpad(String userAgent) {
		return NString.isBlank(userAgent)?false:userAgent.toLowerCase().contains("ipad");
	}

	/** This tells you what browser the user is running,
	 *  as the browser name followed by its version.
	*/
	public String getBrowserType()
	{
		// The first browser that matches wins. The result is the name plus the token after its
		// marker; for example, "... Firefox/115.0" gives "Firefox v115.0".
		String strUserAgent = request.getHeader("user-agent");
		StringBuffer result=new StringBuffer();
		if (!NString.blank(strUserAgent))
		{
			if (isChrome())
			{
				result.append("Chrome v");
				result.append(getChromeVersion());
			}
			else if (isSafari())
			{
				result.append("Safari v");
				result.append(getSafariVersion());
			}
			else if(isFirefox())
			{
				result.append("Firefox v");
				result.append(getFirefoxVersion());
			}
			else if (isOpera())
			{
				result.append("Opera v");
				result.append(getOperaVersion());
			}
			else if(isEdge())
			{
				result.append("Edge v");
				result.append(getEdgeVersion());
			}
			else if (isInternetExplorer())
			{
				result.append("Internet Explorer v");
				result.append(getInternetExplorerVersion());
			}
			else
			{
				result.append("Unknown");
			}
		}
		else
		{
			result.append("Unknown");
		}
			return result.toString();
	}

	/** From HTTP User Agent: tells you if Google Chrome is running in a machine
	 */
	public boolean isChrome() {
		boolean result = false;
		String userAgent = request.getHeader("user-agent");
		if (userAgent != null) {
			if (userAgent.contains("Chrome/")) {
				// A user agent that also contains "Chromium" is not reported as Chrome.
				if (!userAgent.contains("Chromium")) {
					result = true;
				}
			}
		}
		return result;
	}

	/** From HTTP User Agent: tells you if Mozilla Firefox is running in a machine
	 */
	public boolean isFirefox()
	{
		boolean result=false;
		String userAgent = request.getHeader("user-agent");
		if (userAgent != null)
		{
			if (userAgent.contains("Firefox/"))
			{
				if(!userAgent.contains("Seamonkey/"))
				{
					result=true;
				}
			}
		}
		return result;
	}

	/** From HTTP User Agent: tells you if Safari is running in a machine
	 */
	public boolean isSafari()
	{
		boolean result=false;
		String userAgent = request.getHeader("user-agent");
		if (userAgent != null)
		{
			if (userAgent.contains("Safari/"))
			{
				// Any user agent containing "Chrome" or "Chromium" is excluded from Safari.
				if((!userAgent.contains("Chromium")) && (!userAgent.contains("Chrome")))
				{
					result=true;
				}
			}
		}
		return result;
	}

	/** From HTTP User Agent: tells you if Opera is running in a machine
	 */
	public boolean isOpera()
	{
		boolean result=false;
		String userAgent = request.getHeader("user-agent");
		if (userAgent != null) {
			if (userAgent.contains("OPR/") || userAgent.contains("Opera/")) {
				result = true;
			}
		}
		return result;
	}

	/** From HTTP User Agent: tells you if Microsoft Edge browser is running
	 */
	public boolean isEdge() {
		boolean result = false;
		String userAgent = request.getHeader("user-agent");
		if (userAgent != null)
		{
			if (userAgent.contains("Edge/"))
			{
				result = true;
			}
		}
		return result;
	}

	/** From HTTP User Agent: tells you if Microsoft Internet Explorer browser is running
	 */
	public boolean isInternetExplorer()
	{
		boolean result=false;
		String userAgent = request.getHeader("user-agent");
		if (userAgent != null)
		{
			if (userAgent.contains("Trident"))
			{
				// Both "Trident" and "rv:" must appear.
				if(userAgent.contains("rv:"))
				{
					result=true;
				}
			}
		}
		return result;
	}

	public String getSafariVersion()
	{
		return getKeyVersion(" Safari/");
	}

	public String getChromeVersion()
	{
		return getKeyVersion(" Chrome/");
	}

	public String getInternetExplorerVersion()
	{
		// The reported number is the token after " Trident/", not the rv: value.
		return getKeyVersion(" Trident/");
	}

	/** From HTTP User Agent: tells you the version of Opera browser
	 *  Note : Newer versions have string "OPR/" instead of "Opera/"
	 */
	public String getOperaVersion()
	{
		// " Opera/" is tried first and " OPR/" is the fallback.
		if(!NString.blank(getKeyVersion(" Opera/")))
		{
			return getKeyVersion(" Opera/");
		}
		else
		{
			return getKeyVersion(" OPR/");
		}
	}

	public String getFirefoxVersion() {
		return getKeyVersion(" Firefox/");
	}

	public String getEdgeVersion() {
		return getKeyVersion(" Edge/");
	}

	/**
	 * @param strKey marker that precedes the version, including its leading space
	 * @return Version of query
	 */
	String getKeyVersion(String strKey) {
		// Returns "" when the header or the key is missing. Because the key starts with a space, a
		// marker at the very start of the header is not found. For example, key " Edge/" in "...
		// Edge/18.1 extra" gives "18.1".
		String strVersion = "";
		int nStart;
		int nEnd;
		try {
			String userAgent = request.getHeader("user-agent");
			if (userAgent != null) {
				int index = userAgent.indexOf(strKey);
				if (index >= 0) {
					nStart = index + strKey.length();
					nEnd = userAgent.indexOf(" ", nStart);
					// The version may be the last token of the user agent
					if (nEnd < 0) {
						nEnd = userAgent.length();
					}
					strVersion = userAgent.substring(nStart, nEnd);
				}
			}
		} catch (Exception ex) {
			// Version could not be read
		}
		return strVersion;
	}

	/**
	* @return true if secured connection
	*/
	public boolean isSecureConnection() {
		return request.isSecure();
	}

}
