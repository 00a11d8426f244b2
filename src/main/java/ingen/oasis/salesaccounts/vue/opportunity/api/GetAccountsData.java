/*
 * Loads the sales accounts for an account editor and returns them under "AccountData". Along with
 * the rows it returns a loading flag, security flags and an empty template row. Each non-blank
 * account becomes one row object, with its fields wrapped by TableDataJson under the same keys
 * that CreateAccountsData reads back. Any exception is logged and reported in "Error" and
 * "ErrorMessage" instead of the data.
 */
package ingen.oasis.salesaccounts.vue.opportunity.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableDataJson;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;

import java.math.BigDecimal;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class GetAccountsData extends BaseAxiosApi {

    /**
     * Holds the context from the most recent getData call, so getUserContext works only after
     * getData has run.
     */
    private APIContext apiContext;

    @Override
    public JObject process (APIContext context, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mime) {
        try {
            jResponse.set("AccountData", getData(context, mon, jResponse, jRequest, mime));
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            jResponse.set("Error", "Error getting Order Configuration data: " + ex.toString());
            jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
        }
        return jResponse;
    }
    
    public JObject getData (APIContext context, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mime) throws Exception {    	
        JObject jData = new JObject();
        setApiContext(context);
        jData.set("loading", false);
        jData.set("security", getSecurity(context, mon, jResponse, jRequest, mime));
        JArray jDataRows = new JArray();
        JObject jRow;
        int rowIdCount = 0;
        CHSC_ACCOUNT[] trtys = CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(context.getUserContext(), true);
        // Blank accounts are left out, and rowIdCount counts only the rows kept. For example,
        // accounts A, blank, B give a count of 2.
        for(CHSC_ACCOUNT acct : trtys) {
            if(!acct.isBlank()) {
                jRow = getDataJObject(rowIdCount, acct);
                jDataRows.add(jRow);
                rowIdCount++;
            }
        }
        // The template row is built with a null account, so it is an empty object that the client
        // can fill in when adding a row.
        jData.set("dummyRowObject", getDataJObject(rowIdCount, null));
        jData.set("Rows", jDataRows);
        return jData;
    }

    /**
     * Builds one row keyed by field name. The commission, overage and margin percentages fall back
     * to zero when null; for example, a null commission is sent as a BigDecimal zero. RepAccount,
     * TaxAccount and StandardPercentage are wrapped as returned, with no fallback. A null account
     * gives an empty object.
     */
    private JObject getDataJObject(int rowIdCount, CHSC_ACCOUNT acct) throws Exception {
        JObject accountData = new JObject();
        if(acct != null) {
            accountData.set("Name", new TableDataJson(acct.getAccountID()).getJson());
            accountData.set("Active", new TableDataJson(acct.getActive()).getJson());
            accountData.set("Cross", new TableDataJson(acct.getCrossoverAccount()).getJson());
            accountData.set("Description", new TableDataJson(acct.getDescription()).getJson());
            if(acct.getPercentOfCommission() != null) {
                accountData.set("PercentOfCommission", new TableDataJson(acct.getPercentOfCommission()).getJson());
            } else {
                accountData.set("PercentOfCommission", new TableDataJson(BigDecimal.ZERO).getJson());
            }

            if(acct.getPercentOfOverage() != null) {
                accountData.set("PercentOfOverage", new TableDataJson(acct.getPercentOfOverage()).getJson());
            } else {
                accountData.set("PercentOfOverage", new TableDataJson(BigDecimal.ZERO).getJson());
            }
            if(acct.getPercentOfMargin() != null) {
                // The margin value is sent under "PercentOfMarkup", the key CreateAccountsData
                // reads it back from.
                accountData.set("PercentOfMarkup", new TableDataJson(acct.getPercentOfMargin()).getJson());
            } else {
                accountData.set("PercentOfMarkup", new TableDataJson(BigDecimal.ZERO).getJson());
            }
            accountData.set("RepAccount", new TableDataJson(acct.getRepAccount()).getJson());
            accountData.set("TaxAccount", new TableDataJson(acct.getTaxAccount()).getJson());
            accountData.set("StandardPercentage", new TableDataJson(acct.getStandardPercentage()).getJson());
        }
        return accountData;
    }

    public void setApiContext(APIContext apiContext) {
        this.apiContext = apiContext;
    }

    public APIContext getApiContext() {
        return apiContext;
    }

    /**
     * Reads the context stored by getData through setApiContext.
     */
    public UserContext getUserContext() {
        return getApiContext().getUserContext();
    }

    /**
     * Both flags are set to true on every call, whatever the context or request holds.
     */
    public JObject getSecurity (APIContext context, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mime) throws Exception {
        JObject jSecurity = new JObject();
        boolean bHasReadAccess = true;
        boolean bHasUpdateAccess = true;
        jSecurity.set("bHasReadAccess", bHasReadAccess);
        jSecurity.set("bHasUpdateAccess", bHasUpdateAccess);
        return jSecurity;
    }
}
