package ingen.oasis.conversations.unreadmessages;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnReadConversationUtil
{
	/**
	 * Keyed by recipient user id, in the order the recipients first appear.
	 */
	public static Map<String, List<UnReadConversation>> groupByRecipient(List<UnReadConversation> conversations)
	{
		Map<String, List<UnReadConversation>> map = new LinkedHashMap<>();
		for (UnReadConversation conversation : conversations)
		{
			map.computeIfAbsent(conversation.getRecipientUserId(), k -> new ArrayList<>()).add(conversation);
		}
		return map;
	}
}
