/*
 * Builds the manufacturer accounts grid payload: security flags, column definitions and one row
 * per distributor account of the manufacturer named by the request URI. getData stores the API
 * context first, so that getUserContext works. It then resolves the database object from the URI,
 * computes read and update access, and fills rows only for a manufacturer the user may read.
 * process wraps getData and turns any exception into "Error" and "ErrorMessage" entries instead of
 * propagating it.
 */
package ingen.oasis.manufacturers.awi.editor;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.interapp.table.TableDataJson;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.util.ArrayList;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetManufacturerAccountsData extends BaseAxiosApi {
    /**
     * Set by getData through setApiContext; getUserContext returns null until then.
     */
    private APIContext ctx;
    
    @Override
    public JObject process( APIContext ctx, IMonitor mon, JObject jResponse,
            JObject jRequest, MimeMessage mm ) throws Exception {
        try {
            // The whole payload goes under "AccountData"; process passes null as dbo, so the
            // object is always resolved from the URI here.
            jResponse.set("AccountData", getData(ctx, mon, jResponse, jRequest, mm, null));
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
            jResponse.set("Error", "Error getting SalesAccount data: " + ex.toString());
            // The stack trace goes back to the client alongside the short message, and the same
            // exception is also logged.
            jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
        }
        
        return jResponse;
    }
    
     public JObject getData( APIContext ctx, IMonitor mon, JObject jResponse,
            JObject jRequest, MimeMessage mm, DBObject dbo ) throws Exception {
        JObject jData = new JObject();
        String strURI = "";
        
        // Must come before any getUserContext call in this method, including the DBO lookup and
        // the access checks below.
        setApiContext(ctx);
        
        strURI = jRequest.getStringForKey("uri");
        // The URI is trimmed of its page id only when it is not blank; a blank or missing URI is
        // handed to URIToObject unchanged.
        if (!NString.isBlank(strURI))
            strURI = URIToObject.trimPageId(jRequest.getStringForKey("uri"));
        
        URIToObject uto = new URIToObject( strURI );
        // A caller that already holds the object can pass it in and skip the transaction lookup.
        if (dbo == null)
            dbo = uto.getFirstTransactionDBO( getUserContext() );

        // do security here
        JObject jSecurity = new JObject();
        // Both checks use the same first argument; read access passes -1 as the second argument
        // and update access passes 4.
        boolean bHasReadAccess = getUserContext().hasAccess( 2097152, -1 );
        boolean bHasUpdateAccess = getUserContext().hasAccess( 2097152, 4 );
        
        // The first URI element names the page, which decides whether the grid may be edited.
        String uriElement = uto.getURIElement(0);
        if (uriElement != null) {
            if (isReadOnlyPage(uriElement)) {
                // accounts shown on an order or phase page cannot be updated
                bHasUpdateAccess = false;
            }
        }
        
        JArray jaAccounts = new JArray();
        // When dbo is null or not a manufacturer, or the user lacks read access, the rows stay an
        // empty array while the columns and flags are still returned.
        if (dbo != null && bHasReadAccess) {
            if (dbo instanceof CHSC_MANUFACTURERS) {
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)dbo;
                jaAccounts = getAccounts(mfg);
            }
        }
        
        jSecurity.set("bHasReadAccess", bHasReadAccess);
        jSecurity.set("bHasUpdateAccess", bHasUpdateAccess);
        jData.set("security", jSecurity);
        
        // Columns are sent even when no rows are, so the client can still lay out an empty grid.
        jData.set("mfgAccountsColumns", getColumnsJArray());
        jData.set("mfgAccountDataRows", jaAccounts);

        return jData;
    }
    
    /**
     * A header equal to "Percent" gets a PERCENT column and every other header gets TEXT; all
     * columns sort ascending.
     */
    private JArray getColumnsJArray() throws Exception {
        JArray jArr = new JArray();
        for (String header : getColumnHeaders()) {
            if (NString.equals(header, "Percent")) {
                jArr.add(new TableColumnJson(header, ColumnSortOrder.ASC, ColumnDefinition.PERCENT).getJson());
            }
            else {
                jArr.add(new TableColumnJson(header, ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
            }
        }
        return jArr;
    }

    /**
     * Filled lazily by getColumnHeaders on first use and kept for the life of this instance, so
     * later calls reuse the same list rather than adding the twelve names again.
     */
    ArrayList<String> columnHeaders = new ArrayList<>();
    private ArrayList<String> getColumnHeaders() {  
        if (columnHeaders == null || columnHeaders.size() <= 0) {
            columnHeaders.add("DistributorDisplayID");
            columnHeaders.add("DistributorName");
            columnHeaders.add("AccountNumber");
            columnHeaders.add("DiscountLevel");
            columnHeaders.add("ProgramName");
            columnHeaders.add("Quote");
            columnHeaders.add("SalesUserID");
            columnHeaders.add("Stocking");
            columnHeaders.add("AllowanceType");
            columnHeaders.add("AllowanceAmount");
            columnHeaders.add("AllowanceWeight");
            columnHeaders.add("TermText");
        }
        
        return columnHeaders;
    }

    public APIContext getApiContext() { return ctx; }
    public void setApiContext(APIContext ctx) { this.ctx = ctx; }
    public UserContext getUserContext() {
        return getApiContext() != null ? getApiContext().getUserContext() : null;
    }
    
    /**
     * Builds one JSON row per distributor account. Each row's keys match the header names from
     * getColumnHeaders, so rows line up with the columns.
     */
    public JArray getAccounts(CHSC_MANUFACTURERS mfg) throws Exception {
        UserContext context = getUserContext();
        CHSC_DISTRIBUTORACCOUNTS.getManufacturerAccounts(context, mfg.getManufacturerID());
        CHSC_DISTRIBUTORACCOUNTS[] distAccounts;
        
        // An empty or blank manufacturer ID is rejected here; process reports that exception as an
        // "Error" entry.
        if (mfg == null || NString.isBlank(mfg.getManufacturerID())) {
            throw new IllegalArgumentException("Invalid manufacturer.");
        }
        distAccounts = CHSC_DISTRIBUTORACCOUNTS.getManufacturerAccounts(context, mfg.getManufacturerID());
        JArray jArray = new JArray();
        for (CHSC_DISTRIBUTORACCOUNTS account : distAccounts) {
            JObject jObj = new JObject();
            CHSC_DISTRIBUTORS dist;
            CHSC_DISTRIBUTORS_Factory factory = CHSC_DISTRIBUTORS_Factory.getInstance();
            // The distributor is fetched once per account to supply its ID and company name for
            // the first two cells.
            dist = factory.getDistributor(context, account.getDistributorID());
            TableDataJson tdj = new TableDataJson(dist.getDistributorID());
            jObj.set("DistributorDisplayID", tdj.getJson());
            tdj = new TableDataJson(dist.getCompanyName());
            jObj.set("DistributorName", tdj.getJson());
            
            // Account fields are wrapped with the "textfield" type, while the two distributor
            // cells above use the plain constructor.
            tdj = new TableDataJson(account.getAccountNumber(), "textfield");
            jObj.set("AccountNumber", tdj.getJson());
            tdj = new TableDataJson(account.getDiscountLevel(), "textfield");
            jObj.set("DiscountLevel", tdj.getJson());
            tdj = new TableDataJson(account.getProgramName(), "textfield");
            jObj.set("ProgramName", tdj.getJson());
            tdj = new TableDataJson(account.getQuote(), "textfield");
            jObj.set("Quote", tdj.getJson());
            tdj = new TableDataJson(account.getSalesUserID(), "textfield");
            jObj.set("SalesUserID", tdj.getJson());
            tdj = new TableDataJson(account.getStocking(), "textfield");
            jObj.set("Stocking", tdj.getJson());
            tdj = new TableDataJson(account.getAllowanceType(), "textfield");
            jObj.set("AllowanceType", tdj.getJson());
            tdj = new TableDataJson(account.getAllowanceAmount(), "textfield");
            jObj.set("AllowanceAmount", tdj.getJson());
            tdj = new TableDataJson(account.getAllowanceWeight(), "textfield");
            jObj.set("AllowanceWeight", tdj.getJson());
            tdj = new TableDataJson(account.getTermText(), "textfield");
            jObj.set("TermText", tdj.getJson());
            
            jArray.add(jObj);
        }
        return jArray;
    }
    
    /**
     * Only "OrderEditorGeneral" and "PhaseEditorGeneral" match; any other element, including an
     * unknown one, leaves update access as the security check set it.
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
