/*
 * Builds ITransaction objects from stored conversation links, project phases (bid packages),
 * quotes and purchase orders. A stored CONVERSATION_TRANSACTION becomes a URI through the
 * transaction object type registered for its parent type. That URI is resolved to its first
 * transaction DBObject, which is dispatched by runtime class to a quote, phase or PO builder. Most
 * entry points come in a plain form that gives only name and URI, and a WithDetails form that also
 * looks up people, rank, vertical, status, sell total and distributor names. The class keeps no
 * per-instance state and is reached through a lazily created singleton.
 */
package ingen.oasis.conversations.model.transaction;

import ingen.oasis.conversations.data.CONVERSATION_TRANSACTION;
import ingen.oasis.conversations.data.CONVERSATION_TRANSACTION_Factory;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.objects.types.IOasisObjectType;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes.grp.Sell;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.math.Currency;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

public class TransactionFactory {

    /**
     * Set lazily by getInstance. The null check and the assignment are not synchronized, so
     * concurrent first calls may each construct an instance; since there are no instance fields,
     * any of them behaves the same.
     */
    private static TransactionFactory fact;

    public static TransactionFactory getInstance() {
        if (fact == null) {
            fact = new TransactionFactory();
        }
        return fact;
    }

    /**
     * Loads every link row for the conversation and builds a detailed transaction from each. Rows
     * whose URI resolves to something other than a quote, phase or PO come back null and are
     * dropped by newTransactionWithDetails.
     */
    public List<ITransaction> getWithDetails(UserContext userContext,
            int conversationId, String conversationDbId)
            throws SQLException {

        List<CONVERSATION_TRANSACTION> transactionDbos
        = CONVERSATION_TRANSACTION_Factory.getInstance()
        .getAllForConversation(userContext, conversationDbId,
                conversationId);

        List<ITransaction> transactions = newTransactionWithDetails(
                userContext, transactionDbos);

        return transactions;
    }

    /**
     * Resolves one URI to a plain transaction. Returns null when the URI's first transaction DBO
     * is not a CHSC_QUOTE, CHSC_PROJECTBIDPACKAGE or CHSC_PO.
     */
    public ITransaction get(UserContext context, String transactionUri)
            throws SQLException {
        return getTransaction(context, transactionUri);
    }

    /**
     * Plain counterpart of getWithDetails: same rows, but each goes through get(context, row), so
     * no user, rank or sell lookups are made.
     */
    public List<ITransaction> get(UserContext userContext, int conversationId,
            String conversationDbId) throws SQLException {

        List<CONVERSATION_TRANSACTION> transactionDbos
        = CONVERSATION_TRANSACTION_Factory.getInstance()
        .getAllForConversation(userContext, conversationDbId,
                conversationId);

        List<ITransaction> transactions = newTransaction(
                userContext, transactionDbos);

        return transactions;

    }

    /**
     * Takes the id and db id from the conversation and delegates to the three-argument get.
     */
    public List<ITransaction> get(UserContext context, IConversation conversation)
            throws SQLException {
        return get(context, conversation.getId(), conversation.getDbId());
    }

    /**
     * Builds plain quote transactions for phases, skipping null entries. Each phase's URI comes
     * from URICreator. The phase builder returns a new object or throws, so every non-null phase
     * produces exactly one entry.
     */
    public List<ITransaction> getQuoteTransations(UserContext context,
            List<CHSC_PROJECTBIDPACKAGE> phases) throws SQLException {
        List<ITransaction> transactions = new ArrayList<>();

        for (int idx = 0; idx < phases.size(); idx++) {
            CHSC_PROJECTBIDPACKAGE phase = phases.get(idx);
            if (phase != null) {
                URICreator uriCreator = new URICreator();
                uriCreator.add(phase);
                String uri = uriCreator.getURI();
                QuoteTransaction quoteTransaction = getQuoteTransaction(phase, context, uri);
                if (quoteTransaction != null) {
                    transactions.add(quoteTransaction);
                }
            }
        }
        return transactions;
    }

