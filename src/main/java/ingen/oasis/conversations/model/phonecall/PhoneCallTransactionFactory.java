/*
 * Moves a phone call's transactions between the model and the conversation transaction table.
 * create writes one row per transaction, and get reads every row of the call's conversation and
 * turns each into a transaction through TransactionFactory. getInstance hands out one shared
 * instance.
 */
package ingen.oasis.conversations.model.phonecall;

import ingen.oasis.conversations.data.CONVERSATION_TRANSACTION;
import ingen.oasis.conversations.data.CONVERSATION_TRANSACTION_Factory;
import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.TransactionFactory;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PhoneCallTransactionFactory {

    private static PhoneCallTransactionFactory fact;

    /**
     * Creates the instance on first use and returns that same one afterwards.
     */
    public static PhoneCallTransactionFactory getInstance(){
        if (fact == null){
            fact = new PhoneCallTransactionFactory();
        }

        return fact;
    }

    public List<ITransaction> create(UserContext context, IPhoneCall phoneCall) throws Exception {

        List<ITransaction> transactions = phoneCall.getTransactions();
        for (ITransaction transaction : transactions){

            // Rows are keyed by dbId and parentId, not the call's own id, so transactions belong
            // to the whole conversation; existing rows are not removed here.
            new CONVERSATION_TRANSACTION(phoneCall.getDbId(),
                    phoneCall.getParentId(),
                    transaction.getOasisType(),
                    transaction.getOasisDbId(),
                    transaction.getOasisId(),
                    transaction.getOasisSubId()).save(context.getAnyConnection());

        }

        // Returns the call's own list after all rows are saved.
        return transactions;
    }

    public List<ITransaction> get(UserContext context, IPhoneCall phoneCall) throws SQLException {

        // No rows gives an empty list.
        ArrayList<CONVERSATION_TRANSACTION> transactionDbos =
                CONVERSATION_TRANSACTION_Factory.getInstance().getAllForConversation(context, phoneCall.getDbId(), phoneCall.getParentId());

        List<ITransaction> transactions = new ArrayList<>();
        for (CONVERSATION_TRANSACTION transactionDbo : transactionDbos){

            ITransaction transaction = newTransaction(context, transactionDbo);
            transactions.add(transaction);

        }

        return transactions;
    }

    private ITransaction newTransaction(UserContext context, CONVERSATION_TRANSACTION transactionDbo) throws SQLException {

        return TransactionFactory.getInstance().get(context, transactionDbo);
    }
}
