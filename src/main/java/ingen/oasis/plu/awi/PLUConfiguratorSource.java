/*
 * Backs a page that configures a manufacturer's part from a series and its options, and lets the
 * page's controls read and write that state through getValue and setValue. setURI must run after
 * setContext, because it loads the manufacturer, series and part from the URI through the context.
 * Option choices collect in hm, keyed by option index. getCatalogNumber joins them onto the series
 * code and caches the result in strPart, and getSeriesCatalogNumber parses that text back into
 * alSCN for per-option reads. actionPerformed handles the page's buttons, building the next page
 * from getBaseURL plus a redirect that setURI saved in session preferences.
 */
package ingen.oasis.plu.awi;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.configurator.data.CFG_SERIES_OPTION;
import ingen.oasis.configurator.data.CFG_SERIES_OPTIONLIST;
import ingen.oasis.configurator.data.Series;
import ingen.oasis.configurator.data.Series_CatalogNumber;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.data._CFG_SERIES;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import norian.util.Debug;
import norian.util.NString;

public class PLUConfiguratorSource implements IControlDataForEditor, ActionListener {
    UserContext context;

    /**
     * Raw URI last passed to setURI, returned unchanged by getURI.
     */
    String strURI;

    String strManufacturerID;

    /**
     * Current catalog number; null means getCatalogNumber rebuilds it from the series code and hm
     * on the next read.
     */
    String strPart;

    CHSC_MANUFACTURERS mfg;

    Series series;

    /**
     * Selected option values by option index, used to build the catalog number.
     */
    HashMap<Integer, String> hm = new HashMap<>();

    /**
     * Cached parse of the current catalog number against the series; null forces
     * getSeriesCatalogNumber to parse again.
     */
    ArrayList<Series_CatalogNumber> alSCN;

    /**
     * Catalog number behind the cached part, so getPart repeats a price list lookup only when the
     * number changes.
     */
    String strLastPart;

    Part part;

    /**
     * Creates a new PLUConfiguratorSource object.
     */
    public PLUConfiguratorSource() {
        super();
    }

    public void setContext(UserContext context) {
        this.context = context;
    }

    public UserContext getContext() {
        return context;
    }

    public String getManufacturerID() {
        return strManufacturerID;
    }