    /**
     * Entries are not null-checked here. Phases whose getLastBid returns null produce no
     * transaction and are omitted, so the result can be shorter than the input.
     */
    public List<ITransaction> getQuoteTransationsWithDetails(UserContext context,
            List<CHSC_PROJECTBIDPACKAGE> phases)
            throws SQLException {
        List<ITransaction> transactions = new ArrayList<>();

        for (int idx = 0; idx < phases.size(); idx++) {
            CHSC_PROJECTBIDPACKAGE phase = phases.get(idx);
            URICreator uriCreator = new URICreator();
            uriCreator.add(phase);
            String uri = uriCreator.getURI();
            QuoteTransaction quoteTransaction
            = getQuoteTransactionWithDetails(phase, context, uri);
            if (quoteTransaction != null) {
                transactions.add(quoteTransaction);
            }
        }

        return transactions;
    }

    /**
     * Detailed quote built from a CHSC_QUOTE. The name is the quote's project text, then " - ",
     * then the parent bid package name if one is found; for example "Tower" and "Phase 2" give
     * "Tower - Phase 2", and "Tower - " when there is no package. Rank stays "N/A" without a
     * package. The URI is kept unprefixed, and vertical, sell, update date and status are left
     * null.
     */
    private QuoteTransaction getQuoteTransactionWithDetails(CHSC_QUOTE quote, UserContext context,
            String uri) throws SQLException {

        String rank = "N/A";

        StringBuilder name = new StringBuilder();
        name.append(quote.getProject());
        name.append(" - ");

        // Finds the parent bid package from the quote's parent DBID, ID and SubID on any
        // connection from the context.
        CHSC_PROJECTBIDPACKAGE proj
        = CHSC_PROJECTBIDPACKAGE.getProjectBid(
                context.getAnyConnection(),
                quote.getParentDBID(), quote.getParentID(),
                quote.getParentSubID());
        if (proj != null) {
            name.append(proj.getPackageName());
            rank = getRank(context, proj.getProjectRank());
        }

        // A blank quoter ID is kept as it is; otherwise it is replaced with the user's full name.
        String quoter = quote.getQuoterUserID();
        if (!NString.isBlank(quoter)) {
            quoter = CHSC_USERS.getUserFullName(context, quoter);
        }

        QuoteTransaction quoteTransaction
        = new QuoteTransaction(uri, name.toString(), quoter, rank);

        return quoteTransaction;
    }

    /**
     * Detailed quote built from a phase, returning null when the phase has no last bid, so callers
     * must filter the result. The name is the project name, " - ", then the package name. The
     * project comes from the phase's DBID and project ID.
     */
    private QuoteTransaction getQuoteTransactionWithDetails(CHSC_PROJECTBIDPACKAGE phase,
            UserContext context, String uri)
            throws SQLException {

        QuoteTransaction quoteTransaction = null;

        CHSC_PROJECT project = CHSC_PROJECT.getProject(context,
                phase.getDBID(), phase.getProjectID());

        StringBuilder name = new StringBuilder();
        name.append(project.getProjectName());
        name.append(" - ");
        name.append(phase.getPackageName());

        // The most recent bid supplies the quoter, sell total, update date and status; without it
        // no transaction is built.
        CHSC_QUOTE activeBid = phase.getLastBid(context);

        String quoter = "-";
        String sell = "-";
        Date updateDate = Calendar.getInstance().getTime();

        if (activeBid != null) {
            quoter = activeBid.getQuoterUserID();
            if (!NString.isBlank(quoter)) {
                quoter = CHSC_USERS.getUserFullName(context, quoter);
            }

            // Loads the full QUOTE record for the bid's DBID and quote ID, which getQuoteSell
            // needs to compute the sell total.
            QUOTE quote = QUOTE_Factory.getInstance().getQuote(context, activeBid.getDBID(), activeBid.getQuoteID());

            sell = getQuoteSell(context, quote);

            updateDate = activeBid.getUpdateDate();

            // Rank and vertical come from the phase and status comes from the bid; each lookup
            // falls back to "N/A" when no row matches.
            String rank = getRank(context, phase.getProjectRank());

            String vertical = getQuoteVertical(context, phase.getVertical());

            String status = getQuoteStatus(context, activeBid.getStatus());

            quoteTransaction = new QuoteTransaction(uri, name.toString(), quoter, rank);
            quoteTransaction.setVertical(vertical);
            quoteTransaction.setSell(sell);
            quoteTransaction.setUpdateDate(updateDate);
            quoteTransaction.setStatus(status);
        }
        return quoteTransaction;
    }

