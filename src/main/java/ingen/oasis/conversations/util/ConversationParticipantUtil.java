/*
 * Loads all participants of a conversation by passing the header's database id and conversation id
 * to the participant factory; database errors surface as SQLException.
 */
package ingen.oasis.conversations.util;

import ingen.oasis.conversations.data.CONVERSATION_HEADER;
import ingen.oasis.conversations.data.CONVERSATION_PARTICIPANT;
import ingen.oasis.conversations.data.CONVERSATION_PARTICIPANT_Factory;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.List;

public class ConversationParticipantUtil {
	
	public static List<CONVERSATION_PARTICIPANT> getParticipants(UserContext context, CONVERSATION_HEADER header) throws SQLException {
		return CONVERSATION_PARTICIPANT_Factory.getInstance().getAllForConversation(context, header.getDBID(), header.getConversationID());
	}

}
