/*
 * Saves the sales-account split table sent by the page back to the transaction named in the
 * request. process reads the uri, the row array and two closing flags from the "data" object,
 * resolves the transaction, and branches on its type. Quote splits are replaced; an order gets its
 * closing flags and splits, then its transaction set is saved and committed; a new project quote
 * or a submittal only reports success. The two save helpers turn table rows into split objects and
 * hand them to the transaction in one call. getUserContext depends on the API context, which
 * process sets first.
 */
package ingen.oasis.salesaccounts.awi.nww.js.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.table.TableDataJson;
import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.math.BDMath;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class SaveSalesAccountsData extends BaseAxiosApi {
    private APIContext ctx;

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            JObject jData = new JObject();
            setApiContext(ctx);
            boolean bSuccess = false;
            // The request must carry data.uri and data.salesAccountData, with a salesAccounts
            // array and the two closing flags. Any exception while reading them is caught below
            // and reported as an error.
            JObject requestData = jRequest.getObjectAtPath("data");
            String uriTrimmed = requestData.getStringForKey("uri");
            JObject salesAccountData = requestData.getObjectAtPath("salesAccountData");
            JArray jSalesAccounts = salesAccountData.getArrayAtPath("salesAccounts");
            boolean bCloseReceivable = salesAccountData.getBooleanForKey("bCloseReceivable");
            boolean bCloseSales = salesAccountData.getBooleanForKey("bCloseSales");

            if (!NString.isBlank(uriTrimmed)) {
                uriTrimmed = URIToObject.trimPageId(uriTrimmed);
            }
            URIToObject uto = new URIToObject(uriTrimmed);
            DBObject dbo = uto.getFirstTransactionDBO(getUserContext());
            // Order of checks matters: a quote is tested first, so a uri containing
            // "NewQuote_Project" takes the branch that saves nothing for any transaction that is
            // not a quote.
            if (dbo instanceof CHSC_QUOTE) {
                CHSC_QUOTE quote = (CHSC_QUOTE) dbo;
                bSuccess = saveQuoteSalesAccounts(quote, jSalesAccounts);
            } else if (NString.contains(uriTrimmed, "NewQuote_Project")) {
                bSuccess = true;
            } else if (dbo instanceof CHSC_PO) {
                CHSC_PO po = (CHSC_PO) dbo;
                TransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, getUserContext(), po.getDBID(), po.getPOID());
                // The closing flags are applied before the splits and written by poSet.save even
                // when no row array was sent; in that case bSuccess stays false.
                poSet.setReceiveableClosed(dbo, bCloseReceivable);
                poSet.setSalesClosed(dbo, bCloseSales);
                if (jSalesAccounts != null && po !=null) {
                    bSuccess = saveOrderSalesAccounts(po, jSalesAccounts);
                }
                poSet.save();
                // The commit runs after both the split replacement and the transaction set save.
                getUserContext().commit();
            } else if (dbo instanceof CHSC_SUBMITTAL) {
                System.out.println("ingen.oasis.specifiers.api.GetSpecifiers.process()");
                bSuccess = true;
            } else {
                // Any other transaction type, or no transaction at all, ends here and is reported
                // through the catch block, with no "SaveData" in the response.
                throw new Exception("Couldn't find transaction type for URL:" + uriTrimmed);
            }
            jData.set("Success", bSuccess);
            jResponse.set("SaveData", jData);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            jResponse.set("Error", "Error Sales Account data: " + ex.toString());
            jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
        }
        return jResponse;
    }

    private APIContext getApiContext() {
        return ctx;
    }

    public void setApiContext(APIContext ctx) {
        this.ctx = ctx;
    }

    /**
     * Returns null until setApiContext has been called, which is why process sets the context
     * first.
     */
    private UserContext getUserContext() {
        if (getApiContext() != null) {
            return getApiContext().getUserContext();
        }
        return null;
    }

    /**
     * Builds one split for each row whose Account and Percent cells both hold a non-blank value,
     * parsing the percent with BDMath.convert. Null rows and rows with a blank cell are skipped.
     * The full list, which may be empty, goes to the order in one call whose result becomes the
     * success flag.
     */
    private boolean saveOrderSalesAccounts(CHSC_PO po, JArray jSalesAccounts) throws SQLException {
        ArrayList<CHSC_POSPLIT> splits = new ArrayList<>();
        for (int i = 0; i <= jSalesAccounts.getSize()-1; i++) {
             JObject jObj = jSalesAccounts.getObject(i);
             if (jObj != null) {
                TableDataJson tdjAccount = new TableDataJson(jObj.getObjectAtPath("Account"));
                TableDataJson tdjPercent = new TableDataJson(jObj.getObjectAtPath("Percent"));
                String strAccountID = tdjAccount.getDataValue();
                String strPercent = tdjPercent.getDataValue();
                if (!NString.isBlank(strAccountID) && !NString.isBlank(strPercent)) {
                    CHSC_POSPLIT split = new CHSC_POSPLIT(po);
                    split.setAccountID(strAccountID);
                    split.setPercentOfCommission(BDMath.convert(strPercent));
                    splits.add(split);
                }
             }
        }
        return po.clearAndSetNewSplitsForPo(getUserContext(), splits.toArray(new CHSC_POSPLIT[0]));
    }

    /**
     * Handles rows the same way as saveOrderSalesAccounts, but each split is created from the
     * quote's DB and quote IDs and the list goes to the quote.
     */
    private boolean saveQuoteSalesAccounts(CHSC_QUOTE quote, JArray jSalesAccounts) throws SQLException {
        ArrayList<CHSC_QUOTESPLIT> splits = new ArrayList<>();
        for (int i = 0; i <= jSalesAccounts.getSize()-1; i++) {
            JObject jObj = jSalesAccounts.getObject(i);
            if (jObj != null) {
                TableDataJson tdjAccount = new TableDataJson(jObj.getObjectAtPath("Account"));
                TableDataJson tdjPercent = new TableDataJson(jObj.getObjectAtPath("Percent"));
                String strAccountID = tdjAccount.getDataValue();
                String strPercent = tdjPercent.getDataValue();
                if (!NString.isBlank(strAccountID) && !NString.isBlank(strPercent)) {
                    CHSC_QUOTESPLIT split = new CHSC_QUOTESPLIT(getUserContext(), quote.getDBID(), quote.getQuoteID());
                    split.setAccountID(strAccountID);
                    split.setPercentOfCommission(BDMath.convert(strPercent));
                    splits.add(split);
                }
            }
        }
        return quote.clearAndSetNewSplitsForQuote(getUserContext(), splits.toArray(new CHSC_QUOTESPLIT[0]));
    }
}
