/*
 * Serves a price-lookup table API: a "GetStaticSettings" request returns bundled JSON settings,
 * and any other request returns a table of parts whose catalog numbers start with the requested
 * text. getMatching validates the catalog and manufacturer, builds a layout of fixed columns plus
 * one column per named price level, then fills one line per part from PriceList with formatted
 * prices, stock and ship-time text. hasLevelNames and hasLevelNamesAndPrices read level names, and
 * per-part level prices, from the manufacturer's orders parts list into instance lists that
 * getMatching then reads to add columns and cells. Those lists belong to the instance and each
 * call appends to them.
 */
package ingen.oasis.plu.api;

import ingen.oasis.core.ml.OrderPrediction;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.io.LoadResource;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;
import norian.util.Styles;

public class PLUTableView implements IProcessAPI {
    /**
     * Upper bound on the number of lines; getMatching replaces any negative or larger MaxReturn
     * with this value.
     */
    static final int MAX_RETURN = 100;
    /**
     * Shared formatter that turns prices into currency text and commissions into percentage text.
     */
    static Styles styles = Styles.getInstance();

    /**
     * Filled by hasLevelNames and read by getMatching as the names of the extra level columns.
     */
    List<String> arLeveLListName = new ArrayList<String>();
    /**
     * Filled together with arLeveLListForPrice by hasLevelNamesAndPrices, so the price at index i
     * belongs to the level name at index i; getMatching pairs them by index.
     */
    List<BigDecimal> arLevelPrices = new ArrayList<BigDecimal>();
    List<String> arLeveLListForPrice = new ArrayList<String>();

    public PLUTableView() {
    }

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
        throws Exception {
        String strRequest = jRequest.getStringForKey("Request");
        JObject jo;
        // The settings come from a resource file stored beside this class, not from the database.
        if (NString.equals(strRequest, "GetStaticSettings")) {
            String strJSON = LoadResource.loadAsString(PLUTableView.class, "PLUTableViewStaticSettings.json");
            jo = new JObject(strJSON);
        } else {
            String strQuotes = jRequest.getStringForKey("Quotes");
            // Any value is accepted here; getMatching brings it into range.
            int nMax = jRequest.getIntegerForKey("MaxReturn");
            boolean bQuotes = NString.convertStringToBoolean(strQuotes);
            jo = getMatching(
                ctx,
                jRequest.getStringForKey("Catalog"),
                jRequest.getStringForKey("ManufacturerID"),
                jRequest.getStringForKey("DistributorID"),
                bQuotes,
                nMax);
        }
        return jo;
    }

