package ingen.oasis.inbox.connector;

import norian.email.IMessageSender;

/**
 * A mail service that users send their e-mail through. A user's choice and settings are kept as
 * XML (&lt;EMail&gt;&lt;Name&gt;connector name&lt;/Name&gt;...&lt;/EMail&gt;) in the user's
 * "ingen.connector" preference.
 */
public interface IConnector
{
	/**
	 * The name the settings XML and the settings screen know the connector by.
	 */
	public String getName();

	/**
	 * Whether users can choose the connector.
	 */
	public boolean isValid();

	/**
	 * The account that sends the user's mail, from the user's settings XML.
	 */
	public IMessageSender getSender(String strXML) throws Exception;
}
