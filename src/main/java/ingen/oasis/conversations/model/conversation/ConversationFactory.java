/*
 * Turns stored conversation header rows into Conversation objects and creates new header rows.
 * Each query method asks CONVERSATION_HEADER_Factory for matching rows and passes them through
 * newConversation, which builds one Conversation per row. The draft and unread flags are not read
 * from the row; each query method decides them. Draft queries set isDraft, unread queries set
 * isUnread, and all other queries leave both false. The create path saves a new header of a given
 * type, then writes the saved ids and create date back into the caller's own conversation object.
 */
package ingen.oasis.conversations.model.conversation;

import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.data.CONVERSATION_HEADER;
import ingen.oasis.conversations.data.CONVERSATION_HEADER_Factory;
import ingen.oasis.conversations.model.transaction.ITransaction;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.util.Debug;

public class ConversationFactory {

	/**
	 * Shared instance, built on the first getInstance call and returned on every later call.
	 */
	private static ConversationFactory fact;

	public static ConversationFactory getInstance() {
		if(fact == null) {
			fact = new ConversationFactory();
		}
		return fact;
	}

	public List<IConversation> getByTransaction(UserContext userContext, ITransaction transaction) throws SQLException {
		List<CONVERSATION_HEADER> conversationDbos = CONVERSATION_HEADER_Factory.getInstance().getByTransaction(userContext, transaction);
		// Rows found by transaction are flagged neither draft nor unread, even if a row is stored
		// as a draft.
		return newConversation(conversationDbos, false, false);
	}

	/**
	 * Saves a new header whose type is END_OF_DAY_MESSAGE and returns the same object that was
	 * passed in, now carrying its saved ids.
	 */
	public IConversation createMessageType(UserContext context, IConversation conversation) throws Exception {
		return create(context, conversation, ConversationType.END_OF_DAY_MESSAGE);
	}

	public IConversation createDraft(UserContext context, IConversation conversation) throws Exception {
		return create(context, conversation, ConversationType.DRAFT);
	}

	/**
	 * Returns null when no header matches the dbId and id pair, so callers must check before use.
	 */
	public IConversation get(UserContext userContext, String conversationDbId, int conversationId) throws SQLException {
		CONVERSATION_HEADER conversationDbo = CONVERSATION_HEADER_Factory.getInstance().getConversation(userContext, conversationDbId, conversationId);

		if(conversationDbo != null) {
			Conversation conversation = newConversation(conversationDbo, false, false);
			return conversation;
		}
		return null;
	}

	public List<IConversation> getDraftsByUserId(UserContext userContext, String userID) throws SQLException {
		List<CONVERSATION_HEADER> conversationDbos = CONVERSATION_HEADER_Factory.getInstance().getDraftedByUserId(userContext, userID);
		// Both draft queries pass isDraft true, so every conversation they return reports isDraft.
		return newConversation(conversationDbos, true, false);
	}

	public List<IConversation> getDraftsByUserAndTransaction(UserContext userContext, String userID, ITransaction transaction) throws SQLException {
		List<CONVERSATION_HEADER> conversationDbos = CONVERSATION_HEADER_Factory.getInstance().getDraftedByUserAndTransaction(userContext, userID, transaction);
		return newConversation(conversationDbos, true, false);
	}

	public List<IConversation> getRecentlySentAlerts(UserContext userContext, int limit, int offset) throws SQLException {
		List<CONVERSATION_HEADER> conversationDbos = CONVERSATION_HEADER_Factory.getInstance().getRecentlySentAlerts(userContext, limit, offset);
		return newConversation(conversationDbos, false, false);
	}

	public List<IConversation> getAlertsByUser(UserContext userContext, int limit, int offset) throws SQLException {
		List<CONVERSATION_HEADER> conversationDbos = CONVERSATION_HEADER_Factory.getInstance().getAlertsByUser(userContext, limit, offset);
		return newConversation(conversationDbos, false, false);
	}

	public List<IConversation> getRecentlySentTransactionAlerts(UserContext userContext, int limit, int offset, ITransaction transaction) throws SQLException {
		List<CONVERSATION_HEADER> conversationDbos = CONVERSATION_HEADER_Factory.getInstance().getRecentlySentTransactionAlerts(userContext, limit, offset, transaction);
		return newConversation(conversationDbos, false, false);
	}

	public List<IConversation> getByRecentlySent(UserContext userContext, int limit, int offset) throws SQLException {
		List<CONVERSATION_HEADER> conversationDbos = CONVERSATION_HEADER_Factory.getInstance().getRecentlySent(userContext, limit, offset);
		return newConversation(conversationDbos, false, false);
	}

