/*
 * Runs a customer search and returns the matching rows plus a readable summary of the search. The
 * request is parsed into a search model, saved as the user's previous search, and then handed to a
 * search implementation chosen by its filter key. The customers found fill the desktop list table
 * model. That model's cells are turned into JSON for the requested fields and sorted, and are set
 * under "tableData" with the summary under "searchString".
 */
package ingen.oasis.customers.listing.api;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.customers.CustomerListPanel_TableModel;
import ingen.oasis.customers.listing.CustomerListingSearchFactory;
import ingen.oasis.customers.listing.CustomerListingSearchModel;
import ingen.oasis.customers.listing.ICustomerListingSearch;
import ingen.oasis.customers.listing.ListingPreviousSearch;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class CustomerListingService extends BaseAxiosApi {

	public CustomerListingService() {
		super();
	}

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception {
		
		String strSearch = "";
		
		req = getRequest(req);
		CustomerListingSearchModel model = new CustomerListingSearchModel(new JObject(req.getJSON()));
		// The search is saved before it runs, so it is stored even if the search later throws.
		new ListingPreviousSearch().setPreviousSearch(context.getUserContext(), model.getSearchModel());
		// The filter key decides which search implementation runs.
		ICustomerListingSearch customerSearch = CustomerListingSearchFactory.getListingSearch(context.getUserContext(), model.getFilterKey());

		CHSC_DISTRIBUTORS[] customers = customerSearch.getCustomers(context.getUserContext(), model);
		strSearch = getSearchString(customers, model);
		CustomerListPanel_TableModel tableModel = new CustomerListPanel_TableModel(context.getUserContext(), customers);
		tableModel.setUseThreads(false);
		
		JArray tableData = JsonTableModel.getData(context.getUserContext(), model.getDataFields(), new Table2AdaptorModel(tableModel));
        // Sorting uses the same data field list that picked the columns above.
        JArray sortedTableData = new JsonTableSorter().sort(tableData, model.getDataFields());
		
		res.set("tableData", sortedTableData); 
        res.set("searchString", strSearch);
        	
		return res;
	}
	
	/**
	 * A known filter label takes precedence, then the raw filter key, then the company name, and
	 * Active Only is appended except for advanced search. For example, filter key creditholds with
	 * active only set gives "Search: Credit Holds & Active Only".
	 */
	public String getSearchString(CHSC_DISTRIBUTORS[] customers, CustomerListingSearchModel model) {
		String strSearch = "";
		
		if (customers != null && customers.length > 0) {
			String strFilter = getFilterString(model.getFilterKey());
			if (!NString.blank(strFilter)) {
				strSearch = "Search: " + strFilter;
			} else if (!NString.blank(model.getFilterKey())){
				// Role filters arrive as roleselected- followed by the role, so the prefix is
				// removed; roleselected-Sales shows as "Search: Sales".
				String strModel = model.getFilterKey().replaceAll("roleselected-", "");
				strSearch = "Search: " + strModel;
			} else if (!NString.blank(model.getCompanyName())) {
				if (NString.blank(strSearch)) {
					strSearch = "Search: " + model.getCompanyName();
				} else {
					strSearch = strSearch + " & " + model.getCompanyName();
				}
			}
			
			// Advanced search leaves out the Active Only note.
			if (model.getActiveOnly() && !NString.equals(strFilter, "Advanced Search")) {
				String strActive = "Active Only";
				if (NString.blank(strSearch)) {
					strSearch = "Search: " + strActive;
				} else {
					strSearch = strSearch + " & " + strActive;
				}
			}			
		} else {
			// A null or empty result replaces any filter text with the not-found message.
			strSearch = "Search: No Customers found";
		}
		return strSearch;
	}
	
	/**
	 * Maps the known filter keys to labels; any other key gives an empty string, so the caller
	 * falls back to the raw key.
	 */
	public String getFilterString(String strFilter) {
		switch (strFilter) {
			case "showall":
				return "Show All";
			case "creditholds":
				return "Credit Holds";
			case "advanceSearch":
				return "Advanced Search";	
			default:
				return "";
		}
	}

}
