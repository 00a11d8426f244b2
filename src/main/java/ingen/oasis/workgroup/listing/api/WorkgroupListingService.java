/*
 * Answers a workgroup listing search. The request body is wrapped in a search model, the factory
 * picks a search from its filter key, and the search returns territory rows. Those rows are turned
 * into table data holding only the requested data fields and then sorted by the same field list. A
 * summary string for display is built from the result and the model, and both go into the response
 * as "tableData" and "searchString".
 */
package ingen.oasis.workgroup.listing.api;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;
import ingen.oasis.workgroup.WorkgroupListPanel_TableModel;
import ingen.oasis.workgroup.listing.IWorkgroupListingSearch;
import ingen.oasis.workgroup.listing.WorkgroupListingSearchFactory;
import ingen.oasis.workgroup.listing.WorkgroupListingSearchModel;

import istad.chs.supervisor.CHSC_TERRITORY;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class WorkgroupListingService extends BaseAxiosApi {

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
        String strSearch = "";
        req = getRequest(req);
        // The model wraps a new JObject built from the request's JSON, not the request object
        // itself.
        WorkgroupListingSearchModel model = new WorkgroupListingSearchModel(new JObject(req.getJSON()));
        IWorkgroupListingSearch userSearch = WorkgroupListingSearchFactory.getListingSearch(context.getUserContext(), model.getFILTER_KEY());
        CHSC_TERRITORY[] workgroups = userSearch.getWorkgroups(context.getUserContext(), model);
        // The summary is built from the raw search result, before any table conversion.
        strSearch = getSearchString(workgroups, model);
        // The same territory array the search returned feeds the table model.
        WorkgroupListPanel_TableModel tableModel = new WorkgroupListPanel_TableModel(context.getUserContext(), workgroups);
        tableModel.setUseThreads(false);
        // Table2AdaptorModel exposes the old-style table model to JsonTableModel, which extracts
        // the columns named by getDataFields; every call to getDataFields builds a new list from
        // the request.
        JArray tableData = JsonTableModel.getData(context.getUserContext(), model.getDataFields(), new Table2AdaptorModel(tableModel));
        // The sorter gets the same field list, whose entries carry each column's sort order.
        JArray sortedTableData = new JsonTableSorter().sort(tableData, model.getDataFields());
        res.set("tableData", sortedTableData);
        res.set("searchString", strSearch);
        return res;
    }

    /**
     * Builds the display summary: a named filter gives its label, for example "Search: Show All";
     * otherwise the id and name filled in by the user are joined.
     */
    public String getSearchString(CHSC_TERRITORY[] workgroups, WorkgroupListingSearchModel model) {
        String strSearch = "";
        if (workgroups != null && workgroups.length > 0) {
            String strFilter = getFilterString(model.getFILTER_KEY());

            if (!NString.blank(strFilter)) {
                strSearch = "Search: " + strFilter;
            } else {
                // With no named filter, the id and name are joined by " & ", so id 12 and name Ab
                // give "Search: 12 & Ab".
                if (!NString.blank(model.getWORKGROUPID_KEY())) {
                    if (NString.blank(strSearch)) {
                        strSearch = "Search: " + model.getWORKGROUPID_KEY();
                    } else {
                        strSearch = strSearch + " & " + model.getWORKGROUPID_KEY();
                    }
                }

                if (!NString.blank(model.getWORKGROUP_NAME_KEY())) {
                    if (NString.blank(strSearch)) {
                        strSearch = "Search: " + model.getWORKGROUP_NAME_KEY();
                    } else {
                        strSearch = strSearch + " & " + model.getWORKGROUP_NAME_KEY();
                    }
                }
            }

            if (!NString.equals(strFilter, "Advanced Search")) {
                strSearch = strSearch + " & ";
            }
        } else {
            // Used when the search returned null or an empty array, whatever filter was chosen.
            strSearch = "Search: No Workgroups found";
        }

        return strSearch;
    }

    /**
     * Maps a filter key to its display label using the same keys as WorkgroupListingSearchFactory;
     * any other key gives an empty label, which sends getSearchString to the id and name branch.
     */
    public String getFilterString(String strFilter) {
        switch (strFilter) {

            case "showall":
                return "Show All";

            case "advanceSearch":
                return "Advanced Search";

            default:
                return "";
        }
    }
}
