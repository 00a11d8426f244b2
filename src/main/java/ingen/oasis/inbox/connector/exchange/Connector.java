package ingen.oasis.inbox.connector.exchange;

import ingen.oasis.inbox.connector.IConnector;

import java.io.StringReader;

import norian.email.IMessageSender;
import norian.xml.doc.DocReader;

/**
 * Sends the user's mail through an Exchange server (EWS), signed in with the user, password and domain of the settings.
 */
public class Connector implements IConnector
{
	public String getName()
	{
		// The saved settings' Name is matched against this string; changing it leaves existing
		// settings pointing at no connector.
		return "Microsoft Exchange";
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
		// Malformed settings XML throws to the caller before any account exists.
		return new norian.email.mw.exchange.ExchangeAccount(DocReader.getInstance().parse(new StringReader(strXML)));
	}
}
