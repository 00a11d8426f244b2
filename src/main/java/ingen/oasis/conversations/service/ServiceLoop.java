package ingen.oasis.conversations.service;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.conversations.Conversation;
import ingen.oasis.conversations.Message;
import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_Factory;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT_Factory;
import ingen.oasis.conversations.model.messagerecipient.MessageRecipientService;
import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.TransactionFactory;
import ingen.oasis.conversations.unreadmessages.EmailGenerator;
import ingen.oasis.conversations.unreadmessages.UnReadConversation;
import ingen.oasis.conversations.unreadmessages.UnReadConversationFactory;
import ingen.oasis.conversations.unreadmessages.UnReadConversationUtil;
import ingen.oasis.conversations.unreadmessages.UnreadMessageAlert;
import ingen.oasis.conversations.unreadmessages.UnreadMessageAlertFactory;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.interapp.jobs.JobData;
import ingen.oasis.interapp.jobs.JobExecute;
import ingen.oasis.interapp.jobs.JobInformationSource;
import ingen.oasis.interapp.logging.LogEvent;
import ingen.oasis.interapp.messaging.EmailSenderFactory;

import istad.chs.DBLogin;
import istad.chs.UserContext;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class ServiceLoop implements JobExecute, JobInformationSource
{
	UserContext context;
	
	// Statistics
	Statistics stats = new Statistics();

	private static final String CONVERSATION_EXCEPTION_EVENT = "CONVERSATION_EXCEPTION";
	private static final int CONVERSATION_SKIP_DAYS = 7;		// Skip conversations older than 7 days.

	public static void main(String[] args)
	{
		try
		{
			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();

			Connection conn = DBLogin.getAnyConnection();
			UserContext context = new OASISUserContext(conn);
			SystemIntalizer.prepareCaches(context.getAnyConnection());

			String strFrom = EmailSenderFactory.getInstance().getConfiguredEmailAddressNotifications(context);
			System.out.println("Would send as " + strFrom);
			
			new ServiceLoop().run(context, null);
			System.exit(0);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			System.exit(16);
		}
	}

	public void run(UserContext context, JobData jd)
	{
		sendAllForType(context, ConversationType.EMAIL, jd);
		sendAllForType(context, ConversationType.DIRECT_MESSAGE, jd);
		
		sendO4ConversationsAlerts(context, stats);

		if (stats.hasStatistic() && jd != null)
		{
			jd.setSummary("EmailSent=" + stats.getEmailsSent() +
			              "EmailFailed=" + stats.getEmailsFailed() +
			              "SMSSent=" + stats.getSMSSent() +
			              "SMSFailed=" + stats.getSMSFailed() +
			              "Faults=" + stats.getGeneralFault());
		}
	}

	void sendAllForType(UserContext context, ConversationType ct, JobData jd)
	{
		try (UserContext newContext = context.startTransaction())
		{
			ArrayList<CONVERSATION_MESSAGE> al = CONVERSATION_MESSAGE_Factory.getInstance().getReadyToSendByType(newContext, ct.getDBCode());
			System.out.println("Processing " + ct.getDBCode() + " count " + al.size());
			
			for (CONVERSATION_MESSAGE m : al)
			{
				if (DateUtil.withinDays(CONVERSATION_SKIP_DAYS, m.getCreateDate(), newContext.getDBTime()))
				{
					sendRemaining(newContext, m.getDBID(), m.getConversationID(), m.getMessageID(), ct);
				}
				else
				{
					String strSkipped = "Conversation skipped due to being over " + CONVERSATION_SKIP_DAYS + 
										" day(s) old. (" +
										m.getDBID() + ":" + m.getConversationID() + ":" + m.getMessageID() + ") " + 
										"was created on "  + m.getCreateDate() + " and was skipped on " + newContext.getDBTime();
					System.out.println(strSkipped);
					
					ArrayList<CONVERSATION_MESSAGE_RECIPIENT> alRecipients = CONVERSATION_MESSAGE_RECIPIENT_Factory.getInstance().getAllForMessage(context, m.getDBID(), 
																																				   m.getConversationID(), 
																																				   m.getMessageID());
					for (CONVERSATION_MESSAGE_RECIPIENT r : alRecipients)
					{
						if (r.isNotSent()) 
						{
							r.setNotificationType("F");
							r.setSendError(strSkipped);
							r.save(newContext.getAnyConnection());
							newContext.commit();
						}
					}
				}
			}
			System.out.println(ct.getDBCode() + " ... done.");
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			LogEvent.getInstance().log_GUI(context, ex, CONVERSATION_EXCEPTION_EVENT);
			
			if (jd != null) jd.setSummary("Error: " + ex);
		}
	}

	public void sendRemaining(UserContext context, String strDBID, int nConversationID, int nMessageID, ConversationType type)
	{
		try
		{
			CONVERSATION_MESSAGE m = CONVERSATION_MESSAGE_Factory.getInstance().getMessage(context, strDBID, nConversationID, nMessageID);
			m.update(context.getAnyConnection());

			Conversation conv = new Conversation(context, strDBID, nConversationID);

			Message message = new Message(conv, m);

			MessageSender.getInstance().send(context, message, stats);
		}
		catch (Exception ex)
		{
			stats.addGeneralFault();
			Debug.getInstance().log("Could not send " + type.getDBCode());
			Debug.getInstance().log(ex);

			LogEvent.getInstance().log_GUI(context, ex, CONVERSATION_EXCEPTION_EVENT);
		}
		catch (NoClassDefFoundError ncdfe)				// Can occur if Outlook is used
		{
			stats.addGeneralFault();
			Debug.getInstance().log("LIKELY OUTLOOK! Could not send " + type.getDBCode());
			Debug.getInstance().log(ncdfe);

			LogEvent.getInstance().log_GUI(context, ncdfe, CONVERSATION_EXCEPTION_EVENT);			
		}
	}

	@Override
	public void setInformationRequestData(UserContext context, BATCH_JOB job) throws Exception
	{
		this.context = context;
	}

	@Override
	public String getDescription() throws Exception
	{
		return "Conversation email and texting service";
	}

	@Override
	public String getInformation() throws Exception
	{
		String str;
		String strFrom = EmailSenderFactory.getInstance().getConfiguredEmailAddressNotifications(context);
		if (NString.blank(strFrom))
		{
			str = "Notification account not setup";
		}
		else
		{
			str = "Notification account is " + strFrom;
		}
		return str;
	}

	@Override
	public boolean shouldBeDeleted() throws Exception
	{
		return false;
	}


	private void sendO4ConversationsAlerts(UserContext context, Statistics stats)
	{
		try (UserContext newContext = context.startTransaction())
		{
			Map<String, List<UnReadConversation>> recipientsUnreadConversations = getAlertRecipients(newContext);
			if (!recipientsUnreadConversations.isEmpty())
			{
				List<UnreadMessageAlert> alerts = getEndOfDayAlerts(newContext, recipientsUnreadConversations);
				for (UnreadMessageAlert alert : alerts)
				{
					MessageRecipientService service = new MessageRecipientService();
					Exception sentEmailException = null;
					boolean bFailedSend = false;
					try
					{
						sentEmailException = EmailGenerator.email(newContext, alert, stats);
					}
					catch(Exception ex)
					{
						bFailedSend = true;
						sentEmailException = ex;
						stats.addEmailFailed();
						Debug.getInstance().log("Could not send unread conversations alert");
						Debug.getInstance().log(ex);
						LogEvent.getInstance().log_GUI(context, ex, CONVERSATION_EXCEPTION_EVENT);
					}
					
					List<UnReadConversation> unReadConversations = recipientsUnreadConversations.get(alert.getRecipientId());
					for (UnReadConversation conversation : unReadConversations)
					{
						if (sentEmailException == null && !bFailedSend)
						{
							service.setNotificationEmailWasSent(newContext, conversation.getRecipientUserId(), conversation.getConversationId(), conversation.getConversationDbId());
						}
						else
						{
							service.setNotifactionEmailFailed(newContext, conversation.getRecipientUserId(), conversation.getConversationId(), conversation.getConversationDbId(), sentEmailException.getMessage());
						}
					}
				}
			}
			else
			{
				Debug.getInstance().log("No conversations alerts to send");
			}
		}
		catch (Exception ex)
		{
			stats.addGeneralFault();
			Debug.getInstance().log("Could not send all unread conversations alert");
			Debug.getInstance().log(ex);

			LogEvent.getInstance().log_GUI(context, ex, CONVERSATION_EXCEPTION_EVENT);
		}

	}

	private List<UnreadMessageAlert> getEndOfDayAlerts(UserContext context,
		Map<String, List<UnReadConversation>> recipientsUnreadConversations) throws Exception
	{
		List<UnreadMessageAlert> alerts = new ArrayList<>();
		alerts.addAll(UnreadMessageAlertFactory.get(context, recipientsUnreadConversations));
		return alerts;
	}

	private Map<String, List<UnReadConversation>> getAlertRecipients(UserContext context) throws Exception
	{
		List<UnReadConversation> validUnreadConversations = new ArrayList<>();
		List<UnReadConversation> unReadConversations = UnReadConversationFactory.findAll(context);
		int nMinutes = context.getGlobalPreferences(null).get("CONVERSATION_ALERT_EMAIL", 10);
		for (UnReadConversation conversation : unReadConversations)
		{
			if (conversation.getCreateDate() != null && context.getDBTime() != null && DateUtil.minutesBetweenDates(conversation.getCreateDate(), context.getDBTime()) < nMinutes)
			{
				continue;
			}
			List<ITransaction> transactions = TransactionFactory.getInstance().get(context, conversation.getConversationId(), conversation.getConversationDbId());
			if (transactions.isEmpty() || (!transactions.isEmpty() && !transactions.contains(null)))
			{
				validUnreadConversations.add(conversation);
			}					
		}

		return UnReadConversationUtil.groupByRecipient(validUnreadConversations);
	}

}