    /**
     * Keeps the ID and the looked-up manufacturer record together; context must already be set.
     */
    public void setManufacturerID(String strManufacturerID) throws SQLException {
        this.strManufacturerID = strManufacturerID;
        mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,
                strManufacturerID);
    }

    /**
     * A name that finds no manufacturer also clears the ID, so the ID and mfg never disagree after
     * this call.
     */
    public void setManufacturerName(String strManufacturerName)
            throws SQLException {
        mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByName(
                context, strManufacturerName);

        if (mfg != null) {
            strManufacturerID = mfg.getManufacturerID();
        } else {
            strManufacturerID = null;
        }
    }

    public CHSC_MANUFACTURERS getManufacturer() {
        return mfg;
    }

    /**
     * Anything that is not a CFG_SERIES, null included, leaves the current series in place. A new
     * series drops alSCN, because the parse depends on the series, but strPart is kept.
     */
    public void setSeries(DBObject dbo) throws Exception {
        if (dbo instanceof CFG_SERIES) {
            CFG_SERIES cs = (CFG_SERIES) dbo;
            series = new Series(context, cs);
            alSCN = null;
        }
    }

    /**
     * The manufacturer comes from the URI's "manufacturer" element. When that element is blank, it
     * comes from the series record the URI points to.
     */
    @Override
    public void setURI(String strNewURI) throws Exception {
        strURI = strNewURI;

        URIToObject uri = new URIToObject(strURI);
        DBObject dbo = uri.getFirstTransactionDBO(context);

        String strMFGID = uri.getURIElementAfter("manufacturer");
        strPart = uri.getURIElementAfter("part");

        if (NString.blank(strMFGID) && ((Object) dbo instanceof _CFG_SERIES)) {
            _CFG_SERIES s = (_CFG_SERIES) (Object) dbo;
            strMFGID = s.getManufacturerID();
        }

        setManufacturerID(strMFGID);
        setSeries(dbo);

        // remember where to return to once a part has been chosen
        for (String strT : NString.splitBy(strURI, '&')) {
            if (strT.startsWith("redirect=")) {
                String strR = strT.substring(9);
                context.getSessionPreferences("ExternalConfigRequest").set(
                        "redirect", strR);
                break;
            }
        }
    }

    /**
     * Returns "" when no redirect was ever stored.
     */
    public String getRedirect() throws Exception {
        return context.getSessionPreferences("ExternalConfigRequest").get(
                "redirect", "");
    }

    @Override
    public String getURI() {
        return strURI;
    }

    public String isDataValid() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isDirty() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void startChanges() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void endChanges() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean save() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Parses at most once per reset of alSCN and uses only the first match. It returns null when
     * there is no series or the parse yields nothing.
     */
    Series_CatalogNumber getSeriesCatalogNumber() throws SQLException {
        if ((alSCN == null) && (series != null)) {
            alSCN = series.parseForCatalogNumbers(getCatalogNumber());
        }

        return ((alSCN != null) && !alSCN.isEmpty()) ? alSCN.get(0) : null;
    }

    /**
     * Builds only when strPart is null and a series is set. Values for option indexes 1 through
     * the largest key are appended in index order, and gaps are skipped. For example, series "AB"
     * with hm {1:"X", 3:"Y"} gives "AB-X-Y". The result stays in strPart until setValue or a
     * button clears it.
     */
    public String getCatalogNumber() {
        if ((strPart == null) && (series != null)) {
            int nMax = 0;

            for (Integer n : hm.keySet()) {
                if (n > nMax) {
                    nMax = n;
                }
            }

            strPart = series.getSeries().getSeries();

            for (int n = 1; n <= nMax; n++) {
                if (hm.get(n) != null) {
                    strPart = strPart + "-" + hm.get(n);
                }
            }
        }

        return strPart;
    }

    public Part getPart() throws Exception {
        return getPart(getCatalogNumber());
    }

    /**
     * A changed but blank number clears the cache and returns null. Otherwise the part is looked
     * up in a PriceListContext restricted to the current manufacturer ID.
     */
    public Part getPart(String strNextPart) throws Exception {
        if (!NString.equals(strLastPart, strNextPart)) {
            part = null;
            strLastPart = null;
            if (!NString.blank(strNextPart)) {
                PriceListContext plc = new PriceListContext(context);
                plc.setManufacturerID(strManufacturerID);
                part = PriceList.getInstance().getPart(plc, strNextPart);
                strLastPart = strNextPart;
            }
        }

        return part;
    }

    /**
     * Besides the fixed names, a column "n" returns the value selected for option n in the parsed
     * catalog number. A column "n=v" returns true when that value equals v, and null rather than
     * false when it does not. For example, "2=RED" yields true when option 2 parsed as "RED". nRow
     * is not used.
     */
    @Override
    public Object getValue(String strColumn, int nRow) {
        Object value = null;
        if (strColumn != null) {
            switch (strColumn) {
                case "Manufacturer":
                    value = strManufacturerID;
                    break;
                case "ManufacturerName":
                    value = (mfg == null) ? strManufacturerID : mfg
                            .getManufacturerName();
                    break;
                case "Part":
                    value = getCatalogNumber();
                    break;
                case "Photo":
                    break;
                default:
                    try {
                        if (getSeriesCatalogNumber() != null) {
                            if (strColumn.contains("=")) {
                                String[] astr = NString.splitBy(strColumn, '=');
                                if (astr.length == 2) {
                                    Series_CatalogNumber scn = getSeriesCatalogNumber();
                                    int n = norian.math.Integer.parse(astr[0]);
                                    // Bounds the index against the series' option list before
                                    // fetching the option.
                                    if (n < series.getAllOptions().size()) {
                                        int nO = scn
                                                .getOptionIndex((CFG_SERIES_OPTION) series
                                                        .getAllOptions().get(n));
                                        // A negative index means the option does not occur in the
                                        // parsed catalog number, so the value stays null.
                                        if (nO >= 0) {
                                            String strSelected = scn
                                                    .getValueAt(nO);
                                            if (NString.equals(strSelected,
                                                    astr[1])) {
                                                value = true;
                                            }
                                        }
                                    }
                                }
                            } else {
                                Series_CatalogNumber scn = getSeriesCatalogNumber();
                                int n = norian.math.Integer.parse(strColumn);
                                if (n < series.getAllOptions().size()) {
                                    int nO = scn.getOptionIndex((CFG_SERIES_OPTION) series
                                            .getAllOptions().get(n));
                                    if (nO >= 0) {
                                        String strSelected = scn.getValueAt(nO);
                                        value = strSelected;
                                    }
                                }
                            }
                        }
                    } catch (SQLException ex) {
                        Debug.getInstance().log(ex);
                    }
            }
        }

        return value;
    }

    /**
     * Option columns record choices in hm, and errors are logged, not thrown. "Manufacturer" sets
     * only the ID and leaves mfg as it was.
     */
    @Override
    public void setValue(String strColumn, int nRow, Object o) {
        if (strColumn != null) {
            try {
                switch (strColumn) {
                case "Manufacturer":
                    strManufacturerID = (String) o;
                    break;
                case "ManufacturerName":
                    setManufacturerName((String) o);
                    break;
                case "Part":
                    strPart = (String) o;
                    break;
                default:
                    String strValue = null;
                    int n = -1;

                    // Checkbox style: a true Boolean, or a String that converts to true, selects v
                    // for option n. A false value stores nothing, so an earlier choice for n
                    // remains in hm.
                    if (strColumn.contains("=")) {
                        String[] astr = NString.splitBy(strColumn, '=');
                        if (astr.length == 2) {
                            n = norian.math.Integer.parse(astr[0]);

                            if (o instanceof String) {
                                if (NString.convertStringToBoolean((String) o)) {
                                    strValue = astr[1];
                                }
                            } else if (o instanceof Boolean) {
                                Boolean bValue = (Boolean) o;

                                if (bValue) {
                                    strValue = astr[1];
                                }
                            }
                        }
                    } else {
                        n = norian.math.Integer.parse(strColumn);
                        strValue = (String) o;

                        // An index outside the option list throws here and is logged by the outer
                        // catch, so hm stays unchanged.
                        CFG_SERIES_OPTION opt = (CFG_SERIES_OPTION) series.getAllOptions()
                                .get(n);

                        try {
                            if (opt.getOptionList(context) != null) {
                                // map a "code - description" display value back to its item code
                                for (Object oItem : opt
                                        .getOptionList(context)) {
                                    CFG_SERIES_OPTIONLIST l = (CFG_SERIES_OPTIONLIST) oItem;
                                    String strCompare = l.getItemCode() + " - "
                                            + l.getDescription();

                                    // Maps a display value such as "R - Red" back to its item code
                                    // "R". A value with no match is stored as given.
                                    if (strValue.equals(strCompare)) {
                                        strValue = l.getItemCode();

                                        break;
                                    }
                                }
                            }
                        } catch (SQLException ex) {
                            Debug.getInstance().log(ex);
                        }
                    }

                    // Clearing strPart and alSCN makes the next read rebuild the catalog number
                    // from hm and parse it again.
                    if (strValue != null) {
                        hm.put(n, strValue);
                        strPart = null;
                        alSCN = null;
                    }
                }
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e != null) {
            try {
                switch (e.getActionCommand()) {
                // Looks up the typed part number. When the part is a configurator part, its series
                // replaces the current one so the option controls follow it. The page then reloads
                // with the redirect kept.
                case "Find":
                    e.getEnvironment().getControlRegistry()
                            .getControl("Manufacturer").getValues();
                    strPart = e.getEnvironment().getControlRegistry()
                            .getControlValueString("Part");

                    Part partFind = getPart(strPart);

                    if (partFind instanceof ingen.oasis.configurator.data.Part) {
                        ingen.oasis.configurator.data.Part cp = (ingen.oasis.configurator.data.Part) partFind;
                        setSeries(cp.getSeriesCatalogNumber().getSeries()
                                .getSeries());
                    }

                    String strNext = getBaseURL();
                    String strRedirect = getRedirect();

                    if (!NString.blank(strRedirect)) {
                        strNext = strNext + "&redirect=" + strRedirect;
                    }

                    e.getEnvironment().setNextPage(strNext);

                    break;
                // Pulls all control values into this source and pushes them back out before
                // reloading the page.
                case "update":
                    e.getEnvironment().getControlRegistry().getValues();
                    e.getEnvironment().getControlRegistry().setValues();
                    strNext = getBaseURL();
                    strRedirect = getRedirect();

                    if (!NString.blank(strRedirect)) {
                        strNext = strNext + "&redirect=" + strRedirect;
                    }

                    e.getEnvironment().setNextPage(strNext);

                    break;
                // Sends the user back to choose a series for the same manufacturer, then drops
                // every piece of configuration state so the next page starts empty.
                case "Series":
                    e.getEnvironment().getControlRegistry()
                            .getControl("Manufacturer").getValues();
                    strNext = "PLUConfigurator:manufacturer:" + strManufacturerID;
                    strRedirect = getRedirect();

                    if (!NString.blank(strRedirect)) {
                        strNext = strNext + "&redirect=" + strRedirect;
                    }

                    e.getEnvironment().setNextPage(strNext);
                    strPart = null;
                    mfg = null;
                    series = null;
                    hm.clear();
                    alSCN = null;

                    break;
                // Returns to the stored redirect, which is "" when none was saved.
                case "Go Back":
                    e.getEnvironment().setNextPage(getRedirect());

                    break;
                // Appends the part number and its prices to the redirect as parameters, for
                // example "Quote:12&Catalog=AB-X&Low=...". With no part or no redirect, the page
                // reloads instead.
                case "Accept":
                    e.getEnvironment().getControlRegistry()
                            .getControl("Manufacturer").getValues();
                    strPart = e.getEnvironment().getControlRegistry()
                            .getControlValueString("Part");

                    Part partAccept = getPart(strPart);
                    strRedirect = getRedirect();

                    if ((partAccept != null) && !NString.blank(strRedirect)) {
                        strRedirect = strRedirect + "&Catalog="
                                + partAccept.getPartNumber();
                        strRedirect = strRedirect + "&Low="
                                + partAccept.getQPrice();
                        strRedirect = strRedirect + "&LowCommission="
                                + partAccept.getQCommission();
                        strRedirect = strRedirect + "&Overageable="
                                + partAccept.getOverageablePrice();
                        strRedirect = strRedirect + "&OverageableCommission="
                                + partAccept.getOverageableCommission();
                        e.getEnvironment().setNextPage(strRedirect);
                    } else {
                        e.getEnvironment().setNextPage(getBaseURL());
                    }
                }
            } catch (Exception ex) {
                // Any failure in a button action is reported through the context rather than
                // propagated.
                context.notify(e, "Error looking up item", ex);
            }
        }
    }

    /**
     * Produces, for example, "PLUConfigurator:<series URI>:manufacturer:M1:part:AB-X", leaving out
     * each missing piece. The call to getCatalogNumber may build and cache strPart as a side
     * effect.
     */
    public String getBaseURL() {
        String strURL = "PLUConfigurator";

        if (series != null) {
            URICreator uric = new URICreator(series.getSeries());
            strURL = strURL + ":" + uric.getURI();
        }

        if (!NString.blank(strManufacturerID)) {
            strURL = strURL + ":manufacturer:" + strManufacturerID;
        }

        String strPartT = getCatalogNumber();

        if (!NString.blank(strPartT)) {
            strURL = strURL + ":part:" + strPartT;
        }

        return strURL;
    }

    public String getManufacturerName() {
        return (mfg == null) ? "not selected" : mfg.getManufacturerName();
    }

    /**
     * A null part counts as out of date; otherwise the part checks itself against a connection
     * from the context.
     */
    public boolean isOutOfDate(Part part) throws Exception {
        boolean bOutOfDate = true;

        if ((part != null) && !part.isOutOfDate(context.getAnyConnection())) {
            bOutOfDate = false;
        }

        return bOutOfDate;
    }

    /**
     * Looks for "DISCONTINUED" anywhere in the stock text, ignoring case and surrounding blanks. A
     * null part or stock text gives false.
     */
    public boolean isDiscontinued(Part part) throws Exception {
        boolean bDiscontinued = false;

        if (part != null) {
            String strStock = part.getStock();

            if (strStock != null) {
                strStock = strStock.trim().toUpperCase();

                bDiscontinued = strStock.contains("DISCONTINUED");
            }
        }

        return bDiscontinued;
    }

    public Series getSeries() {
        return series;
    }

    public CFG_SERIES[] getSeriesForManufacturer() throws SQLException {
        return CFG_SERIES.getSeriesForManufacturer(context, strManufacturerID,
                true);
    }
}
