package ingen.oasis.core.awi.nww.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.email.mw.sm.SMessageItem;

/**
 * Holds the items of each message, keyed by message number starting at 1
 *
 */
public class MessageToAttachments {
  // time this object was created
  long nCreated = System.currentTimeMillis();

  /**
   * Maps each message number, its 1-based position in the list given to setAttachments, to that
   * message's items.
   */
  private Map<Integer, List<IMessageItem>> attachments = new HashMap<>();

  public void setAttachments(List<IMessage> messages) throws Exception {
    for (int idx = 0; idx < messages.size(); idx++) {
      IMessage message = messages.get(idx);

      // Numbering starts at 1: the first message is stored under 1, the third under 3.
      attachments.put(idx + 1, message.getItems());
    }
  }

  public List<IMessageItem> getAttachments(int messageID) {
    return attachments.get(messageID);
  }

  public IMessageItem getAttachment(int messageID, int attachmentID) {
    // Attachment IDs are also 1-based, so ID 1 is index 0. ID 0 or an ID past the end gives null.
    int attachmentIndex = attachmentID - 1;
    List<IMessageItem> messageAttachments = attachments.get(messageID);
    if (messageAttachments == null || attachmentIndex < 0 || attachmentIndex >= messageAttachments.size()) {
      return null;
    }

    return messageAttachments.get(attachmentIndex);
  }

  /**
   * Adds an extra attachment to the items of a message
   *
   * @param item item that should be added as an attachment to our already existing list of message attachments
   */
  public void addAttachment(int messageID, SMessageItem item) {
    // The message number must already be present, or this throws NullPointerException.
    attachments.get(messageID).add(item);
  }

  /**
   * Creation time in epoch milliseconds.
   */
  public long getCreatedTime() {
    return nCreated;
  }
}
