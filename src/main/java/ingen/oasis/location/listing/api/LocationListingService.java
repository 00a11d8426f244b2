/*
 * Runs a location search and returns the rows as sorted table JSON plus a summary line. The
 * request becomes a search model, and the factory picks a strategy from its filter key. The found
 * rows pass through the location table model and JsonTableModel for the requested columns, then
 * get sorted by those same columns. The summary text is built from the same model and result.
 */
package ingen.oasis.location.listing.api;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;
import ingen.oasis.location.listing.ILocationListingSearch;
import ingen.oasis.location.listing.LocationListingSearchFactory;
import ingen.oasis.location.listing.LocationListingSearchModel;
import ingen.oasis.workgroup.LocationListPanel_TableModel;

import istad.chs.supervisor.CHSC_LOCATION;
import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class LocationListingService extends BaseAxiosApi {

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception {
        String strSearch = "";
        req = getRequest(req);
        LocationListingSearchModel model = new LocationListingSearchModel(new JObject(req.getJSON()));
        ILocationListingSearch locationSearch = LocationListingSearchFactory.getListingSearch(context.getUserContext(), model.getFilterKey());
        CHSC_LOCATION[] locations = locationSearch.getLocations(context.getUserContext(), model);

        // The summary uses the raw description from the model, not the LIKE pattern built inside
        // the search strategy.
        strSearch = getSearchString(locations, model);
        LocationListPanel_TableModel tableModel = new LocationListPanel_TableModel(context.getUserContext(),
                (DBObject[]) locations);
        tableModel.setUseThreads(false);

        JArray tableData = JsonTableModel.getData(context.getUserContext(), model.getDataFields(),
                new Table2AdaptorModel(tableModel));

        JArray sortedTableData = new JsonTableSorter().sort(tableData, model.getDataFields());

        res.set("tableData", sortedTableData);
        res.set("searchString", strSearch);

        return res;
    }

    /**
     * Builds the summary line. With no rows it reports that none were found. Otherwise it starts
     * with the filter label, or with the description when there is no label, then appends "Active
     * Only" when that flag is set. For example, "showall" with the active flag gives "Search: Show
     * All & Active Only", and an empty filter label with description "ab" and no flag gives
     * "Search: ab".
     */
    public String getSearchString(CHSC_LOCATION[] locations, LocationListingSearchModel model) {
        String strSearch = "";
        if (locations != null && locations.length > 0) {
            String strFilter = getFilterString(model.getFilterKey());
            if (!NString.blank(strFilter)) {
                strSearch = "Search: " + strFilter;
            } else if (!NString.blank(model.getDescription())) {
                if (NString.blank(strSearch)) {
                    strSearch = "Search: " + model.getDescription();
                } else {
                    strSearch = strSearch + " & " + model.getDescription();
                }
            }
            if (model.getActiveOnly() && !NString.equals(strFilter, "Advanced Search")) {
                String strActive = "Active Only";
                if (NString.blank(strSearch)) {
                    strSearch = "Search: " + strActive;
                } else {
                    strSearch = strSearch + " & " + strActive;
                }
            }
        } else {
            strSearch = "Search: No Locations found";
        }
        return strSearch;
    }

    /**
     * Maps filter keys to display labels. Only "showall" has one; every other key gives an empty
     * label, so the summary falls back to the description.
     */
    public String getFilterString(String strFilter) {
        switch (strFilter) {
            case "showall":
                return "Show All";
            default:
                return "";
        }
    }

}
