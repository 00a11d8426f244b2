/*
 * Converts a list of conversations into a JArray by wrapping each one in a ConversationJson. An
 * element that fails to convert is logged and skipped, so the array can be shorter than the list.
 */
package ingen.oasis.conversations.model.conversation;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

public class ConversationJsonArray {
	private final JArray json;

	public ConversationJsonArray(List<IConversation> conversations) {
		json = new JArray();
		mapToJson(conversations);
	}

	public JArray getJson() {
		return json;
	}

	private void mapToJson(List<IConversation> conversations) {
		for (IConversation conversation : conversations) {
			try {
				ConversationJson conversationJson = new ConversationJson(conversation);
				json.add(new JObject(conversationJson.getJson()));
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
	}
}
