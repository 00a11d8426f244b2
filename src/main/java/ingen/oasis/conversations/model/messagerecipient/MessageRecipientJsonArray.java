/*
 * Serializes a list of recipients into one JSON array by wrapping each in MessageRecipientJson and
 * appending the parsed object.
 */
package ingen.oasis.conversations.model.messagerecipient;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

public class MessageRecipientJsonArray {

	private final JArray json = new JArray();

	public MessageRecipientJsonArray(List<IMessageRecipient> messageRecipient) {
		mapToJson(messageRecipient);
	}

	public String getJson() {
		return json.getJSON();
	}

	private void mapToJson(List<IMessageRecipient> messageRecipients) {
		// A null list gives an empty array. An element whose mapping throws is logged and left
		// out, so the array can be shorter than the list.
		if (messageRecipients != null) {
			for (IMessageRecipient recipient : messageRecipients)
				try {
					MessageRecipientJson messageRecipientJson = new MessageRecipientJson(recipient);
					json.add(new JObject(messageRecipientJson.getJson()));
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
		}
	}
}
