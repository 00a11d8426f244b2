/*
 * Maps phone calls onto a conversation header and message pair and reads them back. Creating a
 * call saves the header first, then a message bound to that header, copying each generated id into
 * the IPhoneCall. Drafts differ from calls only in their conversation type code. The list queries
 * return message rows, and each row is reloaded by its ids through get, which fetches the header
 * and message again and builds a PhoneCall with the creator's full name.
 */
package ingen.oasis.conversations.model.phonecall;

import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.data.CONVERSATION_HEADER;
import ingen.oasis.conversations.data.CONVERSATION_HEADER_Factory;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_Factory;
import ingen.oasis.conversations.model.transaction.ITransaction;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.util.NString;

public class PhoneCallFactory {
    private static PhoneCallFactory fact;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static PhoneCallFactory getInstance() {
        if (fact == null) {
            fact = new PhoneCallFactory();
        }
        return fact;
    }

    /**
     * limit and offset are passed unchanged to the message query for paging.
     */
    public List<IPhoneCall> getRecentPhoneCalls(UserContext context, int limit, int offset) throws SQLException {
        List<CONVERSATION_MESSAGE> phoneCallDbos = CONVERSATION_MESSAGE_Factory.getInstance().getRecentPhoneCalls(context, limit, offset);
        List<IPhoneCall> phoneCalls = getPhoneCalls(context, phoneCallDbos);

        return phoneCalls;
    }

    /**
     * Both the header and the message must exist; if either lookup returns null, the whole result
     * is null.
     */
    public IPhoneCall get(UserContext context, int parentId, String dbId, int id) throws SQLException {
        CONVERSATION_HEADER phoneCallParentDbo = CONVERSATION_HEADER_Factory.getInstance().getConversation(context, dbId, parentId);
        CONVERSATION_MESSAGE phoneCallDbo = CONVERSATION_MESSAGE_Factory.getInstance().getMessage(context, dbId, parentId, id);

        if (phoneCallDbo != null && phoneCallParentDbo != null) {
            IPhoneCall phoneCall = getPhoneCall(context, phoneCallParentDbo, phoneCallDbo);
            return phoneCall;
        }

        return null;
    }

    public List<IPhoneCall> getDraftsByUserId(UserContext context, String userID) throws SQLException {
        List<CONVERSATION_MESSAGE> phoneCallDbos = CONVERSATION_MESSAGE_Factory.getInstance().getPhoneCallDraftsByUserId(context, userID);
        List<IPhoneCall> phoneCalls = getPhoneCalls(context, phoneCallDbos);

        return phoneCalls;
    }

    /**
     * The transaction is passed to the message query as is, to restrict drafts to that
     * transaction.
     */
    public List<IPhoneCall> getDraftsByUserAndTransaction(UserContext context, String userID, ITransaction transaction) throws SQLException {
        List<CONVERSATION_MESSAGE> phoneCallDbos = CONVERSATION_MESSAGE_Factory.getInstance().getCallDraftsByUserAndTransaction(context, userID, transaction);
        List<IPhoneCall> phoneCalls = getPhoneCalls(context, phoneCallDbos);

        return  phoneCalls;
    }

    public IPhoneCall create(UserContext context, IPhoneCall phoneCall) throws Exception {
        return create(context, phoneCall, false);
    }

    public IPhoneCall createDraft(UserContext context, IPhoneCall phoneCall) throws Exception {
        return create(context, phoneCall, true);
    }

    /**
     * The header is saved before the message is built, because the message is constructed from the
     * saved header and the call's parent and database ids are read from it.
     */
    private IPhoneCall create(UserContext context, IPhoneCall phoneCall, boolean isDraft) throws Exception {
        // Stored as the type's database code on both the header and the message, so drafts and
        // final calls are told apart by this code alone.
        ConversationType phoneCallType = isDraft ? ConversationType.CALL_DRAFT : ConversationType.CALL;

        CONVERSATION_HEADER conversationHeader = new CONVERSATION_HEADER(context);
        conversationHeader.setConversationType(phoneCallType.getDBCode());
        conversationHeader.setSubject(phoneCall.getSubject());
        conversationHeader.setCreateDate(context.getDBTime());
        conversationHeader.setTotalDurationMinutes(phoneCall.getDuration());

        // Falls back to the current user when the call names no creator. The same id is then used
        // as the header creator and the message user.
        String creatorId = NString.isBlank(phoneCall.getCreatorId()) ? context.getUserID() : phoneCall.getCreatorId();
        conversationHeader.setCreateUserID(creatorId);

        conversationHeader.save(context.getAnyConnection());

        phoneCall.setParentId(conversationHeader.getConversationID());
        phoneCall.setDbId(conversationHeader.getDBID());

        CONVERSATION_MESSAGE message = new CONVERSATION_MESSAGE(context, conversationHeader);
        message.setConversationType(phoneCallType.getDBCode());
        message.setMessagePlainText(phoneCall.getNotes());
        message.setUserID(creatorId);
        message.setSubject(phoneCall.getSubject());
        message.save(context.getAnyConnection());

        // The message id and create date are only known after the save, so they are copied back to
        // the caller's object here.
        phoneCall.setId(message.getMessageID());
        phoneCall.setCreateDate(message.getCreateDate());

        return phoneCall;
    }

    /**
     * The creator's full name is looked up only when the header has a non-blank creator id;
     * otherwise it stays null. Duration comes from the header, while subject, notes and date come
     * from the message.
     */
    private IPhoneCall getPhoneCall(UserContext context, CONVERSATION_HEADER phoneCallParent, CONVERSATION_MESSAGE phoneCallDbo) throws SQLException {
        String creatorName = null;

        if (!NString.isBlank(phoneCallParent.getCreateUserID())) {
            creatorName = CHSC_USERS.getUserFullName(context, phoneCallParent.getCreateUserID());
        }

        // The ids are attached in the order conversation id, database id, message id.
        PhoneCall phoneCall = (new PhoneCall(phoneCallDbo.getSubject(), phoneCallParent.getCreateUserID(), creatorName, phoneCallParent.getTotalDurationMinutes(), phoneCallDbo.getMessagePlainText(), phoneCallDbo.getCreateDate()))
                .withIds(phoneCallDbo.getConversationID(), phoneCallDbo.getDBID(), phoneCallDbo.getMessageID());

        return phoneCall;
    }

    /**
     * Each row is reloaded through get, so every call costs two extra lookups. A null from get is
     * added to the list as is, which keeps the list the same length and order as the query result.
     */
    private List<IPhoneCall> getPhoneCalls(UserContext context, List<CONVERSATION_MESSAGE> phoneCallDbos)  throws SQLException{
        List<IPhoneCall> phoneCalls = new ArrayList<>();

        for (CONVERSATION_MESSAGE phoneCallDbo: phoneCallDbos) {
            IPhoneCall  phoneCall = get(context, phoneCallDbo.getConversationID(), phoneCallDbo.getDBID(), phoneCallDbo.getMessageID());
            phoneCalls.add(phoneCall);
        }

        return phoneCalls;
    }

    public List<IPhoneCall> getBySubject(UserContext context, String subject) throws SQLException {
        List<CONVERSATION_MESSAGE> phoneCallDbos = CONVERSATION_MESSAGE_Factory.getInstance().getPhoneCallsBySubject(context, subject);
        List<IPhoneCall> phoneCalls = getPhoneCalls(context, phoneCallDbos);

        return phoneCalls;
    }
}
