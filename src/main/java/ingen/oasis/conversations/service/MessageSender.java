package ingen.oasis.conversations.service;

import ingen.oasis.conversations.Message;
import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.preferences.OldUserArea;
import ingen.oasis.interapp.logging.LogEvent;
import ingen.oasis.interapp.messaging.EmailSenderFactory;
import ingen.oasis.interapp.supervisor.PhoneLookup;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.email.IMessageSender;
import norian.email.mw.JavaMail.JavaMailAccount;
import norian.email.mw.exchange.ExchangeAccount;
import norian.email.mw.office365.Account;
import norian.email.mw.sm.SAddress;
import norian.email.mw.sm.SMessage;
import norian.email.mw.ws.NESAccount;
import norian.io.RWFile;
import norian.io.TempFile;
import norian.pref.IArea;
import norian.sms.model.SenderIdentity;
import norian.sms.model.SmsMessage;
import norian.util.Debug;
import norian.util.NString;

public class MessageSender
{
	static MessageSender one = null;

	String strSMSURL;
	ArrayList<CONVERSATION_MESSAGE_RECIPIENT> alCCRecipients = new ArrayList<>();
	ArrayList<CONVERSATION_MESSAGE_RECIPIENT> alBCCRecipients = new ArrayList<>();
	boolean bCopiesSent = false;

	public static MessageSender getInstance()
	{
		if (one == null)
		{
			one = new MessageSender();
		}
		return one;
	}

	public void send(UserContext context, Message message, Statistics stats) throws Exception
	{
		IMessageSender send = null;
		IArea emailArea = null;
		boolean bNotificationUser = false;

		alCCRecipients.clear();
		alBCCRecipients.clear();
		bCopiesSent = false;
		ArrayList<CONVERSATION_MESSAGE_RECIPIENT> alRecipients = filterCCAndBCC(message.getRecipients());
		
		for (CONVERSATION_MESSAGE_RECIPIENT r : alRecipients)
		{
			if (r.isNotSent())
			{
				String strFullName = null;
				String strEMail = null;
				String strPhone = null;
	
				if (!NString.isBlank(r.getUserID()))
				{
					CHSC_USERS user = CHSC_USERS.getUser(context, r.getUserID());
					if (user != null)
					{
						if (!user.isActive())
						{
							Debug.getInstance().log("User " + r.getUserID() + " is not active. Not sending.");
						}
						else
						{
							PhoneLookup lookup = new PhoneLookup(context, user);
							if (lookup.getEmail() != null)
							{
								strEMail = lookup.getEmail().getPhoneNumber();
							}
							if (lookup.getTextPhoneNumber() != null)
							{
								strPhone = lookup.getTextPhoneNumber().getPhoneNumber();
							}
							strFullName = user.getFullName();
						}
					}
				}
				else if (!NString.isBlank(r.getContactDBID()))
				{
					CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, r.getContactDBID(), r.getContactID());
					if (cnt != null)
					{
						strFullName = cnt.getFullName();
	
						PhoneLookup lookup = new PhoneLookup(context, cnt);
						if (lookup.getEmail() != null)
						{
							strEMail = lookup.getEmail().getPhoneNumber();
						}
						if (lookup.getTextPhoneNumber() != null)
						{
							strPhone = lookup.getTextPhoneNumber().getPhoneNumber();
						}
					}
				}
				else
				{
					strFullName = r.getAnonymousFullName();
					strEMail = r.getAnonymousEmail();
					strPhone = r.getAnonymousPhone();
				}
	
				if (NString.equals(message.getConversationType(), ingen.oasis.conversations.awi.enums.ConversationType.EMAIL.getDBCode()))
				{
					strPhone = null;
				}
	
				if (!NString.isBlank(strPhone))
				{
					System.out.println("SENDING SMS: " + message.getSubject() + " TO " + strPhone);
					sendSMS(context, message, r, strPhone, stats);
				}
				else if (!NString.isBlank(strEMail))
				{
					System.out.println("SENDING EMAIL: " + message.getSubject() + " TO " + strEMail);
					if (send == null)
					{
						if (!NString.isBlank(message.getUseEmailAccountForUserID()))
						{
							emailArea = new OldUserArea(context, message.getUseEmailAccountForUserID());
							send = EmailSenderFactory.getInstance().getConfiguredSender(emailArea);
						}
						
						// Fall back to the notification sender when no usable user account is configured
						if (!(send instanceof JavaMailAccount) && !(send instanceof ExchangeAccount) && !(send instanceof Account) && !(send instanceof NESAccount))
						{
							send = EmailSenderFactory.getInstance().getConfiguredSenderForNotifications(context);
							if (!(send instanceof NESAccount)) bNotificationUser = true;
						}
						
					}
	
					sendEMail(context, send, emailArea, bNotificationUser, message, r, strEMail, stats);
				}
				else
				{
					String strError = "No email address or phone number for text. Unable to send to " + r.getUserID();
					Debug.getInstance().log(strError);
					r.setSendError(strError);
					r.setWasFailedEmail();
					r.save(context.getAnyConnection());
					context.commit();
	
					stats.addGeneralFault();
				}
			}
		}
		