    public JObject getMatching(
        APIContext ctx,
        String strCatalog,
        String strManufacturerID,
        String strDistributorID,
        boolean bQuotes,
        int nMax)
        throws Exception {
        // Looked up before validation so that the manufacturer's name can still be echoed back
        // when the catalog is missing.
        CHSC_MANUFACTURERS mfg =
            CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), strManufacturerID);
        JObject jo = new JObject();
        // The checks run in a fixed order, so only the first failure is reported: missing catalog,
        // then blank manufacturer ID, then an unknown manufacturer. A missing catalog also echoes
        // the IDs and names back to the caller.
        if (NString.blank(strCatalog)) {
            jo.set("ErrorMessage", "Catalog is required");
            if (mfg != null) {
                jo.set("ManufacturerName", mfg.getManufacturerName());
            }
            jo.set("ManufacturerID", strManufacturerID);
            CHSC_DISTRIBUTORS dist =
                CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strDistributorID);
            if (dist != null) {
                jo.set("CustomerName", dist.getDistributorName());
            }
            jo.set("DistributorID", strDistributorID);
            jo.set("Catalog", strCatalog);
        } else if (NString.blank(strManufacturerID)) {
            jo.set("ErrorMessage", "ManufacturerID is required");
        } else if (mfg == null) {
            jo.set("ErrorMessage", "Manufacturer not found");
        } else {
            // For example, -5 and 250 both become 100, while 40 and 0 are kept.
            if (nMax < 0 || nMax > MAX_RETURN) {
                nMax = MAX_RETURN;
            }
            // The response holds layout.rows[0] with a "layout" array of column names, a "columns"
            // array of name and width objects, and a "type" array holding "@preference".
            JObject joLayout = new JObject();
            jo.set("layout", joLayout);
            JArray jaRows = new JArray();
            joLayout.set("rows", jaRows);
            JObject joRow = new JObject();
            jaRows.add(joRow);
            JArray jaRowLayout = new JArray();
            joRow.set("layout", jaRowLayout);
            JArray jaRowColumns = new JArray();
            joRow.set("columns", jaRowColumns);
            JArray jaRowType = new JArray();
            joRow.set("type", jaRowType);
            jaRowType.add("@preference");

            addColumn(jaRowLayout, jaRowColumns, "Catalog", 200);
            addColumn(jaRowLayout, jaRowColumns, "Description", 100);
            addColumn(jaRowLayout, jaRowColumns, "Book", 100);
            addColumn(jaRowLayout, jaRowColumns, "Base", 100);
            addColumn(jaRowLayout, jaRowColumns, "OBase", 100);
            addColumn(jaRowLayout, jaRowColumns, "Notes", 100);
            addColumn(jaRowLayout, jaRowColumns, "Local Inv", 75);
            addColumn(jaRowLayout, jaRowColumns, "Stock", 80);
            addColumn(jaRowLayout, jaRowColumns, "UQ", 55);
            addColumn(jaRowLayout, jaRowColumns, "PAT", 100);

            // Level columns follow the fixed ones and appear only when the parts list has at least
            // one named level.
            if (hasLevelNames(ctx, ctx.getUserContext().getDBID(), mfg.getOrdersPartsListIDN(ctx.getUserContext()))) {
                for (int nIndex = 0; nIndex < arLeveLListName.size(); nIndex++) {
                    addColumn(jaRowLayout, jaRowColumns, arLeveLListName.get(nIndex), 100);
                }
            }

            JArray jaLines = new JArray();
            jo.set("lines", jaLines);
            PriceListContext plc = new PriceListContext(ctx.getUserContext());
            plc.setManufacturerID(strManufacturerID);
            plc.setCustomerID(strDistributorID);
            plc.setForQuotes(bQuotes);
            // A trailing % is added so the catalog text is passed as a prefix pattern, for example
            // "AB" becomes "AB%".
            Item[] items = PriceList.getInstance().getItemList(plc, strCatalog + "%");
            if (items != null) {
                // The loop ends when the items run out or the line count passes nMax. Items
                // without a Part add no line, so the "ID" values, which are indexes into items,
                // can skip numbers.
                for (int n = 0; n < items.length && jaLines.getSize() <= nMax; n++) {
                    Part part = items[n].getPart();
                    if (part != null) {
                        JObject joItem = new JObject();
                        jaLines.add(joItem);
                        joItem.set("ID", n);
                        addCell(joItem, "Code", "");
                        addCell(joItem, "Catalog", part.getPartNumber());
                        addCell(joItem, "Description", part.getDescription());
                        // Each price cell reads "price @ percent", pairing the formatted price
                        // with its formatted commission.
                        addCell(
                            joItem,
                            "Book",
                            styles.CFormat(part.getBookPrice()) + " @ " + styles.PFormat100(part.getBookComm()));
                        addCell(
                            joItem,
                            "Base",
                            styles.CFormat(part.getBasePrice()) + " @ " + styles.PFormat100(part.getBaseCommission()));
                        addCell(
                            joItem,
                            "OBase",
                            styles.CFormat(part.getOverageablePrice()) +
                                " @ " +
                                styles.PFormat100(part.getOverageableCommission()));
                        addCell(joItem, "Notes", part.getQPricingNotes());
                        addCell(joItem, "Stock", part.getStock());
                        addCell(joItem, "UQ", part.getUnitQuantity());
                        // The ship-time text is computed separately for every part using the same
                        // price list context.
                        String weeksToShip =
                            OrderPrediction.getInstance(ctx.getUserContext())
                                .getWeeksToShipString(ctx.getUserContext(), plc, part.getPartNumber());
                        addCell(joItem, "PAT", weeksToShip);
                        // The parts list is fetched again for each part, and that part's level
                        // prices are appended to the shared lists.
                        if (hasLevelNamesAndPrices(
                            ctx,
                            ctx.getUserContext().getDBID(),
                            mfg.getOrdersPartsListIDN(ctx.getUserContext()),
                            strCatalog,
                            strManufacturerID,
                            strDistributorID,
                            bQuotes,
                            part.getPartNumber())) {
                            // Each level cell is keyed by its level name and holds the
                            // BigDecimal's toString text.
                            for (int nIndex = 0; nIndex < arLeveLListForPrice.size(); nIndex++) {
                                addCell(joItem, arLeveLListForPrice.get(nIndex), arLevelPrices.get(nIndex).toString());
                            }
                        }
                    }
                }
            }
            // Names come from the price list context after the lookup, not from the manufacturer
            // fetched at the start.
            if (plc.getManufacturer() != null) {
                jo.set("ManufacturerName", plc.getManufacturer().getManufacturerName());
            }
            jo.set("ManufacturerID", strManufacturerID);
            if (plc.getDistributor() != null) {
                jo.set("CustomerName", plc.getDistributor().getDistributorName());
            }
            jo.set("DistributorID", strDistributorID);
            jo.set("Catalog", strCatalog);
            // Successful results also use ErrorMessage, here for a summary such as "Showing 12
            // items".
            jo.set("ErrorMessage", "Showing " + jaLines.getSize() + " items");
        }
        return jo;
    }

    /**
     * Each cell is wrapped as an object, for example "Stock" becomes {"value": "5"}.
     */
    void addCell(JObject joItem, String strCell, String str) {
        JObject jo = new JObject();
        joItem.set(strCell, jo);
        jo.set("value", str);
    }

    /**
     * The name list and the column definitions are appended in the same call so that both stay in
     * the same order.
     */
    void addColumn(JArray jaRowLayout, JArray jaRowColumns, String strColumnName, int nWidth) {
        jaRowLayout.add(strColumnName);
        JObject jo = new JObject();
        jaRowColumns.add(jo);
        jo.set("name", strColumnName);
        jo.set("width", nWidth);
    }

    /**
     * Checks level indexes 1 to 14 and appends each non-blank name. The result is true whenever
     * the list is non-empty, including names added by earlier calls on this instance.
     */
    public boolean hasLevelNames(APIContext ctx, String strDBID, int nKeyPartsListID) throws SQLException {
        CHSC_MANUFACTURER_PARTS_LIST mfgPartsList = CHSC_MANUFACTURER_PARTS_LIST.getList(
            ctx.getUserContext(),
            strDBID,
            nKeyPartsListID);
        if (mfgPartsList != null) {
            // get names of level
            for (int nIndex = 1; nIndex < 15; nIndex++) {
                if (!NString.isBlank(mfgPartsList.getLevelName(nIndex))) {
                    arLeveLListName.add(mfgPartsList.getLevelName(nIndex));
                }
            }
            if (!arLeveLListName.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasLevelNamesAndPrices(
        APIContext ctx,
        String strDBID,
        int nKeyPartsListID,
        String strCatalog,
        String strManufacturerID,
        String strDistributorID,
        boolean bQuotes,
        String strPartNumber)
        throws SQLException, Exception {
        CHSC_MANUFACTURER_PARTS_LIST mfgPartsList = CHSC_MANUFACTURER_PARTS_LIST.getList(
            ctx.getUserContext(),
            strDBID,
            nKeyPartsListID);
        if (mfgPartsList != null) {
            // get names of level and price of each level for part selected
            for (int nIndex = 1; nIndex <= 15; nIndex++) {
                if (!NString.isBlank(mfgPartsList.getLevelName(nIndex))) {
                    arLeveLListForPrice.add(mfgPartsList.getLevelName(nIndex));
                    // Reads the part's row using the API context's database connection.
                    CHSC_MANUFACTURERPARTSLISTDATA mfgPriceLevels = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(
                        ctx.getConnection(),
                        mfgPartsList,
                        strPartNumber);
                    arLevelPrices.add(mfgPriceLevels.getPriceAtLevel(nIndex));
                }
            }
            if (!arLeveLListName.isEmpty()) {
                return true;
            }
        }
        return false;
    }

}
