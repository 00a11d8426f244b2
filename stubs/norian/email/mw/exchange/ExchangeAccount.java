// Stand-in for the norian.email library: an Exchange (EWS) mail account; no Exchange server can be had here, so the stand-in takes the server's place and delivers the message through the local SMTP server that the settings name.
package norian.email.mw.exchange;

import istad.util.Preferences;
import norian.email.IMessage;
import norian.email.IMessageSender;
import norian.email.mw.JavaMail.JavaMailAccount;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class ExchangeAccount implements IMessageSender
{
	String	strEMailAddress;
	String	strAutoCC;
	String	strAutoBCC;

	/**
	 * The settings of the connector: Server, User, Password and Domain (the sign-in at the Exchange
	 * server, which the local server does not ask for), EmailAddress (the sender when a message has
	 * none), AutoCC and AutoBCC (addresses, separated by ';', added to every message).
	 */
	public ExchangeAccount(IXMLNode nSettings)
	{
		strEMailAddress = nSettings.getNodeValueAtPath("EmailAddress");
		strAutoCC = nSettings.getNodeValueAtPath("AutoCC");
		strAutoBCC = nSettings.getNodeValueAtPath("AutoBCC");
	}

	/**
	 * Delivers the message through the SMTP server that the settings SMTPServer and SMTPPort name
	 * (a local server such as GreenMail), as the Exchange server would send it.
	 */
	public boolean send(IMessage msg) throws Exception
	{
		String strServer = Preferences.get("SMTPServer", null);

		if (NString.isBlank(strServer))
			throw new Exception("The Exchange server's stand-in is not set up (no SMTPServer setting)");
		IXMLNode nSettings = DocReader.getInstance().parse("<EMail/>", false);

		nSettings.addNew("Server", strServer);
		nSettings.addNew("Port", Preferences.get("SMTPPort", "25"));
		nSettings.addNew("EmailAddress", strEMailAddress);
		nSettings.addNew("AutoCC", strAutoCC);
		nSettings.addNew("AutoBCC", strAutoBCC);
		return new JavaMailAccount(nSettings).send(msg);
	}
}
