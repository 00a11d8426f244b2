/*
 * Builds the manufacturer representatives grid for the manufacturer named by the "uri" query
 * parameter. process resolves the first transaction object from that URI. For a manufacturer it
 * adds fixed column definitions and one row per representative account under
 * "RepresentativesData". getRepresentatives looks up each account's representative to fill the ID
 * and name cells, and copies the account's own fields as text-field cells.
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
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_REPRESENTATIVEACCOUNTS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.DBObject;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetManufacturerRepresentativesData extends BaseAxiosApi {
    /**
     * Name of the query parameter read from the request context, not from the JSON body.
     */
    private final String API_KEY = "uri";
    /**
     * Order here is the column order; each name is also the key that getRepresentatives sets in
     * every row.
     */
    private final String[] astrHeaders = {
            "RepresentativeDisplayID",
            "Name",
            "AccountNumber",
            "DiscountLevel",
            "SalesUserID"
    };
   
    
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
            throws Exception {
        DBObject dbo = null;
        CHSC_MANUFACTURERS mfg;
        JObject joData;
        
        String strURI = getQueryParam(ctx, API_KEY);
        // A missing or blank URI fails the whole call with an exception, rather than returning an
        // empty payload.
        if (NString.isBlank(strURI)) {
            throw new Exception("URI not found for page");
        }
        URIToObject uto = new URIToObject(strURI);
        dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
        joData = new JObject();
        // When no object resolves, "RepresentativesData" is not set at all. When the object is not
        // a manufacturer, the key is set to an empty object with neither columns nor rows.
        if (dbo != null) {
            mfg = null;
            if (dbo instanceof CHSC_MANUFACTURERS)
                mfg = (CHSC_MANUFACTURERS)dbo;
            
            if (mfg != null) {
                joData.set("mfgRepColumns", getColumnsJArray());
                joData.set("mfgRepDataRows", getRepresentatives(ctx.getUserContext(), mfg));
            }
            jResponse.set("RepresentativesData", joData);
        }
        
        return jResponse;
    }
    
    JArray getColumnsJArray() throws Exception {
        JArray ja = new JArray();
        TableColumnJson col;
        
        for (String header : astrHeaders) {
            col = new TableColumnJson(header, ColumnSortOrder.ASC, ColumnDefinition.TEXT);
            ja.add(col.getJson());
        }
        
        return ja;
    }
    
    
    /**
     * Returns an empty array when the manufacturer has no representative accounts.
     */
    JArray getRepresentatives(UserContext context, CHSC_MANUFACTURERS mfg) throws Exception {
        JArray ja = new JArray();
        JObject jo;
        CHSC_REPRESENTATIVES rep;
        TableDataJson td;
        
        CHSC_REPRESENTATIVEACCOUNTS[] repAccounts = CHSC_REPRESENTATIVEACCOUNTS.getManufacturerAccounts(context, mfg.getManufacturerID());
        for (CHSC_REPRESENTATIVEACCOUNTS acc : repAccounts) {
            jo = new JObject();
            // A separate lookup per account supplies the representative's ID and name, which the
            // account record does not provide here.
            rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, acc.getRepresentativeID());
            td = new TableDataJson(rep.getRepresentativeID());
            jo.set("RepresentativeDisplayID", td.getJson());
            td = new TableDataJson(rep.getRepresentativeName());
            jo.set("Name", td.getJson());
            td = new TableDataJson(acc.getAccountNumber(), "textfield");
            jo.set("AccountNumber", td.getJson());
            td = new TableDataJson(acc.getDiscountLevel(), "textfield");
            jo.set("DiscountLevel", td.getJson());
            td = new TableDataJson(acc.getSalesUserID(), "textfield");
            jo.set("SalesUserID", td.getJson());
            
            ja.add(jo);
        }
        
        return ja;
    }
}
