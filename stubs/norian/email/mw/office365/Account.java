// Stand-in for the norian.email library: a Office 365 mail account (OAuth sign-in service) that can't be had here; it refuses to sign in.
package norian.email.mw.office365;

import norian.email.IMessage;
import norian.email.IMessageSender;
import norian.xml.doc.IXMLNode;

public class Account implements IMessageSender
{
	String strToken;

	/** The settings of the connector: the access token kept in "token". */
	public Account(IXMLNode nSettings)
	{
		strToken = nSettings.getNodeValueAtPath("token");
	}

	/** The access token; a sign-in would renew it, so it stays as it was given. */
	public String getToken()
	{
		return strToken;
	}

	public boolean send(IMessage msg) throws Exception
	{
		throw new Exception("Office 365 sign-in is not available: message not sent");
	}
}
