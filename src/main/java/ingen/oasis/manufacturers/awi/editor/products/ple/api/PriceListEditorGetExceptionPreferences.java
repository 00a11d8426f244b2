/*
 * Answers a request for the columns used when editing a parts list's exception rows. It first
 * finds the parts list by DBID and PartsListIDN, then that list's manufacturer. Only when both
 * exist does it fill in a row count from CHSC_ManufacturerPartsListEx, a read-only flag and the
 * exception column preferences, ending with status "ok". Otherwise the status names the missing
 * record and no other keys are set.
 */
package ingen.oasis.manufacturers.awi.editor.products.ple.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.Quote;
import norian.sql.SQL;
import norian.util.Internet;

public class PriceListEditorGetExceptionPreferences extends BaseAxiosApi {

    public PriceListEditorGetExceptionPreferences() {
    }

    @Override
    public JObject process(
            APIContext ctx,
            IMonitor mon,
            JObject response,
            JObject request,
            MimeMessage mm)
            throws Exception {
        Quote q = Quote.getInstance(ctx.getConnection());

        // Fields may arrive at the top level or nested under "data", so
        // {"data":{"DBID":"A","PartsListIDN":5}} and {"DBID":"A","PartsListIDN":5} are read the
        // same way.
        if (request.getObjectForKey("data") != null) {
            request = request.getObjectForKey("data");
        }

        String strDBID = Internet.url_decode(request.getStringForKey("DBID"));
        int nPartsListIDN = request.getIntegerForKey("PartsListIDN");

        CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getList(
                ctx.getUserContext(),
                strDBID,
                nPartsListIDN);

        if (list == null) {
            response.set("status", "list not found");
        } else {
            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(
                    ctx.getUserContext(), list.getManufacturerID());
            if (mfg == null) {
                response.set("status", "manufacturer not found");
            } else {
                int nRowCount = SQL.getInt(ctx.getConnection(), "SELECT COUNT(*) "
                                + " FROM CHSC_ManufacturerPartsListEx "
                                + " WHERE DBID = " + q.quote(strDBID)
                                + " AND PartsListIDN = " + nPartsListIDN);

                // The manufacturer's resale flags go in as isResaleOk then isResaleOnly, which is
                // not the order PriceListEditorGetPreferences uses for its available-columns call.
                JArray jaPreferences =
                        Preferences.getInstance().getCurrentExceptionColumnPreferences(
                                ctx.getUserContext(), list.getManufacturerID(),
                                mfg.isResaleOk(), mfg.isResaleOnly());

                response.set("row-count", nRowCount);
                response.set("read-only", !ctx.getUserContext().hasAccess(2048, 4));
                response.set("columns", jaPreferences);
                // The same array goes out under both keys, so the client sees the exception set as
                // both the current columns and the full choice of columns.
                response.set("all-columns", jaPreferences);
                response.set("status", "ok");
            }
        }
        return response;
    }
}
