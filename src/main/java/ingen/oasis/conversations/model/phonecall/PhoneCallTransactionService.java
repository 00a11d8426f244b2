/*
 * Replaces the stored transactions of a phone call's conversation with the ones the call now
 * holds.
 */
package ingen.oasis.conversations.model.phonecall;

import ingen.oasis.conversations.data.CONVERSATION_TRANSACTION;
import ingen.oasis.conversations.data.CONVERSATION_TRANSACTION_Factory;
import ingen.oasis.conversations.model.transaction.ITransaction;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PhoneCallTransactionService {


    public void edit(UserContext context, IPhoneCall phoneCall) throws SQLException {

        ArrayList<CONVERSATION_TRANSACTION> transactionDbos =
                CONVERSATION_TRANSACTION_Factory.getInstance().getAllForConversation(context, phoneCall.getDbId(), phoneCall.getParentId());

        // Deleting every existing row first means dropped transactions disappear and kept ones are
        // written again rather than duplicated; an empty list leaves none.
        for (CONVERSATION_TRANSACTION transactionDbo : transactionDbos){
            transactionDbo.delete(context.getAnyConnection());
        }

        List<ITransaction> transactions = phoneCall.getTransactions();
        for (ITransaction transaction : transactions) {

            // Same row key as PhoneCallTransactionFactory.create: the conversation's dbId and
            // parentId plus the transaction's type and ids.
            new CONVERSATION_TRANSACTION(phoneCall.getDbId(),
                    phoneCall.getParentId(),
                    transaction.getOasisType(),
                    transaction.getOasisDbId(),
                    transaction.getOasisId(),
                    transaction.getOasisSubId()).save(context.getAnyConnection());

        }
    }
}