    /**
     * Plain order transactions. Null POs are skipped, and every other PO yields one entry whose
     * URI is left unprefixed.
     */
    public List<ITransaction> getOrderTransactions(UserContext context,
            List<CHSC_PO> pos) throws SQLException {
        List<ITransaction> transactions = new ArrayList<>();

        for (int idx = 0; idx < pos.size(); idx++) {
            CHSC_PO po = pos.get(idx);
            if (po != null) {
                URICreator uriCreator = new URICreator();
                uriCreator.add(po);
                String uri = uriCreator.getURI();
                ITransaction transaction = getOrderTransaction(po, context, uri);
                transactions.add(transaction);
            }
        }
        return transactions;
    }

    /**
     * Detailed counterpart of getOrderTransactions without the null check on entries; each PO
     * yields one entry from getOrderTransactionWithDetails.
     */
    public List<ITransaction> getOrderTransactionsWithDetails(
            UserContext context, List<CHSC_PO> pos) throws SQLException {
        List<ITransaction> transactions = new ArrayList<>();

        for (int idx = 0; idx < pos.size(); idx++) {
            CHSC_PO po = pos.get(idx);
            URICreator uriCreator = new URICreator();
            uriCreator.add(po);
            String uri = uriCreator.getURI();
            ITransaction transaction = getOrderTransactionWithDetails(po, context, uri);
            transactions.add(transaction);
        }
        return transactions;

    }

    /**
     * Builds the URI from the row's parent DBID, ID and SubID using the object type registered for
     * its parent type, then resolves it through getTransactionWithDetails.
     */
    public ITransaction getWithDetails(
            UserContext context, CONVERSATION_TRANSACTION transactionDbo) throws SQLException {

        IOasisObjectType objectType = ObjectTypeRegistry.getInstance()
                .getOasisTransactionObjectType(transactionDbo.getParentType());
        String uri = objectType.getURI(transactionDbo.getParentDBID(),
                transactionDbo.getParentID(),
                transactionDbo.getParentSubID());

        return getTransactionWithDetails(context, uri);
    }

    /**
     * Same URI construction as getWithDetails, but resolves through the plain getTransaction.
     */
    public ITransaction get(UserContext context, CONVERSATION_TRANSACTION transactionDbo)  throws SQLException {

        IOasisObjectType objectType = ObjectTypeRegistry.getInstance()
                .getOasisTransactionObjectType(transactionDbo.getParentType());
        String uri = objectType.getURI(transactionDbo.getParentDBID(),
                transactionDbo.getParentID(),
                transactionDbo.getParentSubID());

        return getTransaction(context, uri);
    }

    /**
     * Returns the first transaction DBObject for the URI. It can be any subtype or null, which is
     * why both dispatchers test with instanceof.
     */
    private DBObject getDboObject(String uri, UserContext context) throws SQLException  {
        return new URIToObject(uri).getFirstTransactionDBO(context);
    }

