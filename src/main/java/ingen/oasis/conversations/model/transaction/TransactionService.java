/*
 * Stores a conversation's transaction links as CONVERSATION_TRANSACTION rows. create writes one
 * row per transaction, delete removes every row for the conversation, and edit replaces the whole
 * set by calling delete and then create.
 */
package ingen.oasis.conversations.model.transaction;

import ingen.oasis.conversations.data.CONVERSATION_TRANSACTION;
import ingen.oasis.conversations.data.CONVERSATION_TRANSACTION_Factory;
import ingen.oasis.conversations.model.conversation.IConversation;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TransactionService {

    /**
     * Deletes the rows one by one and returns how many were found; an exception part way through
     * leaves the remaining rows in place.
     */
    public int delete(UserContext userContext, String conversationDbId, Integer conversationId)
            throws SQLException {

        ArrayList<CONVERSATION_TRANSACTION> transactions
        = CONVERSATION_TRANSACTION_Factory.getInstance()
        .getAllForConversation(userContext, conversationDbId,
                conversationId);
        for (CONVERSATION_TRANSACTION transaction : transactions) {
            transaction.delete(userContext.getAnyConnection());
        }
        return transactions.size();
    }

    /**
     * delete must run before create, or the new rows would sit beside the old ones. If create
     * fails after the delete, the conversation is left with none or only some of its links.
     */
    public void edit(UserContext context, IConversation conversation)
            throws SQLException {
        delete(context, conversation.getDbId(), conversation.getId());
        create(context, conversation);
    }

    /**
     * Each row takes the conversation's db id and id plus the transaction's type, db id, id and
     * sub id; BaseTransaction subclasses derive these from getOasisUri. Returns the conversation's
     * own list.
     */
    public List<ITransaction> create(UserContext context, IConversation conversation)
            throws SQLException {
        List<ITransaction> transactions = conversation.getTransactions();
        for (ITransaction transaction : transactions) {

            new CONVERSATION_TRANSACTION(conversation.getDbId(),
                    conversation.getId(), transaction.getOasisType(),
                    transaction.getOasisDbId(), transaction.getOasisId(),
                    transaction.getOasisSubId())
                    .save(context.getAnyConnection());
        }
        return transactions;
    }
}
