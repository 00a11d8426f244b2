/*
 * Loads and saves phone calls against the conversation tables. Contacts and transactions come from
 * their factories and are set on each call, and edits copy the call's subject, duration and notes
 * onto the stored conversation header and message. Turning a draft into a call goes through the
 * same edit path but also sets the conversation type and resets the header's create date.
 */
package ingen.oasis.conversations.model.phonecall;

import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.data.CONVERSATION_HEADER;
import ingen.oasis.conversations.data.CONVERSATION_HEADER_Factory;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_Factory;
import ingen.oasis.conversations.model.transaction.ITransaction;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.List;

public class PhoneCallService {

    public void setPhoneCallTransactions(UserContext context, IPhoneCall phoneCall) throws SQLException {
        List<ITransaction> transactions = PhoneCallTransactionFactory.getInstance().get(context, phoneCall);
        // Replaces whatever transactions the call held with those linked to its conversation in
        // the database.
        phoneCall.setTransactions(transactions);
    }

    public void setPhoneCallContact(UserContext context, IPhoneCall phoneCall) throws SQLException {
        IPhoneCallContact contact = PhoneCallContactFactory.getInstance().get(context, phoneCall);
        phoneCall.setContact(contact);
    }

    public void setPhoneCallContactAndTransations(UserContext ctx, List<IPhoneCall> phoneCalls) throws SQLException {

        // Per call, the contact is loaded first and then the transactions, two lookups each; an
        // SQLException ends the loop with earlier calls already filled.
        for (IPhoneCall phoneCall : phoneCalls){

            setPhoneCallContact(ctx, phoneCall);
            setPhoneCallTransactions(ctx, phoneCall);
        }
    }

    public void createFromDraft(UserContext ctx, IPhoneCall phoneCall) throws SQLException {
        // Passing CALL makes edit also set the type on header and message and stamp the header
        // with the database time.
        edit(ctx, phoneCall, ConversationType.CALL);
    }

    public IPhoneCall edit(UserContext ctx, PhoneCallJson phoneCall) throws SQLException {

        // A null type leaves the stored type and create date as they were; the same object is
        // returned after saving.
        edit(ctx, phoneCall, null);
        return phoneCall;
    }

    /**
     * Loads the header by (dbId, parentId) and the message by (dbId, parentId, id), then
     * overwrites the subject, duration and notes. The header's create date is reset to the
     * database time only when a type is passed.
     */
    private void edit(UserContext ctx, IPhoneCall phoneCall, ConversationType conversationType) throws SQLException {

        // Both rows are found by the call's ids, which may come from its uri; the header lookup
        // does not use the message id.
        CONVERSATION_HEADER phoneCallParentDbo = CONVERSATION_HEADER_Factory.getInstance().getConversation(ctx, phoneCall.getDbId(), phoneCall.getParentId());
        CONVERSATION_MESSAGE phoneCallDbo = CONVERSATION_MESSAGE_Factory.getInstance().getMessage(ctx, phoneCall.getDbId(), phoneCall.getParentId(), phoneCall.getId());

        if (conversationType != null) {
            phoneCallParentDbo.setConversationType(conversationType.getDBCode());
        }
        phoneCallParentDbo.setSubject(phoneCall.getSubject());
        if (conversationType != null) {
            phoneCallParentDbo.setCreateDate( ctx.getDBTime());
        }
        // Stored in whole minutes as returned by getDuration.
        phoneCallParentDbo.setTotalDurationMinutes(phoneCall.getDuration());

        // The header is saved before the message, so if saving the message fails, the header save
        // has already been issued.
        phoneCallParentDbo.save(ctx.getAnyConnection());

        phoneCall.setParentId(phoneCall.getParentId());
        phoneCall.setDbId(phoneCall.getDbId());

        if (conversationType != null) {
            phoneCallDbo.setConversationType(conversationType.getDBCode());
        }
        phoneCallDbo.setMessagePlainText(phoneCall.getNotes());
        phoneCallDbo.setSubject(phoneCall.getSubject());

        phoneCallDbo.save(ctx.getAnyConnection());
    }
}