    /**
     * Dispatch order is quote, then phase, then PO. A null or unmatched DBObject fails every
     * instanceof test, is logged with its URI, and yields null.
     */
    private ITransaction getTransactionWithDetails(UserContext context, String uri) throws SQLException {
        DBObject dbo = getDboObject(uri, context);
        if (dbo instanceof CHSC_QUOTE) {
            return getQuoteTransactionWithDetails((CHSC_QUOTE)dbo, context,uri);
        } else if (dbo instanceof CHSC_PROJECTBIDPACKAGE) {
            return getQuoteTransactionWithDetails((CHSC_PROJECTBIDPACKAGE)dbo, context,uri);
        } else if (dbo instanceof CHSC_PO) {
            CHSC_PO po = (CHSC_PO)dbo;
            return getOrderTransactionWithDetails(po, context,uri);
        } else {
            Debug.getInstance().log("This dbo uri mapped to a conversation doesn't match a quote, phase, or po: " + uri);
        }
        return null;
    }

    /**
     * Same dispatch as getTransactionWithDetails, but unmatched or null objects return null
     * without logging.
     */
    private ITransaction getTransaction(UserContext context, String uri)
            throws SQLException {
        DBObject dbo = getDboObject(uri, context);
        if (dbo instanceof CHSC_QUOTE) {
            return getQuoteTransaction((CHSC_QUOTE)dbo, context,uri);
        } else if (dbo instanceof CHSC_PROJECTBIDPACKAGE) {
            return getQuoteTransaction((CHSC_PROJECTBIDPACKAGE)dbo, context,uri);
        } else if (dbo instanceof CHSC_PO) {
            CHSC_PO po = (CHSC_PO)dbo;
            return getOrderTransaction(po, context,uri);
        }
        return null;
    }

    /**
     * Plain quote: the name is built as in the detailed form, and the URI is prefixed with
     * "ProjectSalesViewGeneral:". A URI u is therefore stored as "ProjectSalesViewGeneral:u".
     */
    private QuoteTransaction getQuoteTransaction(CHSC_QUOTE quote, UserContext context, String uri)
            throws SQLException {

        StringBuilder name = new StringBuilder();
        name.append(quote.getProject());
        name.append(" - ");

        CHSC_PROJECTBIDPACKAGE proj
        = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(),
                quote.getParentDBID(), quote.getParentID(),
                quote.getParentSubID());
        if (proj != null) {
            name.append(proj.getPackageName());
        }

