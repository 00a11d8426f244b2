// Stand-in for the norian.email library: an Exchange (EWS) mail account, a sign-in service that can't be had here; it refuses to sign in.
package norian.email.mw.exchange;

import norian.email.IMessage;
import norian.email.IMessageSender;
import norian.xml.doc.IXMLNode;

public class ExchangeAccount implements IMessageSender
{
	String	strServer;
	String	strUser;

	/** The settings of the connector: Server, User, Password, Domain. */
	public ExchangeAccount(IXMLNode nSettings)
	{
		strServer = nSettings.getNodeValueAtPath("Server");
		strUser = nSettings.getNodeValueAtPath("User");
	}

	public boolean send(IMessage msg) throws Exception
	{
		throw new Exception("Exchange sign-in is not available: " + strUser + " at " + strServer + " not signed in");
	}
}
