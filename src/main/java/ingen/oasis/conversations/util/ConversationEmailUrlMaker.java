/*
 * Builds page links for a conversation from a key made of the page id, a colon and the
 * conversation's encoded URI, which URLMaker turns into a page URL for the user's context. The
 * transaction variant adds another colon and the encoded URI of the parent of the conversation's
 * first transaction. That variant queries the database through the transaction factory and can
 * throw SQLException.
 */
package ingen.oasis.conversations.util;

import ingen.oasis.conversations.data.CONVERSATION_HEADER;
import ingen.oasis.conversations.data.CONVERSATION_TRANSACTION;
import ingen.oasis.conversations.data.CONVERSATION_TRANSACTION_Factory;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.web.URLMaker;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.List;

public class ConversationEmailUrlMaker {
	
	/**
	 * Shared instance, created lazily by getInstance on its first call; the class keeps no other
	 * state.
	 */
	static ConversationEmailUrlMaker one;
	
	public static ConversationEmailUrlMaker getInstance() {
		if(one == null) {
			one = new ConversationEmailUrlMaker();
		}
		return one;
	}
	
	public String getUrl(UserContext context, CONVERSATION_HEADER conversation, String pageId) throws Exception {
		StringBuilder url = new StringBuilder(pageId).append(":");
		url.append(getConversationUrl(conversation));
		
		return URLMaker.getInstance().getPageURL(context, url.toString());
	}
	
	
	public String getTransactionUrl(UserContext context, CONVERSATION_HEADER conversation, String pageId) throws Exception {
		StringBuilder url = new StringBuilder(pageId).append(":");
		url.append(getConversationUrl(conversation)).append(":");
		// Example: page id "P" gives "P:<conversation URI>:<parent URI>". With no transaction the
		// key ends in a bare colon, because the transaction part is an empty string.
		url.append(getTransactionUrl(context, conversation));
		
		return URLMaker.getInstance().getPageURL(context, url.toString());
	}

	private String getConversationUrl(CONVERSATION_HEADER conversation) {
		return new URICreator(conversation).getEncodedURI();
		
	}
	
	/**
	 * Builds the encoded URI of the parent of the conversation's first transaction.
	 *
	 * @return the encoded URI, or an empty string if the conversation has no transaction
	 * @throws SQLException
	 */
	private String getTransactionUrl(UserContext context, CONVERSATION_HEADER conversation) throws SQLException {
		CONVERSATION_TRANSACTION transaction = getTransaction(context, conversation);
		if(transaction == null) {
			return "";
		}
		
		URICreator uriCreator = new URICreator();
		// One entry made from the parent's type, database id, id and sub-id, so the URI points at
		// the object the transaction belongs to.
		uriCreator.add(transaction.getParentType(), transaction.getParentDBID(), transaction.getParentID(), transaction.getParentSubID());
		
		return uriCreator.getEncodedURI();		
	}
	
	
	private CONVERSATION_TRANSACTION getTransaction(UserContext context, CONVERSATION_HEADER conversation) throws SQLException {
		List<CONVERSATION_TRANSACTION> allTransactions = CONVERSATION_TRANSACTION_Factory.getInstance().getAllForConversation(
				context, conversation.getDBID(), conversation.getConversationID());
		if(allTransactions == null || allTransactions.isEmpty()) {
			return null;
		}
		// Only the first element, in the order the factory returns them, is used; any later
		// transactions are ignored.
		return allTransactions.get(0);
	}

	
	
}
