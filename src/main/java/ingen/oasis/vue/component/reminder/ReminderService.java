/*
 * Handles reminder requests from a web client, with process dispatching on an "action" query
 * parameter. Each branch reads query parameters or the "reminderData" object of the request body,
 * then loads or builds CHSC_REMINDER rows and saves them through the context's connection. The
 * create, reply and renew branches also raise a notification for each recipient, and writing
 * branches commit through the user context only after all their saves. Every path ends by setting
 * "Saved" on the response, which is true only where a branch reached its end. getReminderObject
 * turns one reminder, plus the object it is attached to, into the JSON shape the client reads
 * back.
 */
package ingen.oasis.vue.component.reminder;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.interapp.notifications.NotificationUtil;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_REMINDER;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.ReminderPrintRenderer;
import istad.sql.DBObject;

import java.io.File;
import java.util.Date;

import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.NString;

public class ReminderService extends BaseAxiosApi
{
	/**
	 * Key names for request values: ACTION_KEY selects the branch of process, REMINDER_URI_KEY is
	 * read only by GetReminderData, and PRINT_TYPE_KEY only by PrintReminder.
	 */
	String ACTION_KEY = "action";
	String REMINDER_URI_KEY = "reminderURI";
	String PRINT_TYPE_KEY = "printType";

