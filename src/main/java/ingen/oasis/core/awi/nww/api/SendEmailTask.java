/*
 * Sends one email in the background and records the outcome in a shared SendEmailStatus that a
 * status endpoint can read later. run validates the request, builds an HTML message from cached or
 * JSON attachments, sends it, hands the sender to saveNewAccessToken and only then marks the
 * status 200. After that, each listed transaction may get a stored copy of the message and quotes
 * may get a snapshot, with failures there only logged. Any other exception sets the status to 500
 * with the exception's message.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.core.preferences.OldUserArea;
import ingen.oasis.interapp.messaging.EmailSenderFactory;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.data.snapshot.QuoteSnapshot;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.util.List;

import norian.email.IAddress;
import norian.email.IMessageItem;
import norian.email.IMessageSender;
import norian.email.json.model.AttachmentJson;
import norian.email.json.model.EmailMessageJson;
import norian.email.json.model.HtmlMessage;
import norian.email.json.model.Recipient;
import norian.email.mw.XMLWriter;
import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;

public class SendEmailTask implements IWaitForMeProcess {

	private final IMessageSender messageSender;
	private final EmailMessageJson emailMessageJson;
	private final String senderEmailAddress;
	private final SendEmailStatus sendStatus;

	public SendEmailTask(String senderEmailAddress, EmailMessageJson emailMessageJson, SendEmailStatus status, IMessageSender messageSender) {
		this.senderEmailAddress = senderEmailAddress;
		this.emailMessageJson = emailMessageJson;
		this.sendStatus = status;
		this.messageSender = messageSender;
	}

	@Override
	public void run(UserContext context) {
		// All database work uses a cloned connection, which try-with-resources closes when run
		// ends, after every commit below.
		try (UserContext newContext = context.cloneNewConnection()) {
			// Each validation failure sets 400 and returns before anything is sent. The checks run
			// recipients, then subject, then body, so only the first problem is reported.
			if (emailMessageJson.getRecipients().size() < 1) {
				sendStatus.setHttpStatus(400);
				sendStatus.setStatusMessage("No recipients for message");
				return;
			}

			if (NString.isBlank(emailMessageJson.getSuject())) {
				sendStatus.setHttpStatus(400);
				sendStatus.setStatusMessage("No subject for message");
				return;				
			}

			if (NString.isBlank(emailMessageJson.getBody())) {
				sendStatus.setHttpStatus(400);
				sendStatus.setStatusMessage("No sending blank emails");
				return;				
			}

			HtmlMessage message = new HtmlMessage();
			message.setRecipients(emailMessageJson.getRecipients());
			message.setCCrecipients(emailMessageJson.getCcRecipients());
			message.setBCCrecipients(emailMessageJson.getBccRecipients());
			IAddress sender = new Recipient(senderEmailAddress).getRecipient();
			message.setSender(sender);
			message.setMessageBody(emailMessageJson.getBody());
			message.setSubject(emailMessageJson.getSuject());
			
			CHSC_USERS user = newContext.getUser();
			user.setContext(context);
			String userID = user.getUserID();

			MessageToAttachments savedAttachments = SendMessageAttachmentCache.getInstance().getAttachments(
				userID);
			// Without cached attachments for this user, the JSON entries themselves are added.
			{
				int messageID = emailMessageJson.getID();
				for (AttachmentJson json : emailMessageJson.getAttachments()) {
					if (json.isDontSend()) {
						continue;
					}
					int attachmnentID = json.getID();
					// Cached items are matched on both the message ID and the attachment ID. A
					// cached IMessageAttachment is given the cloned context before sending.
					IMessageItem attachment = savedAttachments == null ? null : savedAttachments.getAttachment(messageID, attachmnentID);
					if (attachment == null) {
						attachment = json;
					} else if (attachment instanceof IMessageAttachment) {
						((IMessageAttachment)attachment).setContext(newContext);
					}
					message.setAttachment(attachment);
				}
			}

			// The status becomes 200 only after both the send and the token save return; if either
			// throws, the outer catch reports 500.
			messageSender.send(message.getMessage());
			IArea area = new OldUserArea(newContext, user.getUserID());
			EmailSenderFactory.getInstance().saveNewAccessToken(newContext, messageSender, area, false);
			sendStatus.setHttpStatus(200);
			sendStatus.setStatusMessage("Sent email");
			// The status is already 200 here, so nothing in this post-send block can change it;
			// its exceptions are caught and logged.
			if (!NString.isBlank(emailMessageJson.getTransactionURI())) {
				try {
					// The URI field may hold several URIs separated by semicolons; for example
					// "a;b" gives two lookups, each handled on its own.
					List<String> alURIs = NString.splitBySemiColonToList(emailMessageJson.getTransactionURI());
					for (String strURI : alURIs) {
						URIToObject uto = new URIToObject(strURI);
						DBObject dbo = uto.getFirstTransactionDBO(newContext);
						if (dbo != null) {
							// A transaction object that can create attachments gets the message
							// serialized to XML. The XML is stored as bytes, with the subject as
							// description and "[MSG]" as file name, and committed once per URI.
							if (dbo instanceof IAttachmentFactory) {
								IAttachmentFactory fact = (IAttachmentFactory)dbo;
								String strXML = XMLWriter.getInstance().getXML(message.getMessage());
								IAttachment att = fact.newAttachment(newContext);
								att.setAttachment(strXML.getBytes());
								att.setDescription(message.getMessage().getSubject());
								att.setFileName("[MSG]");
								DBObject attDBO = (DBObject)att;
								attDBO.save(newContext.getAnyConnection());
								newContext.commit();
							}
							// The two checks are independent, so one object can receive both the
							// stored message and a quote snapshot.
							if (dbo instanceof CHSC_QUOTE) {
								if (!NString.isBlank(emailMessageJson.getPrintFlavor())) {
									CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
									applyForQuote(newContext, quote, emailMessageJson.getPrintFlavor());
								}
							}
						}
					}
				} catch(Exception ex) {
					Debug.getInstance().log(ex);
				}
			}
		} catch(Exception ex) {
			// A null exception message falls back to a generic text, so the stored status message
			// is never null here.
			sendStatus.setHttpStatus(500);
			if (ex.getMessage() == null) {
				sendStatus.setStatusMessage("Failed to send message...");
			} else {
				sendStatus.setStatusMessage(ex.getMessage());
			}
			Debug.getInstance().log(ex);
		}
	}

	/**
	 * Saves a quote snapshot for a print flavor. It reloads the quote by its DB and quote IDs,
	 * fetches its transaction set, and maps the flavor to an action; for example "requestForQuote"
	 * gives "RFQ". A null set or an unmapped flavor such as "invoice" returns without saving.
	 * Errors are logged and never reach the send status.
	 */
	private void applyForQuote(UserContext context, CHSC_QUOTE quote, String strPrintFlavor) {
		try {
			QUOTE q = QUOTE_Factory.getInstance().getQuote(context, quote.getDBID(), quote.getQuoteID());
			IQuoteTransactionSet set = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, context, q);
			if (set == null) {
				return;
			}
			String strAction;
			switch(strPrintFlavor) {
			case "customerCopy":
				strAction = "CustomerCopy";
				break;
			case "specRegistration":
				strAction = "SpecRegistration";
				break;
			case "requestForQuote":
				strAction = "RFQ";
				break;
			default:
				strAction = "";
				break;
			}
			if (NString.isBlank(strAction)) {
				return;
			}
			
			QuoteSnapshot qs = new QuoteSnapshot(context, set, strAction);
			qs.save(context, set);
			context.commit();			
		} catch(Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