	public List<IConversation> getReadByUserId(UserContext userContext, String userId) throws SQLException {
		List<CONVERSATION_HEADER> conversationDbos = CONVERSATION_HEADER_Factory.getInstance().getReadByUserId(userContext, userId);
		return newConversation(conversationDbos, false, false);
	}

	public List<IConversation> getUnReadByUserId(UserContext userContext, String userID, int limit, int offset) throws SQLException {
		List<CONVERSATION_HEADER> conversationDbos = CONVERSATION_HEADER_Factory.getInstance().getUnReadByUserId(userContext, userID, limit, offset);
		// Both unread queries pass isUnread true, so every conversation they return reports
		// isUnRead.
		return newConversation(conversationDbos, false, true);
	}

	public List<IConversation> getUnReadByUserAndTransaction(UserContext userContext, String userID, int limit, int offset, ITransaction transaction) throws SQLException {
		List<CONVERSATION_HEADER> conversationDbos = CONVERSATION_HEADER_Factory.getInstance().getUnReadByUserAndTransaction(userContext, userID, limit, offset, transaction);
		return newConversation(conversationDbos, false, true);
	}

	public List<IConversation> getByUserAndTransaction(UserContext userContext, String userID, ITransaction transaction) throws SQLException {
		List<CONVERSATION_HEADER> conversationDbos = CONVERSATION_HEADER_Factory.getInstance().getByUserAndTransaction(userContext, userID, transaction);
		return newConversation(conversationDbos, false, false);
	}

	public List<IConversation> searchBySubject(UserContext context, String subject) throws SQLException {
		List<CONVERSATION_HEADER> conversationDbos = CONVERSATION_HEADER_Factory.getInstance().getBySubject(context, subject);
		return newConversation(conversationDbos, false, false);
	}

	public List<IConversation> searchAlertsBySubject(UserContext context, String subject) throws SQLException {
		List<CONVERSATION_HEADER> conversationDbos = CONVERSATION_HEADER_Factory.getInstance().getAlertsBySubject(context, subject);
		return newConversation(conversationDbos, false, false);
	}

	/**
	 * Keeps the order of the rows. An empty row list gives an empty list.
	 */
	private List<IConversation> newConversation(List<CONVERSATION_HEADER> conversationDbos, boolean isDraft, boolean isUnread) {
		List<IConversation> conversations = new ArrayList<>();
		for(CONVERSATION_HEADER conversationDbo : conversationDbos) {
			Conversation conversation = newConversation(conversationDbo, isDraft, isUnread);
			conversations.add(conversation);
		}
		return conversations;
	}

	/**
	 * Only the phone-call flag comes from the row, through its type code. The draft and unread
	 * flags are whatever the calling query passed.
	 */
	private Conversation newConversation(CONVERSATION_HEADER conversationDbo, boolean isDraft, boolean isUnread) {
		Conversation conversation = new Conversation(conversationDbo.getConversationID(), conversationDbo.getDBID(), conversationDbo.getSubject(), isDraft, isUnread);
		conversation.setStartedAsPhoneCall(isConversationPhoneCall(conversationDbo));
		conversation.setCreateDate(conversationDbo.getCreateDate());
		return conversation;
	}

	/**
	 * Changes and returns the conversation passed in rather than a copy. Any failure is logged
	 * with its cause, then rethrown as a plain Exception that carries only a fixed message.
	 */
	private IConversation create(UserContext context, IConversation conversation, ConversationType type) throws Exception {
		try {

			CONVERSATION_HEADER conversationDbo = new CONVERSATION_HEADER(context);
			conversationDbo.setConversationType(type.getDBCode());
			conversationDbo.setSubject(conversation.getSubject());
			// One DB time value goes to both the saved row and the returned object, so the two
			// create dates match.
			Date createDate = context.getDBTime();
			conversationDbo.setCreateDate(createDate);
			conversationDbo.setCreateUserID(context.getUserID());
			conversationDbo.save(context.getAnyConnection());
			// The ids are copied from the header only after save, so the conversation gets the
			// values the saved row holds.
			conversation.setDbId(conversationDbo.getDBID());
			conversation.setId(conversationDbo.getConversationID());
			conversation.setCreateDate(createDate);
			return conversation;
		} catch (Exception ex){
			Debug.getInstance().log("Could not create new Conversation Header");
			Debug.getInstance().log(ex);
			throw new Exception("Could not create new Conversation Header");
		}

	}

	/**
	 * True only when the row's type code equals the CALL type's DB code.
	 */
	private boolean isConversationPhoneCall(CONVERSATION_HEADER conversationDbo) {
		return conversationDbo.getConversationType().equals(ConversationType.CALL.getDBCode());
	}

}
