package ingen.oasis.inbox.connector.smtp;

import ingen.oasis.inbox.connector.IConnector;

import java.io.StringReader;

import norian.email.IMessageSender;
import norian.xml.doc.DocReader;

/**
 * Sends the user's mail through an SMTP server (JavaMail), with the server, port, user, password
 * and address of the settings.
 */
public class Connector implements IConnector
{
	public String getName()
	{
		return "SMTP";
	}

	/**
	 * The connector needs nothing beyond the user's own settings, so users can always choose it.
	 */
	public boolean isValid()
	{
		return true;
	}

	public IMessageSender getSender(String strXML) throws Exception
	{
		return new norian.email.mw.JavaMail.JavaMailAccount(DocReader.getInstance().parse(new StringReader(strXML)));
	}
}
