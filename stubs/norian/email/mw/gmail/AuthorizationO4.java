// Stand-in for the norian.email library: the Google Mail OAuth authorization, a sign-in service that can't be had here; it refuses.
package norian.email.mw.gmail;

import norian.json.JObject;

public class AuthorizationO4
{
	String	strToken;
	String	strSessionID;
	String	strCode;

	public AuthorizationO4()
	{
	}

	public AuthorizationO4(String strToken)
	{
		this.strToken = strToken;
	}

	public void setSessionID(String strSessionID)
	{
		this.strSessionID = strSessionID;
	}

	/** The code the sign-in page hands back; null, as no sign-in happens here. */
	public String getCode()
	{
		return strCode;
	}

	public String getAuthorizationURL() throws Exception
	{
		throw new Exception("Google Mail sign-in is not available");
	}

	/** What the client sends back to validate: SessionID, Token and Secret. */
	public JObject getValidateObject()
	{
		JObject jo = new JObject();

		jo.set("SessionID", strSessionID);
		jo.set("Token", strToken);
		jo.set("Secret", (String)null);
		return jo;
	}

	public String getTokenString() throws Exception
	{
		throw new Exception("Google Mail sign-in is not available");
	}
}