        StringBuilder newUri = new StringBuilder("ProjectSalesViewGeneral:");
        newUri.append(uri);
        QuoteTransaction quoteTransaction = new QuoteTransaction(newUri.toString(), name.toString());
        return quoteTransaction;
    }

    /**
     * Plain phase: the name is project name, " - ", package name, with the same URI prefix. No bid
     * is consulted, so a phase without bids still produces an entry here.
     */
    private QuoteTransaction getQuoteTransaction(CHSC_PROJECTBIDPACKAGE quote, UserContext context, String uri)
            throws SQLException {

        CHSC_PROJECT project = CHSC_PROJECT.getProject(context,
                quote.getDBID(), quote.getProjectID());

        StringBuilder name = new StringBuilder();
        name.append(project.getProjectName());
        name.append(" - ");
        name.append(quote.getPackageName());

        StringBuilder newUri = new StringBuilder("ProjectSalesViewGeneral:");
        newUri.append(uri);

        QuoteTransaction quoteTransaction = new QuoteTransaction(newUri.toString(), name.toString());
        return quoteTransaction;
    }

    /**
     * The name is the PO number and the description is the manufacturer name looked up by the PO's
     * manufacturer ID.
     */
    private ITransaction getOrderTransaction(CHSC_PO po,
            UserContext context, String uri)
                    throws SQLException {

        String poNumber = po.getPONumber();
        String manufacturerName = CHSC_MANUFACTURERS_Factory
                .getInstance().getManufacturerName(context,
                        po.getManufacturerID());

        return new OrderTransaction(poNumber, manufacturerName, uri);
    }

    /**
     * Extends the plain order with the CSR's full name, the PO's project text as is, and the
     * distributor's name as customer. A blank CSR or distributor ID is passed through unchanged
     * instead of being looked up.
     */
    private ITransaction getOrderTransactionWithDetails(CHSC_PO po,
            UserContext context, String uri)
                    throws SQLException {

        String poNumber = po.getPONumber();
        String manufacturerName = CHSC_MANUFACTURERS_Factory
                .getInstance().getManufacturerName(context,
                        po.getManufacturerID());

        String csr = po.getCSRUserID();
        if (!NString.isBlank(csr)) {
            csr = CHSC_USERS.getUserFullName(context,
                    csr);
        }

        String project = po.getProject();

        String customer = po.getDistributorID();
        if (!NString.isBlank(customer)) {
            customer = CHSC_DISTRIBUTORS_Factory.getInstance()
                    .getDistributorName(context, customer);
        }

        ITransaction orderTransaction = new OrderTransaction(
                poNumber, manufacturerName, uri,
                csr, project, customer);

        return orderTransaction;
    }

    /**
     * Converts each stored link with getWithDetails and keeps only non-null results, so unmatched
     * links silently disappear from the list.
     */
    private List<ITransaction> newTransactionWithDetails(
            UserContext context,
            List<CONVERSATION_TRANSACTION> transactionDbos)
                    throws SQLException {
        List<ITransaction> transactions = new ArrayList<>();
        for (CONVERSATION_TRANSACTION transactionDbo : transactionDbos) {
            ITransaction transaction =
                    getWithDetails(context, transactionDbo);
            if (transaction != null) {
                transactions.add(transaction);
            }
        }
        return transactions;
    }

    /**
     * Plain counterpart of newTransactionWithDetails, using get for each row and dropping null
     * results.
     */
    private List<ITransaction> newTransaction(
            UserContext context,
            List<CONVERSATION_TRANSACTION> transactionDbos)
                    throws SQLException {
        List<ITransaction> transactions = new ArrayList<>();
        for (CONVERSATION_TRANSACTION transactionDbo : transactionDbos) {
            ITransaction transaction =
                    get(context, transactionDbo);
            if (transaction != null) {
                transactions.add(transaction);
            }
        }
        return transactions;
    }

    /**
     * Maps a rank code to its name, or to "N/A" when no rank row has that code.
     */
    private String getRank(UserContext context, int projectRankId) throws SQLException {

        CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByCode(context.getAnyConnection(),
                projectRankId);
        return rank != null ? rank.getName() : "N/A";
    }

    /**
     * Looks up the vertical row by the phase's vertical string and returns its display value, or
     * "N/A" when none matches.
     */
    private String getQuoteVertical(UserContext context, String verticalName) {
        CHSC_PROJECTVERTICAL verticalDbo = CHSC_PROJECTVERTICAL.getByName(
                context.getAnyConnection(), verticalName);
        return verticalDbo != null ? verticalDbo.getVertical() : "N/A";
    }

    /**
     * Computes the quote's sell total by running the Sell calculator over the quote's transaction
     * set and formatting it with its currency symbol. Any exception is logged and gives "$0 USD",
     * the same text as a null result, so a failed calculation reads as a zero sell.
     */
    private String getQuoteSell(UserContext context, QUOTE quote) {
        try {
            Sell sellCalculator = new Sell();
            IQuoteTransactionSet transactionSet = QuoteTransactionSet_Factory.getInstance()
                    .getTransactionSet(null, context, quote);
            Currency sell = (Currency) sellCalculator.getValue(context, transactionSet);
            return sell != null ? sell.formatSymbol() : "$0 USD";
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return "$0 USD";
    }

    /**
     * An SQLException is logged and reported as "N/A", the same as an unknown status code.
     */
    private String getQuoteStatus(UserContext context, int status) {
        try {
            CHSC_QUOTE_STATUS statusDbo = CHSC_QUOTE_STATUS.getByCodeWC(context.getAnyConnection(),
                    status);
            return statusDbo != null ? statusDbo.getName() : "N/A";
        } catch (SQLException ex) {
            Debug.getInstance().log(ex);
        }
        return "N/A";
    }
}
