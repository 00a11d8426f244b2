package ingen.oasis.interapp.messaging;

import ingen.oasis.core.preferences.OldUserArea;
import ingen.oasis.inbox.connector.ConnectorRegistry;
import ingen.oasis.inbox.connector.IConnector;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USER_PHONE;

import java.io.StringReader;
import java.io.StringWriter;

import norian.email.IMessageSender;
import norian.email.mw.office365.Account;
import norian.email.mw.ws.NESAccount;
import norian.pref.IArea;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

/**
 * Makes the e-mail senders of users from the e-mail connector each user set up (kept as XML in the
 * user's "ingen.connector" preference), and of the notification account chosen in the web
 * settings.
 */
public class EmailSenderFactory
{
	static final String CONNECTOR_KEY = "ingen.connector";
	/**
	 * Stored in place of connector XML; getConfiguredSender treats it as if nothing were stored.
	 */
	static final String NOT_CONFIGURED = "Email not configured";

	static EmailSenderFactory one;

	public static EmailSenderFactory getInstance()
	{
		if (one == null)
			one = new EmailSenderFactory();
		return one;
	}

	/**
	 * The sender of the connector kept in the area, or null when none is set up or its connector is
	 * not available.
	 */
	public IMessageSender getConfiguredSender(IArea area) throws Exception
	{
		String strXML = (area == null) ? null : area.get(CONNECTOR_KEY, (String)null);
		// Tested before parsing, because the marker text is not XML.
		if (NString.isBlank(strXML) || NString.equals(strXML, NOT_CONFIGURED))
			return null;
		// Only the Name child chooses the connector; the whole XML goes to that connector's
		// sender.
		String strName = getNodeValue(DocReader.getInstance().parse(new StringReader(strXML)), "Name");
		for (IConnector c : ConnectorRegistry.getInstance().getConnectors())
		{
			// The first valid connector with the name wins. A matching connector whose isValid is
			// false is passed over, and the result is then null.
			if (c.isValid() && NString.equals(c.getName(), strName))
				return c.getSender(strXML);
		}
		return null;
	}

	public IMessageSender getConfiguredSenderForUserContext(UserContext context) throws Exception
	{
		return getConfiguredSender(new OldUserArea(context, context.getUserID()));
	}

	/**
	 * The sender of the notification account; without one, the default sender.
	 */
	public IMessageSender getConfiguredSenderForNotifications(UserContext context) throws Exception
	{
		String strUserID = getNotificationUserID(context);
		// Falls back to the default sender both when no account is chosen and when that account
		// has no usable connector.
		IMessageSender send = NString.isBlank(strUserID) ? null : getConfiguredSender(new OldUserArea(context, strUserID));
		return (send == null) ? getDefaultNESSender() : send;
	}

	/**
	 * The program's own mail service account, used when a user's sender fails.
	 */
	public IMessageSender getDefaultNESSender()
	{
		NESAccount act = new NESAccount();
		// Mailbox and identity class are fixed, so every fallback send goes through the same
		// mailbox.
		act.setMailBox("O4Alerts");
		act.setIdentityClass(EmailSenderFactory.class);
		return act;
	}

	/**
	 * The user's e-mail address: the account address set with the connector, else the user's own.
	 */
	public String getConfiguredEmailAddress(UserContext context) throws Exception
	{
		return getEmailAddress(context, context.getUserID());
	}

	/**
	 * The address of the notification account, or null when none is chosen.
	 */
	public String getConfiguredEmailAddressNotifications(UserContext context) throws Exception
	{
		String strUserID = getNotificationUserID(context);
		return NString.isBlank(strUserID) ? null : getEmailAddress(context, strUserID);
	}

	/**
	 * After a send, keeps the access token that an OAuth sender may have renewed, in the connector
	 * of the user it belongs to (the notification account's when bNotificationUser).
	 */
	public void saveNewAccessToken(UserContext context, IMessageSender send, IArea area, boolean bNotificationUser)
		throws Exception
	{
		// Only Account senders carry a token here; any other sender leaves the stored XML alone.
		if (!(send instanceof Account))
			return;
		if (bNotificationUser)
			area = new OldUserArea(context, getNotificationUserID(context));
		String strXML = (area == null) ? null : area.get(CONNECTOR_KEY, (String)null);
		String strToken = ((Account)send).getToken();
		if (NString.isBlank(strXML) || NString.isBlank(strToken))
			return;
		IXMLNode nRoot = DocReader.getInstance().parse(new StringReader(strXML));
		// Nothing is written when the stored token already equals the sender's, so an unchanged
		// token costs no preference write.
		if (nRoot == null || NString.equals(getNodeValue(nRoot, "token"), strToken))
			return;
		IXMLNode nToken = null;
		// The loop does not stop at a match, so with several token children the last one is
		// updated.
		if (nRoot.getChildren() != null)
		{
			for (IXMLNode node : nRoot.getChildren())
			{
				if (NString.equals(node.getNodeName(), "token"))
					nToken = node;
			}
		}
		if (nToken == null)
		{
			// A connector saved without a token gets a new token child.
			nToken = nRoot.addNew();
			nToken.setNodeName("token");
		}
		nToken.setNodeValue(strToken);
		StringWriter sw = new StringWriter();
		DocWriter.getInstance().write(sw, nRoot);
		// The whole document is written back, so all other children are kept as parsed.
		area.set(CONNECTOR_KEY, sw.toString());
	}

	String getNotificationUserID(UserContext context) throws Exception
	{
		// An empty string, not null, when no account is chosen; callers test with isBlank.
		return context.getGlobalPreferences("WEB").get("EMAIL_ACCOUNT", "");
	}

	String getEmailAddress(UserContext context, String strUserID) throws Exception
	{
		// The user's EMail phone entry wins over the user record. A blank entry falls through to
		// the record, and a missing user gives null.
		CHSC_USER_PHONE ph = CHSC_USER_PHONE.getPhoneByKind(context.getAnyConnection(), strUserID, "EMail");
		if (ph != null && !NString.isBlank(ph.getPhoneNumber()))
			return ph.getPhoneNumber();
		CHSC_USERS user = CHSC_USERS.getUser(context, strUserID);
		return (user == null) ? null : user.getEMail();
	}

	static String getNodeValue(IXMLNode nRoot, String strName)
	{
		// Searches only the direct children of the root; the first match wins, and a missing node
		// gives null.
		if (nRoot != null && nRoot.getChildren() != null)
		{
			for (IXMLNode node : nRoot.getChildren())
			{
				if (NString.equals(node.getNodeName(), strName))
					return node.getNodeValue();
			}
		}
		return null;
	}
}