	/**
	 * Fills in and returns the response object it was given; an action that matches no case leaves
	 * only "Saved" set, to false.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
		String strAction = getQueryParam(ctx, ACTION_KEY);
		JObject jData = getRequest(request);
		JObject jReminderData = null;
		CHSC_REMINDER reminder = null;
		IAttachment att = null;
		boolean bSaved = false;

		// Taken from the database rather than the local clock, so "TodayDate" and the create date
		// of replies follow the database server's time.
		Date today = DBObject.getDBTime(ctx.getConnection());

		// reminderData is optional; branches that need it check for null and otherwise do nothing,
		// leaving Saved false.
		if (jData != null)
			jReminderData = jData.getObjectForKey("reminderData");

		switch (strAction) {
			// Builds the recipient choices: three fixed group entries whose value equals their
			// text, then one entry per user with the full name as text and the user ID as value.
			// The values "Me", "Workgroup" and "All" are the exact strings CreateReminder switches
			// on, so changing one here breaks that match.
			case "GetInitialData":
				JArray jaUsers = new JArray();
				JObject jMe = new JObject();
				jMe.set("text", "Me");
				jMe.set("value", "Me");
				jaUsers.add(jMe);
				JObject jWorkgroup = new JObject();
				jWorkgroup.set("text", "Workgroup");
				jWorkgroup.set("value", "Workgroup");
				jaUsers.add(jWorkgroup);
				JObject jAll = new JObject();
				jAll.set("text", "All");
				jAll.set("value", "All");
				jaUsers.add(jAll);

				// With no user rows returned, the list holds only the three group entries.
				CHSC_USERS[] users = CHSC_USERS.getAllRows(ctx.getUserContext());
				if (users != null) {
					for (int nIndex=0; nIndex < users.length; nIndex++) {
						CHSC_USERS user = users[nIndex];

						JObject jUser = new JObject();
						jUser.set("text", user.getFullName());
						jUser.set("value", user.getUserID());
						jaUsers.add(jUser);
					}
				}

				response.set("Users", jaUsers);
				response.set("TodayDate", DateUtil.getOasisDateStandard(today));
				break;

			// The URI is first resolved as an attachment; if that works, the reminder is found by
			// the reminder DBID and ID stored on the attachment. Otherwise the URI is taken as
			// naming the reminder itself. Either way the object the reminder hangs off is fetched,
			// and it is passed on only when it implements IAttachmentFactory, so the response can
			// carry its URI.
			case "GetReminderData":
				String strReminderURI = getQueryParam(ctx, REMINDER_URI_KEY);
				CHSC_REMINDER tempReminder = null;

				// A blank URI adds no "Reminder" key to the response.
				if (!NString.isBlank(strReminderURI)) {
					DBObject dbo;
					DBObject dboA;
					IAttachmentFactory attFactory = null;

					URIToObject uto = new URIToObject(strReminderURI);
					dbo = uto.getAttachmentDBO(ctx.getUserContext());
					if (dbo != null) {
						att = (IAttachment) dbo;

						tempReminder = CHSC_REMINDER.getReminder(ctx.getConnection(), att.getReminderDBID(), att.getReminderID());
						reminder = tempReminder;
						dboA = CHSC_REMINDER.getObjectAttachedTo(ctx.getUserContext(), reminder);

						if (dboA instanceof IAttachmentFactory)
							attFactory = (IAttachmentFactory) dboA;
					} else {
						dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
						tempReminder = (CHSC_REMINDER) dbo;
						reminder = tempReminder;
						dboA = CHSC_REMINDER.getObjectAttachedTo(ctx.getUserContext(), reminder);

						if (dboA instanceof IAttachmentFactory)
							attFactory = (IAttachmentFactory) dboA;
					}

					response.set("Reminder", getReminderObject(ctx.getUserContext(), tempReminder, attFactory));
				}
				break;

			// With a transactionURI, a "[Reminder]" attachment is created on that transaction when
			// it is an attachment factory, and the reminder is built against it. Without a
			// transactionURI, a standalone reminder is built. att stays null when the transaction
			// is not a factory.
			case "CreateReminder":
				if (jReminderData != null) {
					if (!NString.isBlank(jReminderData.getStringForKey("transactionURI"))) {
						URIToObject uto = new URIToObject(jReminderData.getStringForKey("transactionURI"));
						DBObject dboA = uto.getFirstTransactionDBO(ctx.getUserContext());

						IAttachmentFactory factory;
						if (dboA instanceof IAttachmentFactory) {
							factory = (IAttachmentFactory) dboA;

							att = Saver.getInstance().createAttachment(null,
									ctx.getUserContext(),
									factory,
									"NewReminder", "[Reminder]", null, (byte[])null);
						}

						reminder = new CHSC_REMINDER(ctx.getUserContext(), att);
					} else {
						reminder = new CHSC_REMINDER(ctx.getUserContext());
					}

					reminder.setDescription(jReminderData.getStringForKey("title"));
					reminder.setNote(jReminderData.getStringForKey("message"));

					// A missing or unparsable notifyOn is swallowed, leaving whatever remind-after
					// date the constructor gave the reminder.
					try {
						Date reminderDate = DateUtil.parseDate(jReminderData.getStringForKey("notifyOn"));
						if (reminderDate != null)
							reminder.setRemindAfter(reminderDate);
					} catch (Exception e) {
					}

					// A blank sendTo skips every save, the attachment update and the commit, so
					// Saved stays false.
					String strSendTo = jReminderData.getStringForKey("sendTo");
					if (!NString.isBlank(strSendTo)) {
						switch (strSendTo) {
							// The reminder's URI is read only after save, and the notification
							// goes to the current user.
							case "Me":
								URICreator uriC = new URICreator(reminder);
								reminder.setForUserID(ctx.getUserContext().getUserID());
								reminder.save(ctx.getConnection());

								NotificationUtil.getInstance().createNew(ctx.getUserContext(),
										ctx.getUserContext().getUserID(),
										jReminderData.getStringForKey("title"),
										jReminderData.getStringForKey("message"),
										uriC.getURI(),
										reminder.getRemindAfter(),
										reminder);
								break;

							// Each user in the caller's assigned territory gets a child reminder
							// built from this one, skipping the user already named as its
							// recipient. Note, recipient and parent fields are copied explicitly
							// before the child is saved. The notification carries the child's URI
							// but the base reminder's remind-after date.
							case "Workgroup":
								CHSC_USERS[] workgroupUsers = CHSC_USERS.getUsersInTerritory(ctx.getUserContext(), ctx.getUserContext().getAssignedTerritoryID());

								for (CHSC_USERS user : workgroupUsers) {
									if (!reminder.getForUserID().equals(user.getUserID())) {
										CHSC_REMINDER rChild = new CHSC_REMINDER(ctx.getUserContext(), reminder);

										rChild.setNote(reminder.getNote());
										rChild.setForUserID(user.getUserID());

										rChild.setParentType(reminder.getParentType());
										rChild.setParentDBID(reminder.getParentDBID());
										rChild.setParentID(reminder.getParentID());
										rChild.save(ctx.getConnection());

										URICreator uriCreator = new URICreator(rChild);

										NotificationUtil.getInstance().createNew(ctx.getUserContext(),
												user.getUserID(),
												jReminderData.getStringForKey("title"),
												jReminderData.getStringForKey("message"),
												uriCreator.getURI(),
												reminder.getRemindAfter(),
												rChild);
									}
								}
								break;

							// Same fan-out as Workgroup, but over every user row instead of one
							// territory.
							case "All":
								CHSC_USERS[] allUsers = CHSC_USERS.getAllRows(ctx.getUserContext());

								for (CHSC_USERS allUser : allUsers) {
									if (!reminder.getForUserID().equals(allUser.getUserID())) {
										CHSC_REMINDER rChild = new CHSC_REMINDER(ctx.getUserContext(), reminder);

										rChild.setNote(reminder.getNote());
										rChild.setForUserID(allUser.getUserID());

										rChild.setParentType(reminder.getParentType());
										rChild.setParentDBID(reminder.getParentDBID());
										rChild.setParentID(reminder.getParentID());
										rChild.save(ctx.getConnection());

										URICreator uriCreator = new URICreator(rChild);

										NotificationUtil.getInstance().createNew(ctx.getUserContext(),
												allUser.getUserID(),
												jReminderData.getStringForKey("title"),
												jReminderData.getStringForKey("message"),
												uriCreator.getURI(),
												reminder.getRemindAfter(),
												rChild);
									}
								}
								break;

							// Any other value is treated as a single user ID and receives the base
							// reminder directly.
							default:
								reminder.setForUserID(strSendTo);
								reminder.save(ctx.getConnection());

								URICreator uri = new URICreator(reminder);

								NotificationUtil.getInstance().createNew(ctx.getUserContext(),
										strSendTo,
										jReminderData.getStringForKey("title"),
										jReminderData.getStringForKey("message"),
										uri.getURI(),
										reminder.getRemindAfter(),
										reminder);
						}

						// Links the new attachment back to the reminder by storing its reminder ID
						// and DBID and copying its description and note. GetReminderData later
						// follows this link from an attachment URI to the reminder.
						if (att != null) {
							att.setDescription(reminder.getDescription());
							att.setNote(reminder.getNote());
							att.setReminderID(reminder.getReminderID());
							att.setReminderDBID(reminder.getDBID());
							att.setUpdateUserID(ctx.getUserContext().getUserID());

							((DBObject) att).save(ctx.getConnection());
						}

						// A single commit follows every save above, so reminders, children and the
						// attachment are committed together.
						bSaved = true;
						ctx.getUserContext().commit();
					}
				}
				break;

			// printType is a file extension. It sets the suffix of the temp file and picks the
			// printer string; for example, ".pdf" gives "file:pdf2:" followed by the temp file's
			// absolute path. Any extension other than the three listed leaves the printer string
			// empty.
			case "PrintReminder":
				if (jReminderData != null) {
					String strPrintType = getQueryParam(ctx, PRINT_TYPE_KEY);
					int nReminderID = jReminderData.getIntegerForKey("reminderID");
					String strDBID = jReminderData.getStringForKey("dbid");

					reminder = CHSC_REMINDER.getReminder(ctx.getConnection(), strDBID, nReminderID);

					File file = TempFile.createTempFile("Reminder", strPrintType);
					String strPrinter = "";

					switch (strPrintType) {
						case ".pdf":
							strPrinter = "file:pdf2:" + file.getAbsolutePath();
							break;

						case ".xls":
							strPrinter = "file:excel:" + file.getAbsolutePath();
							break;

						case ".xlsx":
							strPrinter = "file:excelxlsx:" + file.getAbsolutePath();
							break;
					}

					ReminderPrintRenderer rrr = new ReminderPrintRenderer(null, strPrinter, reminder);
					rrr.printO4(ctx.getUserContext(), file);

					// The client receives the temp file's name and path; no commit happens because
					// nothing is written to the database.
					response.set("FileName", file.getName());
					response.set("FilePath", file.getAbsolutePath());

					bSaved = true;
				}
				break;

			// Acknowledging stores the request's boolean "acknowledge" as the reminder's reminded
			// flag, converted to its string form, and creates nothing new.
			case "AcknowledgeReminder":
				if (jReminderData != null) {
					int nReminderID = jReminderData.getIntegerForKey("reminderID");
					String strDBID = jReminderData.getStringForKey("dbid");

					reminder = CHSC_REMINDER.getReminder(ctx.getConnection(), strDBID, nReminderID);
					reminder.setReminded(NString.convertBooleanToString(jReminderData.getBooleanForKey("acknowledge")));
					reminder.save(ctx.getConnection());

					ctx.getUserContext().commit();
					bSaved = true;
				}
				break;


			// Reply and renew share one path. A new reminder is built from the existing one with
			// the new title, message, date and recipient, and gets the same parent type, DBID and
			// ID. Its create date is set to database time, and it is saved and notified. A lookup
			// that finds no reminder skips all of this.
			case "ReplyToReminder":
			case "RenewReminder":
				if (jReminderData != null) {
					int nReminderID = jReminderData.getIntegerForKey("reminderID");
					String strDBID = jReminderData.getStringForKey("dbid");

					reminder = CHSC_REMINDER.getReminder(ctx.getConnection(), strDBID, nReminderID);

					if (reminder != null) {
						CHSC_REMINDER reminderNew = new CHSC_REMINDER(ctx.getUserContext(), reminder);
						reminderNew.setDescription(jReminderData.getStringForKey("title"));
						reminderNew.setNote(jReminderData.getStringForKey("message"));

						try {
							Date reminderDate = DateUtil.parseDate(jReminderData.getStringForKey("notifyOn"));
							if (reminderDate != null)
								reminderNew.setRemindAfter(reminderDate);
						} catch (Exception e) {
						}

						String strSendTo = jReminderData.getStringForKey("sendTo");

						// Unlike CreateReminder, sendTo is used directly as a user ID, so the
						// group values are not expanded here.
						reminderNew.setForUserID(strSendTo);
						reminderNew.setParentType(reminder.getParentType());
						reminderNew.setParentDBID(reminder.getParentDBID());
						reminderNew.setParentID(reminder.getParentID());
						reminderNew.setCreateDate(today);
						reminderNew.save(ctx.getConnection());

						URICreator uri = new URICreator(reminderNew);

						NotificationUtil.getInstance().createNew(ctx.getUserContext(),
								strSendTo,
								reminderNew.getDescription(),
								reminderNew.getNote(),
								uri.getURI(),
								reminderNew.getRemindAfter(),
								reminderNew);

						// When the original's parent object is an attachment factory, a new
						// attachment on it is linked to the new reminder, as in CreateReminder.
						DBObject dbo;
						dbo = CHSC_REMINDER.getObjectAttachedTo(ctx.getUserContext(), reminder);

						IAttachmentFactory factory;
						if (dbo instanceof IAttachmentFactory) {
							factory = (IAttachmentFactory) dbo;

							att = Saver.getInstance().createAttachment(null,
									ctx.getUserContext(),
									factory,
									"NewReminder", "[Reminder]", null, (byte[])null);
							att.setDescription(reminderNew.getDescription());
							att.setNote(reminderNew.getNote());
							att.setReminderID(reminderNew.getReminderID());
							att.setReminderDBID(reminderNew.getDBID());
							att.setUpdateUserID(ctx.getUserContext().getUserID());

							((DBObject) att).save(ctx.getConnection());
						}

						// The original reminder is marked reminded "Y" and saved in the same
						// commit as the new one.
						reminder.setReminded("Y");
						reminder.save(ctx.getConnection());
						ctx.getUserContext().commit();

						bSaved = true;
					}
				}
				break;
		}

		response.set("Saved", bSaved);

		return response;
	}

	/**
	 * Maps reminder columns to client keys: Title comes from the description, SendTo from the
	 * for-user ID and Message from the note. Acknowledge is the reminded flag turned into a
	 * boolean.
	 */
	public JObject getReminderObject(UserContext context, CHSC_REMINDER reminder, IAttachmentFactory attFactory) {
		JObject jReminder = new JObject();

		jReminder.set("ReminderID", reminder.getReminderID());
		jReminder.set("DBID", reminder.getDBID());
		jReminder.set("CreateUserID", reminder.getCreateUserID());
		jReminder.set("Title", reminder.getDescription());
		jReminder.set("SendTo", reminder.getForUserID());
		jReminder.set("NotifyOn", DateUtil.getOasisDateStandard(reminder.getRemindAfter()));
		jReminder.set("Message", reminder.getNote());
		jReminder.set("Acknowledge", NString.convertStringToBoolean(reminder.getReminded()).booleanValue());

		// The raw creator ID is kept if the full-name lookup throws. CreatedBy reads "<name> on
		// <date>", and with no readable create date it ends in "on ".
		String strFullName = reminder.getCreateUserID();

		try {
			strFullName = CHSC_USERS.getUserFullName(context, reminder.getCreateUserID());
		} catch (Exception e) {
		}

		String strCreateDate = DateUtil.getHumanReadableDate(reminder.getCreateDate(), false);
		
		if (strCreateDate == null)
			strCreateDate = "";
		
		jReminder.set("CreatedBy", strFullName + " on " + strCreateDate);

		String strTransactionURI = "";

		// TransactionURI stays empty unless the factory is also a DBObject, which URICreator can
		// address.
		if (attFactory != null && attFactory instanceof DBObject) {
			URICreator uri = new URICreator((DBObject) attFactory);
			strTransactionURI = uri.getURI();
		}

		jReminder.set("TransactionURI", strTransactionURI);

		return jReminder;
	}
}
