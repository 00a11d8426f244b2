package ingen.oasis.conversations.apis.transaction;

import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.TransactionFactory;
import ingen.oasis.conversations.model.transaction.TransactionJsonArray;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

/**
 * Searches orders or quotes by the "transactionName" query parameter and returns them as
 * "foundTransactions".
 */
public class Search extends BaseAxiosApi {

    private final String TRANSACTION_TYPE_KEY = "transactionType";
    private final String TRANSACTION_NAME_KEY = "transactionName";
    private final String ORDER_TRANSACTION_TYPE = "order";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        List<ITransaction> foundTransactions = new ArrayList<>();
        String transactionType = getTransactionType(ctx);
        String transactionName = getTransactionName(ctx);

        // "foundTransactions" is set only after the whole search and the JSON conversion succeed.
        // Any failure sets only "error", so no partial list is ever returned.
        try {
            // Any type other than "order" falls through to the quote search, unrecognised values
            // included.
            if (isOrderSearch(transactionType)) {
                List<ITransaction> transactions = searchForOrders(ctx, transactionName);
                foundTransactions.addAll(transactions);
            } else {
                List<ITransaction> transactions = searchForQuotes(transactionName, ctx);
                foundTransactions.addAll(transactions);
            }

            final String jsonArray = new TransactionJsonArray(foundTransactions).getJson();
            response.set("foundTransactions", new JArray(jsonArray));
        } catch (Exception ex) {
            Debug.getInstance().log("Could not find any transactions");
            Debug.getInstance().log(ex);
            response.set("error", "Could not find any transactions");
        }

        return response;
    }

    private List<ITransaction> searchForOrders(APIContext ctx, String transactionName) throws SQLException {
        List<CHSC_PO> orders = CHSC_PO_Factory.getInstance().getByPoNumber(ctx.getUserContext(), transactionName);
        final List<ITransaction> transactions = TransactionFactory.getInstance().getOrderTransactions(ctx.getUserContext(), orders);

        return transactions;
    }

    private List<ITransaction> searchForQuotes(String transactionName, APIContext ctx) throws SQLException {
        // Quote transactions are built from project bid packages, not from the quote rows
        // themselves.
        List<CHSC_PROJECTBIDPACKAGE> quotes = new ArrayList<>();
        quotes.addAll(getQuotesByPhaseName(ctx, transactionName));
        final List<ITransaction> transactions = TransactionFactory.getInstance().getQuoteTransations(ctx.getUserContext(), quotes);

        return transactions;
    }

    /**
     * Each matching quote is resolved to its bid package by its DBID, parent ID and parent sub ID.
     * The result has one entry per quote, in the order the factory returned them. The 20 and -1
     * are passed to the factory as given.
     */
    private List<CHSC_PROJECTBIDPACKAGE> getQuotesByPhaseName(APIContext ctx, String quoteNumber) throws SQLException {
        List<CHSC_QUOTE> quotes = CHSC_QUOTE_Factory.getInstance().getByPhaseNameWithLimit(
                ctx.getUserContext(),
                quoteNumber,
                20,
                -1);

        List<CHSC_PROJECTBIDPACKAGE> phases = new ArrayList<>();

        for (CHSC_QUOTE quote : quotes) {
            CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(
                    ctx.getUserContext().getAnyConnection(),
                            quote.getDBID(),
                            quote.getParentID(),
                            quote.getParentSubID());

            phases.add(phase);
        }

        return phases;
    }

    /**
     * The value is lowercased first, so "Order" and "ORDER" also select the order search.
     */
    private boolean isOrderSearch(String transactionType) {
        return transactionType.toLowerCase().equals(ORDER_TRANSACTION_TYPE);
    }

    private String getTransactionType(APIContext ctx) {
        return getQueryParam(ctx, TRANSACTION_TYPE_KEY);
    }

    private String getTransactionName(APIContext ctx) {
        return getQueryParam(ctx, TRANSACTION_NAME_KEY);
    }
}
