/*
 * Builds the JSON for the sales-account split table of one quote or order, plus the flags the page
 * needs to show it. process wraps getData. getData resolves the transaction from the request's
 * "uri", or takes one passed in, and checks the user's access. It then reads either the stored
 * split rows or percentages derived from specifier influence points. Those account-to-percent
 * pairs, kept as strings in a HashMap, become table rows with an account combobox and a percent
 * text field, next to a fixed two-column header. getData sets the API context first, and
 * getUserContext and the split helpers depend on it.
 */
package ingen.oasis.salesaccounts.awi.nww.js.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.interapp.table.TableDataJson;
import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.specifiers.api.GetSpecifiers;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.math.BDMath;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class GetSalesAccountData extends BaseAxiosApi {

    private APIContext ctx;
    /**
     * Auto-split mode of the last transaction read by getData. Each call resets it to true, then
     * replaces it with the transaction's own setting.
     */
    boolean bAutoSplitCalc;
    /**
     * Filled by getColumnHeaders with "Account" and "Percent" on first use and kept for the life
     * of the instance.
     */
    ArrayList<String> columnHeaders = new ArrayList<String>();

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            // Any failure in getData is caught here, so the caller still gets jResponse back, with
            // "Error" and "ErrorMessage" set instead of "SalesAccountData".
            jResponse.set("SalesAccountData", getData(ctx, mon, jResponse, jRequest, mm, null));
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            jResponse.set("Error", "Error getting SalesAccount data: " + ex.toString());
            jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
        }
        return jResponse;
    }

    /**
     * dbo lets a caller pass in a transaction that is already loaded; when it is null, the first
     * transaction object named by the request uri is used. The result always carries the security,
     * order and closing flags, the columns and a row array. The row array is empty without read
     * access or when no quote, order or bid package was found.
     */
    public JObject getData(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm, DBObject dbo) throws Exception {
        JObject jData = new JObject();
        // The context must be set before any getUserContext call below, which would otherwise
        // return null.
        setApiContext(ctx);
        bAutoSplitCalc = true;
        String uriTrimmed = jRequest.getStringForKey("uri");
        // The page id is trimmed only from a non-blank uri; a blank one goes to URIToObject as it
        // is.
        if (!NString.isBlank(uriTrimmed)) {
            uriTrimmed = URIToObject.trimPageId(jRequest.getStringForKey("uri"));
        }
        URIToObject uto = new URIToObject(uriTrimmed);
        if (dbo == null) {
            dbo = uto.getFirstTransactionDBO(getUserContext());
        }
        JObject jSecurity = new JObject();
        // Read and update rights come from the same right code checked at two levels; update is
        // dropped again below on read-only pages.
        boolean bHasReadAccess = getUserContext().hasAccess(2097152, -1);
        boolean bHasUpdateAccess = getUserContext().hasAccess(2097152, 4);
        // isReadOnlyPage lists the page elements where the table stays view-only even for users
        // with update rights.
        if (uto.getURIElement(0) != null && isReadOnlyPage(uto.getURIElement(0))) {
            bHasUpdateAccess = false;
        }
        boolean bCloseReceivable = false;
        boolean bCloseSales = false;
        boolean isOrder = false;
        HashMap<String, String> hmSalesAccounts = new HashMap<>();
        // Only an order sets isOrder and reads the two closing flags from its transaction set; for
        // quotes and bid packages all three stay false.
        if (dbo != null && dbo instanceof CHSC_PO) {
            CHSC_PO po = (CHSC_PO) dbo;
            bAutoSplitCalc = NString.convertStringToBoolean(po.getAutoSplitCalc());
            isOrder = true;
            TransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, getUserContext(), po.getDBID(), po.getPOID());
            bCloseReceivable = poSet.isReceiveableClosed(dbo);
            bCloseSales = poSet.isSalesClosed(dbo);
            hmSalesAccounts = getOrderSalesAccounts(po, bAutoSplitCalc, hmSalesAccounts);
        } else if (dbo != null && dbo instanceof CHSC_QUOTE) {
            CHSC_QUOTE quote = (CHSC_QUOTE) dbo;
            bAutoSplitCalc = NString.convertStringToBoolean(quote.getAutoSplitCalc());
            hmSalesAccounts = getQuoteSalesAccounts(quote, bAutoSplitCalc, hmSalesAccounts);
        } else if (dbo instanceof CHSC_PROJECTBIDPACKAGE) {
            Project_model pm = new Project_model(getUserContext(), uriTrimmed);
            bAutoSplitCalc = NString.convertStringToBoolean(pm.getQuote().getAutoSplitCalc());
            CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(getUserContext(), pm.getQuote().getDBID(), pm.getQuote().getQuoteID());
            hmSalesAccounts = getQuoteSalesAccounts(quote, bAutoSplitCalc, hmSalesAccounts);
        } else if (dbo == null && NString.contains(uriTrimmed, "NewQuote_Project")) {
            bAutoSplitCalc = true;
        }

        jSecurity.set("bHasReadAccess", bHasReadAccess);
        jSecurity.set("bHasUpdateAccess", bHasUpdateAccess);
        jData.set("security", jSecurity);
        jData.set("isOrder", isOrder);
        jData.set("bCloseReceivable", bCloseReceivable);
        jData.set("bCloseSales", bCloseSales);
        jData.set("bAutoSplitCalc", bAutoSplitCalc);
        jData.set("salesAccountsColumns", getColumnsJArray());
        // Rows are built only with read access; the columns are sent in either case.
        jData.set("salesAccountDataRows", bHasReadAccess ? getDataRowsJArray(hmSalesAccounts) : new JArray());
        return jData;
    }

    /**
     * Each map entry becomes one row. The row ids "Row_0", "Row_1" and so on follow the HashMap's
     * iteration order, not the order the entries were added. The stored percent string is
     * converted and formatted with P2Format100 before it fills the text field.
     */
    private JArray getDataRowsJArray(HashMap<String, String> hmSalesAccounts) throws Exception {
        JArray jRows = new JArray();
        // The combobox choice list is loaded once and shared by all rows, and each row's own
        // account is passed as its selected value.
        String[] strArrComboBox = getAllSalesAccounts();
        int rowIdCount = 0;
        for (String strId : hmSalesAccounts.keySet()) {
            JObject jRow = new JObject();
            BigDecimal bdPercentValue = BDMath.convert(hmSalesAccounts.get(strId));
            String strPercentFormatted = Styles.getInstance().P2Format100(bdPercentValue);
            TableDataJson tdjCmbBox = new TableDataJson("Account:Row_" + rowIdCount, strId, null, null, "combobox");
            tdjCmbBox.setDataForComboBox(strArrComboBox, strId);
            tdjCmbBox.setDataInputStyle("min-width:200px;");
            jRow.set("Account", tdjCmbBox.getJson());
            TableDataJson tdjPercentColumn = new TableDataJson("Percent:Row_" + rowIdCount, strPercentFormatted, null, null, "textfield");
            tdjPercentColumn.setDataInputStyle("display:flex; justify-content:center; text-align:end;");
            jRow.set("Percent", tdjPercentColumn.getJson());
            jRows.add(jRow);
            rowIdCount++;
        }
        return jRows;
    }

    /**
     * "Percent" gets a percent column definition and every other header is typed as text, all
     * sorted ascending.
     */
    private JArray getColumnsJArray() throws Exception {
        JArray jArr = new JArray();
        for (String str : getColumnHeaders()) {
            if (NString.equals(str, "Percent")) {
                jArr.add(new TableColumnJson(str, ColumnSortOrder.ASC, ColumnDefinition.PERCENT).getJson());
                continue;
            }
            jArr.add(new TableColumnJson(str, ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
        }
        return jArr;
    }

    /**
     * Returns the combobox choices, with a single-space entry first as an empty choice. For each
     * sales account, if a user exists under the account's ID, that user's ID is listed; otherwise
     * the account ID itself is listed. The list is then copied into an array of the same size.
     */
    public String[] getAllSalesAccounts() throws Exception {
        String[] arrSalesAccountIds = null;
        ArrayList<String> arrListSalesAccountIds = new ArrayList<>();
        arrListSalesAccountIds.add(" ");
        CHSC_ACCOUNT[] salesAccounts = CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(getUserContext(), true);
        for (CHSC_ACCOUNT salesAccount : salesAccounts) {
            CHSC_USERS user = CHSC_USERS.getUser(getUserContext(), salesAccount.getAccountID());
            if (user != null) {
                arrListSalesAccountIds.add(user.getUserID());
            } else {
                arrListSalesAccountIds.add(salesAccount.getAccountID());
            }
        }
        arrSalesAccountIds = new String[arrListSalesAccountIds.size()];
        int count = 0;
        for (String id : arrListSalesAccountIds) {
            arrSalesAccountIds[count++]  = id;
        }
        return arrSalesAccountIds;
    }

    /**
     * Adds the two headers only while the list is empty, so repeated calls on one instance don't
     * duplicate them.
     */
    private ArrayList<String> getColumnHeaders() {
        if (columnHeaders == null || columnHeaders.size() <= 0) {
            columnHeaders.add("Account");
            columnHeaders.add("Percent");
        }
        return columnHeaders;
    }

    public APIContext getApiContext() {
        return ctx;
    }

    public void setApiContext(APIContext ctx) {
        this.ctx = ctx;
    }

    /**
     * Returns null until setApiContext has been called.
     */
    public UserContext getUserContext() {
        if (getApiContext() != null) {
            return getApiContext().getUserContext();
        }
        return null;
    }

    /**
     * Fills hmSalesAccounts with account-ID-to-percent strings for an order and returns the same
     * map. In auto-split mode the percentages are computed from the order's specifiers; otherwise
     * the stored order splits are copied, with each percent in plain notation.
     */
    public HashMap<String, String> getOrderSalesAccounts(CHSC_PO po, boolean bAutoSplitCalc, HashMap<String, String> hmSalesAccounts) throws Exception {
        if (bAutoSplitCalc) {
            GetSpecifiers getSpecifiers = new GetSpecifiers();
            getSpecifiers.setApiContext(getApiContext());
            List<ICustomerWithRole> specifiers = getSpecifiers.getOrderSpecifiers(po);
            HashMap<String, Integer> hmSalesAccountsWithInfluencePoints = new HashMap<>();
            int nTotalInfluence = 0;
            // Each specifier's sales user is mapped to an account, first by the user's account ID
            // and then, if that finds nothing, by the user's own ID. Specifiers with no user or no
            // account are skipped and add nothing to the total. Points from several specifiers on
            // one account are summed.
            for (ICustomerWithRole specifier : specifiers) {
                String strSalesUserId = specifier.getSalesUserID();
                CHSC_USERS user = CHSC_USERS.getUser(getUserContext(), strSalesUserId);
                if (user != null) {
                    CHSC_ACCOUNT account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(getUserContext(), user.getAccountID());
                    if (account != null) {
                        String strAccountId = account.getAccountID();
                        int influence = specifier.getSalesInfluence();
                        nTotalInfluence += influence;
                        Object o = hmSalesAccountsWithInfluencePoints.get(strAccountId);
                        if (o == null) {
                            hmSalesAccountsWithInfluencePoints.put(strAccountId, influence);
                        } else {
                            int i = (int) o;
                            hmSalesAccountsWithInfluencePoints.put(strAccountId, influence + i);
                        }
                    } else {
                        account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(getUserContext(), user.getUserID());
                        if (account != null) {
                            String strAccountId = account.getAccountID();
                            int influence = specifier.getSalesInfluence();
                            nTotalInfluence += influence;
                            Object o = hmSalesAccountsWithInfluencePoints.get(strAccountId);
                            if (o == null) {
                                hmSalesAccountsWithInfluencePoints.put(strAccountId, influence);
                            } else {
                                int i = (int) o;
                                hmSalesAccountsWithInfluencePoints.put(strAccountId, influence + i);
                            }
                        }
                    }
                }
            }

            // Each account's share is its points over the total, divided with scale 4 and
            // multiplied by 100. For example, points 3 and 1 on two accounts give a total of 4, so
            // the shares 3/4 and 1/4 become 75 and 25. With a total of zero no entry is added, so
            // the order shows no rows.
            BigDecimal bdTotalInfluence = BDMath.convert(nTotalInfluence + "");
            if (!BDMath.equal(bdTotalInfluence, BigDecimal.ZERO)) {
                for (String strId : hmSalesAccountsWithInfluencePoints.keySet()) {
                    BigDecimal bdSalesInfluencePoints = BDMath.convert(hmSalesAccountsWithInfluencePoints.get(strId) + "");
                    BigDecimal bdSalesPercentage = BDMath.divide(bdSalesInfluencePoints, bdTotalInfluence, 4).multiply(BigDecimal.valueOf(100));
                    hmSalesAccounts.put(strId, bdSalesPercentage + "");
                }
            }
        } else {
            // Manual mode: each stored split becomes one entry, and two splits on the same account
            // leave only the later percent in the map.
            CHSC_POSPLIT[] splits = CHSC_POSPLIT.getAllForPO(getUserContext(), po);
            for (CHSC_POSPLIT split : splits) {
                hmSalesAccounts.put(split.getAccountID(), split.getPercentOfCommission().toPlainString());
            }
        }
        return hmSalesAccounts;
    }

    /**
     * Works like getOrderSalesAccounts but reads the quote's specifiers and splits; the two differ
     * only when the total is zero.
     */
    public HashMap<String, String> getQuoteSalesAccounts(CHSC_QUOTE quote, boolean bAutoSplitCalc, HashMap<String, String> hmSalesAccounts) throws Exception {
        if (bAutoSplitCalc) {
            GetSpecifiers getSpecifiers = new GetSpecifiers();
            getSpecifiers.setApiContext(getApiContext());
            List<ICustomerWithRole> specifiers = getSpecifiers.getQuoteSpecifiers(quote);
            HashMap<String, Integer> hmSalesAccountsWithInfluencePoints = new HashMap<>();
            int nTotalInfluence = 0;
            for (ICustomerWithRole specifier : specifiers) {
                String strSalesUserId = specifier.getSalesUserID();
                CHSC_USERS user = CHSC_USERS.getUser(getUserContext(), strSalesUserId);
                if (user != null) {
                    CHSC_ACCOUNT account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(getUserContext(), user.getAccountID());
                    if (account != null) {
                        String strAccountId = account.getAccountID();
                        int influence = specifier.getSalesInfluence();
                        nTotalInfluence += influence;
                        Object o = hmSalesAccountsWithInfluencePoints.get(strAccountId);
                        if (o == null) {
                            hmSalesAccountsWithInfluencePoints.put(strAccountId, influence);
                        } else {
                            int i = (int) o;
                            hmSalesAccountsWithInfluencePoints.put(strAccountId, influence + i);
                        }
                    } else {
                        account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(getUserContext(), user.getUserID());
                        if (account != null) {
                            String strAccountId = account.getAccountID();
                            int influence = specifier.getSalesInfluence();
                            nTotalInfluence += influence;
                            Object o = hmSalesAccountsWithInfluencePoints.get(strAccountId);
                            if (o == null) {
                                hmSalesAccountsWithInfluencePoints.put(strAccountId, influence);
                            } else {
                                int i = (int) o;
                                hmSalesAccountsWithInfluencePoints.put(strAccountId, influence + i);
                            }
                        }
                    }
                }
            }

            BigDecimal bdTotalInfluence = BDMath.convert(nTotalInfluence + "");
            if (!BDMath.equal(bdTotalInfluence, BigDecimal.ZERO)) {
                for (String strId : hmSalesAccountsWithInfluencePoints.keySet()) {
                    BigDecimal bdSalesInfluencePoints = BDMath.convert(hmSalesAccountsWithInfluencePoints.get(strId) + "");
                    BigDecimal bdSalesPercentage = BDMath.divide(bdSalesInfluencePoints, bdTotalInfluence, 4).multiply(BigDecimal.valueOf(100));
                    hmSalesAccounts.put(strId, bdSalesPercentage + "");
                }
            } else {
                for (String strId : hmSalesAccountsWithInfluencePoints.keySet()) {
                    hmSalesAccounts.put(strId, BigDecimal.ZERO + "");
                }
            }
        } else {
            // Stored quote splits are looked up by the quote's DB and quote IDs.
            CHSC_QUOTESPLIT[] splits = CHSC_QUOTESPLIT.getAllForQuote(getUserContext(), quote.getDBID(), quote.getQuoteID());
            for (CHSC_QUOTESPLIT split : splits) {
                hmSalesAccounts.put(split.getAccountID(), split.getPercentOfCommission().toPlainString());
            }
        }
        return hmSalesAccounts;
    }

    /**
     * Page elements treated as read-only for this table; any other element, including an unknown
     * one, keeps the update right.
     */
    private boolean isReadOnlyPage(String uriElement) {
        switch (uriElement) {
            case "OrderEditorGeneral":
            case "PhaseEditorGeneral":
                return true;
        }
        return false;
    }
}
