// Stand-in for the norian.email library: the Office 365 OAuth authorization, a sign-in service that can't be had here; it refuses.
package norian.email.mw.office365;

import norian.json.JObject;

public class AuthorizationO4
{
	String	strToken;
	String	strSessionID;
	String	strSecret;

	public AuthorizationO4()
	{
	}

	public AuthorizationO4(String strToken, String strSecret)
	{
		this.strToken = strToken;
		this.strSecret = strSecret;
	}

	public void setSessionID(String strSessionID)
	{
		this.strSessionID = strSessionID;
	}

	public String getAuthorizationURL() throws Exception
	{
		throw new Exception("Office 365 sign-in is not available");
	}

	/** What the client sends back to validate: SessionID, Token and Secret. */
	public JObject getValidateObject()
	{
		JObject jo = new JObject();

		jo.set("SessionID", strSessionID);
		jo.set("Token", strToken);
		jo.set("Secret", strSecret);
		return jo;
	}

	public String getTokenString() throws Exception
	{
		throw new Exception("Office 365 sign-in is not available");
	}
}
