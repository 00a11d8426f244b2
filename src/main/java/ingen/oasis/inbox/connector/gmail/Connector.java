package ingen.oasis.inbox.connector.gmail;

import ingen.oasis.inbox.connector.IConnector;

import java.io.StringReader;

import norian.email.IMessageSender;
import norian.xml.doc.DocReader;

/**
 * Sends the user's mail through Google Mail, signed in with the OAuth token of the settings ("token").
 */
public class Connector implements IConnector
{
	public String getName()
	{
		// The saved settings' Name is matched against this string; changing it leaves existing
		// settings pointing at no connector.
		return "Google Mail";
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
		// Malformed settings XML throws to the caller before any account is made.
		return new norian.email.mw.gmail.Account(DocReader.getInstance().parse(new StringReader(strXML)));
	}
}
