/*
 * Runs in the background to store a copy of a sent message as an attachment of a database object.
 * run rebuilds the message from its JSON form with the current user as sender and serialises it to
 * a file with XMLWriter. It passes the file's bytes to Saver, with the transaction object acting
 * as the attachment factory. The attachment is then tagged with the first contact found for a To
 * address, saved and committed, and the temporary file is deleted. Any exception along the way is
 * logged and swallowed, so callers get no failure signal.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.io.File;

import norian.email.IAddress;
import norian.email.IMessage;
import norian.email.json.model.AttachmentJson;
import norian.email.json.model.EmailMessageJson;
import norian.email.json.model.HtmlMessage;
import norian.email.json.model.Recipient;
import norian.email.mw.XMLWriter;
import norian.io.RWFile;
import norian.util.Debug;

/**
 * Saves a sent message as an attachment in the background
 */
public class CreateMsgAttachmentTask implements IWaitForMeProcess {
  private static final String ATTACHMENT_SOURCE = "SendMessage";
  private static final String ATTACHMENT_FILE_NAME = "[MSG]";

  /**
   * Must also implement IAttachmentFactory, since run casts it; otherwise the ClassCastException
   * is only logged.
   */
  private final DBObject transaction;
  private final EmailMessageJson emailMessageJson;

  /**
   * Initalizes the new CreateMsgAttachmentTask
   *
   * @param transaction object the attachment is created for, used as the attachment factory
   * @param messageJson the json representation of the message being sent
   */
  public CreateMsgAttachmentTask(DBObject transaction, EmailMessageJson messageJson) {
    this.transaction = transaction;
    this.emailMessageJson = messageJson;
  }

  @Override
  public void run(UserContext context) {
    // try-with-resources calls close on the new context when the block exits, whether or not an
    // exception was thrown.
    try (UserContext newContext = context.startTransaction()) {
      HtmlMessage htmlMessage = new HtmlMessage();

      // transfer recipients
      htmlMessage.setRecipients(emailMessageJson.getRecipients());
      htmlMessage.setCCrecipients(emailMessageJson.getCcRecipients());
      htmlMessage.setBCCrecipients(emailMessageJson.getBccRecipients());

      //set sender
      CHSC_USERS user = newContext.getUser();
      // The user object is bound to the new context before its email address is read.
      user.setContext(newContext);
      IAddress sender = new Recipient(user.getEMail()).getRecipient();
      htmlMessage.setSender(sender);

      //transfer body of message
      htmlMessage.setMessageBody(emailMessageJson.getBody());
      htmlMessage.setSubject(emailMessageJson.getSuject());

      //transfer over attachments
      for (AttachmentJson attachmentJson : emailMessageJson.getAttachments()) {
        htmlMessage.setAttachment(attachmentJson);
      }

      IMessage msg = htmlMessage.getMessage();
      IAttachmentFactory attachmenFactory = (IAttachmentFactory) transaction;
      File file = XMLWriter.getInstance().write(msg);
      byte[] bytes = RWFile.readBytes(file);
      IAttachment attachment = Saver.getInstance().createAttachment(null, newContext, attachmenFactory, ATTACHMENT_SOURCE, msg.getSubject(), ATTACHMENT_FILE_NAME, bytes);

      // try to set the client's reference, manufacturer, and distributor
      for (IAddress addr : msg.getToList()) {
        // Only To addresses are checked, in order; CC and BCC are not searched. The first address
        // with at least one contact wins and the break ends the loop, so later matches are
        // ignored; if none match, the contact fields stay unset.
        CHSC_CONTACTS[] contacts = CHSC_CONTACTS_Factory.getInstance().getContactsByEMail(newContext, addr.getEMail());
        if (contacts.length <= 0) {
          continue;
        }
        // When several contacts share an email address, the first one returned is used.
        CHSC_CONTACTS contact = contacts[0];

        attachment.setContactDBID(contact.getDBID());
        attachment.setContactID(contact.getContactID());
        attachment.setDistributorID(contact.getDistributorID());
        attachment.setManufacturerID(contact.getManufacturerID());

        break;
      }

      ((DBObject) attachment).save(context.getAnyConnection());
      context.commit(); // commit attachment object
      // Reached only after save and commit succeed; an earlier exception skips the delete.
      file.delete();
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
  }
}