		setAllCCBCCRecipientsAsSent(context);
	}

	String getSMSURL()
	{

		if (strSMSURL == null)
		{
			strSMSURL = "http://localhost/SMS/send";
			strSMSURL = SystemIntalizer.getControlFileKeyValue("SMSURL", strSMSURL);
			System.out.println("SMS: " + strSMSURL);
		}
		return strSMSURL;
	}

	void sendSMS(UserContext context, Message message, CONVERSATION_MESSAGE_RECIPIENT r, String strPhone, Statistics stat) throws Exception
	{
		try
		{
			SenderIdentity idSMS = new SenderIdentity("OASIS", DBLogin.getVersion(), DBLogin.getRelease(), "USER=" + context.getUserID());
			SmsMessage msg = new SmsMessage();
			msg.setSubject(message.getSubject());
			msg.setBody(message.getMessageText());
			strPhone = NString.removeChars(strPhone, "-() ");

			if (!strPhone.startsWith("1")) strPhone = "1" + strPhone;

			msg.setRecipient(strPhone);
			msg.setSenderIdentity(idSMS);

			norian.sms.client.MessageSender send = new norian.sms.client.MessageSender(msg, getSMSURL());
			int nCode = send.sendMessage();

			if (nCode == 202)
			{
				r.setSendError(null);
				r.setWasSMS(context.getDBContext());
				stat.addSMSSent();
			}
			else
			{
				r.setSendError("Failed to send SMS message: code=" + nCode);
				r.setWasFailedSms();
				stat.addSMSFailed();
			}

			r.save(context.getAnyConnection());
			context.commit();
		}
		catch (SQLException ex)
		{
			r.setSendError("ERR: " + ex);
			r.wasFailedSms();
			r.save(context.getAnyConnection());
			context.commit();

			Debug.getInstance().log(ex);

			stat.addSMSFailed();

			LogEvent.getInstance().log_GUI(context, ex, "CONVERSATION_EXCEPTION");
		}
	}

	void sendEMail(UserContext context, IMessageSender send, IArea emailArea, boolean bNotificationUser, Message message, CONVERSATION_MESSAGE_RECIPIENT r, String strEMail, Statistics stats) throws Exception
	{
		try
		{
			if (send == null)
			{
				r.setSendError("No email configured for " + context.getFullName());
				r.setWasFailedEmail();
				stats.addEmailFailed();
			}
			else
			{
				SMessage em = new SMessage();

				String strFrom = EmailSenderFactory.getInstance().getConfiguredEmailAddressNotifications(context);
				if (strFrom != null) em.setFrom(new SAddress(strFrom));

				em.addTo(new SAddress(strEMail));
				
				if (!alCCRecipients.isEmpty() && !bCopiesSent)
				{
					for (CONVERSATION_MESSAGE_RECIPIENT recip : alCCRecipients)
					{
						em.addCC(new SAddress(recip.getAnonymousEmail()));
					}
				}

				if (!alBCCRecipients.isEmpty() && !bCopiesSent)
				{
					for (CONVERSATION_MESSAGE_RECIPIENT recip : alBCCRecipients)
					{
						em.addBCC(new SAddress(recip.getAnonymousEmail()));
					}					
				}
				
				em.setSubject(message.getSubject());

				String strMSG = message.getMessageText();
				if (strMSG.toUpperCase().contains("<HTML"))
				{
					em.setContent("text/html", strMSG);
				}
				else
				{
					em.setContent("text/plain", strMSG);
				}

				if (message.hasFile())
				{
					File f = TempFile.createTempFile(message.getFileName());
					RWFile.writeBytes(f, message.getFileBytes());
					em.addItem().setContent(null, f);
				}

				try
				{
					send.send(em);
					EmailSenderFactory.getInstance().saveNewAccessToken(context, send, emailArea, bNotificationUser);
				}
				catch (Exception ex)
				{
					Debug.getInstance().log(ex);
					Debug.getInstance().log("Failed to send with configured sender. Trying to send with Default NES Sender.");
					
					//send using default NES account
					send = EmailSenderFactory.getInstance().getDefaultNESSender();
					bNotificationUser = false;
					send.send(em);
				}
				bCopiesSent = true;

				r.setSendError(null);
				r.setWasEMail(context.getDBContext());
				stats.addEmailSent();
			}

			r.save(context.getAnyConnection());
			context.commit();
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			r.setSendError("ERR: " + ex);
			r.setWasFailedEmail();
			r.save(context.getAnyConnection());
			context.commit();

			stats.addEmailFailed();

			LogEvent.getInstance().log_GUI(context, ex, "CONVERSATION_EXCEPTION");
		}
	}
		
	public ArrayList<CONVERSATION_MESSAGE_RECIPIENT> filterCCAndBCC(ArrayList<CONVERSATION_MESSAGE_RECIPIENT> alRecipients)
	{
		ArrayList<CONVERSATION_MESSAGE_RECIPIENT> rtnRecipients = new ArrayList<>();

		for (CONVERSATION_MESSAGE_RECIPIENT recip : alRecipients)
		{
			if (recip.isCC())
			{
				boolean bAdd = true;
				for (CONVERSATION_MESSAGE_RECIPIENT r : alCCRecipients)
				{
					if (NString.equals(r.getAnonymousEmail() ,recip.getAnonymousEmail()))
					{
						bAdd = false;
						break;
					}
				}				
				if (bAdd) alCCRecipients.add(recip);
			}
			else if (recip.isBCC())
			{
				boolean bAdd = true;
				for (CONVERSATION_MESSAGE_RECIPIENT r : alBCCRecipients)
				{
					if (NString.equals(r.getAnonymousEmail() ,recip.getAnonymousEmail()))
					{
						bAdd = false;
						break;
					}
				}				
				if (bAdd) alBCCRecipients.add(recip);
			}
			else
			{
				rtnRecipients.add(recip);
			}
		}		
		
		return rtnRecipients;
	}
	
	public void setAllCCBCCRecipientsAsSent(UserContext context)
	{
		for (CONVERSATION_MESSAGE_RECIPIENT r : alBCCRecipients)
		{
			try
			{
				r.setSendError(null);
				r.setWasEMail(context.getDBContext());
				r.save(context.getAnyConnection());
				context.commit();
			}
			catch (Exception ex)
			{
				r.setSendError(ex.getMessage());
				r.setWasFailedEmail();
				Debug.getInstance().log(ex);
			}
		}
		
		for (CONVERSATION_MESSAGE_RECIPIENT r : alCCRecipients)
		{
			try
			{
				r.setSendError(null);
				r.setWasEMail(context.getDBContext());
				r.save(context.getAnyConnection());
				context.commit();
			}
			catch (Exception ex)
			{
				r.setSendError(ex.getMessage());
				r.setWasFailedEmail();
				Debug.getInstance().log(ex);
			}
		}
		alBCCRecipients.clear();
		alCCRecipients.clear();
	}
	
}
