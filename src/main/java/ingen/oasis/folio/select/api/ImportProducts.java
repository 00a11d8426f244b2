/*
 * Adds a list of products to a quote's bill of materials as line updates. The request names the
 * quote by URI and optionally a starting line; the first product fills that line or a new row, and
 * each later product gets a new row inserted after the previous one. For each product a catalog
 * cell, and a manufacturer cell when its Folio brand ID maps to a known manufacturer, are queued
 * and then applied through ActionState, whose refreshed lines are returned as BOMData.
 */
package ingen.oasis.folio.select.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.ActionState;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Catalog;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Manufacturer;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ImportProducts extends BaseAxiosApi {

    /**
     * Request keys: the quote URI, the optional line UID to start at, and the array of products to
     * import.
     */
    String URI_KEY = "uri";
    String LINE_KEY = "lineUID";

    String PRODUCT_KEY = "products";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {

        JObject jData = getRequest(request);
        boolean bSaved = false;
        if (jData != null) {
            String strURI = jData.getStringForKey(URI_KEY);
            String strLineUID = jData.getStringForKey(LINE_KEY);
            // Line UIDs arrive with a Q prefix, e.g. Q17 becomes 17; a result of -1 is treated as
            // no starting line.
            int nLineUID = norian.math.Integer.parse(NString.removeChar(strLineUID, 'Q'));
            if (!NString.isBlank(strURI)) {
                URIToObject uto = new URIToObject(strURI);
                DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
                CHSC_QUOTE quote = null;
                CHSC_QUOTELINE line = null;
                if (dbo != null && dbo instanceof CHSC_QUOTE) {
                    quote = (CHSC_QUOTE) dbo;
                    if (nLineUID != -1) {
                        line = quote.getLineByUID(nLineUID);
                    }
                    JArray jaProducts = jData.getArrayForKey(PRODUCT_KEY);
                    if (jaProducts != null && !jaProducts.isEmpty()) {
                        JObject jBOMData = new JObject();
                        JObject jRequest = new JObject();
                        // ActionState is built from this request, and the UpdateCell array is
                        // added to the same object only after all products are processed, just
                        // before applyLineUpdates runs.
                        jRequest.set("DBID", quote.getDBID());
                        jRequest.set("QuoteID", quote.getQuoteID());
                        JArray jaUpdates = new JArray();
                        ActionState act = new ActionState(ctx, jBOMData, jRequest);
                        act.getQuoteTransactionSet().getRows();
                        QuoteTransactionSet ts2 = (QuoteTransactionSet) act.getQuoteTransactionSet();
                        IQuoteTransactionSetRow row = null;
                        // When no starting line was resolved, a new row is added for the first
                        // product.
                        if (line != null) {
                            row = ts2.getRowByLineUID(line.getLineUID());
                        } else {
                            row = ts2.addRow();
                        }
                        // Cell signatures are Q, the row's line UID, an underscore and the field
                        // name, e.g. row 42 gives Q42_ followed by the catalog field name.
                        String strLineID = "Q" + row.getLineUID() + "_";
                        for (int nProduct = 0; nProduct < jaProducts.getSize(); nProduct++) {
                            // Each product after the first is inserted after the row used by the
                            // previous one, keeping the rows in request order.
                            if (nProduct > 0) {
                                row = ts2.addRowAfter(row);
                                strLineID = "Q" + row.getLineUID() + "_";
                            }
                            JObject jProduct = jaProducts.getObject(nProduct);
                            String strFolioBrandID = jProduct.getStringForKey("FolioBrandID");
                            String strCatalogNumber = jProduct.getStringForKey("CatalogNumber");
                            // Products without a catalog number fall back to their product name
                            // for the catalog cell.
                            if (NString.isBlank(strCatalogNumber)) {
                                strCatalogNumber = jProduct.getStringForKey("ProductName");
                            }
                            CHSC_MANUFACTURERS mfg = null;
                            if (!NString.isBlank(strFolioBrandID)) {
                                mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByIngenCode(ctx.getUserContext(), strFolioBrandID, true);
                            }
                            // The manufacturer cell is queued only when a brand ID is present and
                            // resolves to a manufacturer; otherwise the row gets a catalog value
                            // alone.
                            if (mfg != null) {
                                Manufacturer mfgField = new Manufacturer();
                                JObject jMFG = new JObject();
                                jMFG.set("Signature", strLineID + mfgField.getName());
                                jMFG.set("Value", mfg.getManufacturerID());
                                jaUpdates.add(jMFG);
                            }
                            Catalog catalogField = new Catalog();
                            JObject jCatalog = new JObject();
                            jCatalog.set("Signature", strLineID + catalogField.getName());
                            jCatalog.set("Value", strCatalogNumber);
                            jaUpdates.add(jCatalog);
                        }
                        jRequest.set("UpdateCell", jaUpdates);
                        // Updates are applied only after every product has been queued, then the
                        // lines are reloaded so BOMData reflects them.
                        act.applyLineUpdates(true);
                        act.getLines(true);

                        response.set("BOMData", jBOMData);

                        // Saved is true only when the URI resolved to a quote and the products
                        // array was non-empty.
                        bSaved = true;
                    }
                }
            }
        }
        response.set("Saved", bSaved);
        return response;
    }

}
