/*
 * Applies a batch of edits to distributor-specific exception rows of one manufacturer parts list,
 * creating or updating one row per entry in the request's "changes" object. process unwraps an
 * optional "data" envelope, finds the list, and checks its manufacturer and the user's access. For
 * each entry it then resolves a distributor from the row's DisplayID. An exception row is found by
 * list, part number and distributor ID. Field names are mapped to database columns through the
 * exceptions defaults in Preferences, and a row is saved only when dirty. Errors are reported
 * through a "status" string; success leaves it unset.
 */
package ingen.oasis.manufacturers.awi.editor.products.ple.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTEX;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.Quote;
import norian.util.Internet;

public class PriceListEditorSaveExceptionChanges extends BaseAxiosApi {

    public PriceListEditorSaveExceptionChanges() {
    }

    @Override
    public JObject process(
            APIContext ctx,
            IMonitor mon,
            JObject response,
            JObject request,
            MimeMessage mm)
            throws Exception {
        Quote.getInstance(ctx.getConnection());

        if (request.getObjectForKey("data") != null) {
            request = request.getObjectForKey("data");
        }

        String strDBID = Internet.url_decode(request.getStringForKey("DBID"));
        int nPartsListIDN = request.getIntegerForKey("PartsListIDN");

        CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getList(
                ctx.getUserContext(),
                strDBID,
                nPartsListIDN);

        // Checks run in order: list, manufacturer, access, changes object; the first failure sets
        // status and stops before any row is touched.
        if (list == null) {
            response.set("status", "list not found");
        } else {
            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(
                    ctx.getUserContext(), list.getManufacturerID());
            if (mfg == null) {
                response.set("status", "manufacturer not found");
            } else if (!ctx.getUserContext().hasAccess(2048, 4)) {
                response.set("status", "read-only");
            } else {
                JObject joChanges = request.getObjectForKey("changes");
                if (joChanges == null) {
                    response.set("status", "missing change object");
                } else {
                    for (String strKey : joChanges.getKeys()) {
                        JObject joRow = joChanges.getObjectForKey(strKey);

                        CHSC_MANUFACTURERPARTSLISTEX data = null;
                        // The distributor is resolved before the key is inspected, so an entry
                        // whose DisplayID matches no distributor is skipped for both new and
                        // existing rows.
                        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().
                                getDistributorByDisplayID(ctx.getUserContext(),
                                        joRow.getStringForKey("DisplayID"));
                        if (dist != null) {
                            if (strKey.startsWith("@@@")) {
                                // A key starting with "@@@" marks a new exception row, which needs
                                // a Catalog for its part number and is tied to the distributor
                                // found above.
                                if (joRow.getStringForKey("Catalog") != null &&
                                        joRow.getStringForKey("DisplayID") != null) {
                                    data = new CHSC_MANUFACTURERPARTSLISTEX(
                                            ctx.getUserContext(),
                                            list);
                                    data.setPartNumber(joRow.getStringForKey("Catalog"));
                                    data.setDistributorID(dist.getDistributorID());
                                }
                            } else {
                                // For an existing row the key is the part number, and the lookup
                                // uses the list's own DBID and PartsListIDN together with the
                                // distributor's ID.
                                data = CHSC_MANUFACTURERPARTSLISTEX.getException(
                                        ctx.getUserContext(),
                                        list.getDBID(),
                                        list.getPartsListIDN(),
                                        strKey,
                                        dist.getDistributorID());
                            }

                            // data is null for a new row without Catalog, and also when
                            // getException returns null; such entries are skipped without any
                            // status.
                            if (data != null) {
                                for (String strColumn : joRow.getKeys()) {
                                    // DisplayID is excluded along with the list keys, because it
                                    // has already been turned into the distributor ID.
                                    if (!strColumn.equals("DBID") &&
                                            !strColumn.equals("PartsListIDN") &&
                                            !strColumn.equals("DisplayID")) {
                                        // need to change column name to database name...
                                        String strDBColumn;

                                        // The column name is read from the exceptions defaults at
                                        // the path "<field>.Column"; for example, a field named
                                        // Price looks up "Price.Column".
                                        strDBColumn = Preferences.getInstance().getExceptionsDefaults().getStringAtPath(strColumn + ".Column");

                                        data.setByName(strDBColumn,
                                                joRow.getStringForKey(strColumn));
                                    }
                                }
                                // commit if there are changes made to data
                                if (data.isDirty()) {
                                    data.save(ctx.getConnection());
                                }
                            }
                        }
                    }
                }
            }
        }
        // The response passed in is returned, carrying a status only when a check failed.
        return response;
    }
}
