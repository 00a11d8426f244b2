/*
 * Serves the departments listing data. It builds the search model from the request, lets the
 * factory pick a search by filter key and fetches the departments. It then renders them through
 * the departments table model into JSON rows for the requested columns and sorts those rows. A
 * readable summary of the search is returned next to the data.
 */
package ingen.oasis.departments.listing.api;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.departments.listing.DepartmentsListingSearchFactory;
import ingen.oasis.departments.listing.DepartmentsListingSearchModel;
import ingen.oasis.departments.listing.IDepartmentsListingSearch;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;
import ingen.oasis.workgroup.DepartmentListPanel_TableModel;

import istad.chs.supervisor.CHSC_DEPARTMENT;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class DepartmentsListingService extends BaseAxiosApi{

	@Override
	public JObject process(APIContext context, IMonitor mon,
			JObject res, JObject req, MimeMessage mime) throws Exception {

		String strSearch = "";
		req = getRequest(req);

		// The model wraps a JObject rebuilt from the request's JSON text.
		DepartmentsListingSearchModel model = new DepartmentsListingSearchModel(new JObject(req.getJSON()));

		IDepartmentsListingSearch locationSearch = DepartmentsListingSearchFactory.getListingSearch(context.getUserContext(), model.getFilterKey());

		CHSC_DEPARTMENT[] accounts = locationSearch.getDepartments(context.getUserContext(), model);
		strSearch = getSearchString(accounts, model);

		DepartmentListPanel_TableModel tableModel = new DepartmentListPanel_TableModel(context.getUserContext(), accounts);
		tableModel.setUseThreads(false);

		JArray tableData = JsonTableModel.getData(context.getUserContext(), 
				model.getDataFields(), new Table2AdaptorModel(tableModel));

		// Sorting uses the same data field list, which carries each column's sort order.
		JArray sortedTableData = new JsonTableSorter().sort(tableData, model.getDataFields());

		res.set("tableData", sortedTableData);
        res.set("searchString", strSearch);

		return res;
	}

	public String getSearchString(CHSC_DEPARTMENT[] departments, DepartmentsListingSearchModel model){

		String strSearch = "";

		// A null or empty result gives only "Search: No Departments found", whatever the criteria
		// were.
		if(departments != null && departments.length > 0){

			String strFilter = getFilterString(model.getFilterKey());
			// A known filter label takes precedence over the name, so "showall" together with a
			// name gives "Search: Show All".
			if(!NString.blank(strFilter)){
				strSearch = "Search: " + strFilter;
			}
			else if(!NString.blank(model.getName())){

				if(NString.blank(strSearch)){
					strSearch = "Search: " + model.getName();
				}
				else{
					strSearch = strSearch + " & " + model.getName();
				}
			}

			// "Active Only" is added unless the filter label is "Advanced Search"; for example,
			// name "ab" with the active flag gives "Search: ab & Active Only".
			if(model.getActiveOnly() && !NString.equals(strFilter, "Advanced Search")){
				String strActive = "Active Only";

				if(NString.blank(strSearch)){
					strSearch = "Search: " + strActive;
				}
				else{
					strSearch = strSearch + " & " + strActive;
				}
			}

		}
		else{
			strSearch = "Search: No Departments found";
		}

		return strSearch;
	}

	public String getFilterString(String strFilter){

		// Only "showall" has a label; any other key yields an empty string, which the caller
		// treats as no filter.
		switch(strFilter){

		case "showall":
			return "Show All";
		}

		return "";
	}
}
