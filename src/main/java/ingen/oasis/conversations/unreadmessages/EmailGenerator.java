package ingen.oasis.conversations.unreadmessages;

import ingen.oasis.conversations.service.Statistics;
import ingen.oasis.interapp.messaging.EmailSenderFactory;
import ingen.oasis.interapp.web.URLMaker;

import istad.chs.UserContext;

import norian.email.IMessageSender;
import norian.email.mw.sm.SAddress;
import norian.email.mw.sm.SMessage;
import norian.util.Debug;
import norian.util.NString;

public class EmailGenerator
{
	/**
	 * Emails the alert's user a list of the waiting conversations, each with its link, from the
	 * notification account. Returns the failure, or null when the email was sent; both are counted
	 * in stats.
	 */
	public static Exception email(UserContext context, UnreadMessageAlert alert, Statistics stats) throws Exception
	{
		if (NString.isBlank(alert.getRecipientEmail()))
		{
			stats.addEmailFailed();
			return new Exception("No email address for " + alert.getRecipientId());
		}

		String strBase = URLMaker.getInstance().getBaseURL(context);
		StringBuilder sb = new StringBuilder();
		sb.append(NString.isBlank(alert.getRecipientName()) ? alert.getRecipientId() : alert.getRecipientName()).append(",\n\n");
		sb.append("You have unread messages in these conversations:\n\n");
		for (UnReadConversation conversation : alert.getConversations())
		{
			sb.append(NString.isBlank(conversation.getSubject()) ? "(no subject)" : conversation.getSubject()).append("\n");
			sb.append(strBase).append("?PageID=ConversationsHomeIndex#/user/conversations/")
				.append(conversation.getConversationDbId().trim()).append(":").append(conversation.getConversationId()).append("\n\n");
		}

		SMessage em = new SMessage();
		String strFrom = EmailSenderFactory.getInstance().getConfiguredEmailAddressNotifications(context);
		if (strFrom != null) em.setFrom(new SAddress(strFrom));
		em.addTo(new SAddress(alert.getRecipientEmail()));
		em.setSubject("Unread OASIS conversations (" + alert.getConversations().size() + ")");
		em.setContent("text/plain", sb.toString());

		try
		{
			IMessageSender send = EmailSenderFactory.getInstance().getConfiguredSenderForNotifications(context);
			send.send(em);
			stats.addEmailSent();
			return null;
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			stats.addEmailFailed();
			return ex;
		}
	}
}
