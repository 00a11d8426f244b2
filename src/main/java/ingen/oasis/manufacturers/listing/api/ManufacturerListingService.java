/*
 * Runs a manufacturer listing search and returns its rows as JSON along with a summary label. The
 * request becomes a search model, which is first stored as the user's previous search and then
 * passed to a search chosen by its filter key. The manufacturers found fill a table model, and the
 * fields the request names are extracted and sorted. getSearchString and getFilterString build the
 * label shown with the results.
 */
package ingen.oasis.manufacturers.listing.api;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;
import ingen.oasis.manufacturers.ManufacturerListPanel_TableModel;
import ingen.oasis.manufacturers.listing.IManufacturerListingSearch;
import ingen.oasis.manufacturers.listing.ListingPreviousSearch;
import ingen.oasis.manufacturers.listing.ManufacturerListingSearchFactory;
import ingen.oasis.manufacturers.listing.ManufacturerListingSearchModel;

import istad.chs.supervisor.CHSC_MANUFACTURERS;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ManufacturerListingService extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		String strSearch = "";
		req = getRequest(req);
		
		ManufacturerListingSearchModel model = new ManufacturerListingSearchModel(new JObject(req.getJSON()));
		// The search is saved before it runs, so the stored search is kept even if the search
		// below throws.
		new ListingPreviousSearch().setPreviousSearch(context.getUserContext(), model.getSearchModel());
		
		IManufacturerListingSearch manufacturerSearch = ManufacturerListingSearchFactory.getListingSearch(context.getUserContext(), model.getFilterKey());
		
		CHSC_MANUFACTURERS[] manufacturers = manufacturerSearch.getManufacturers(context.getUserContext(), model);
		strSearch = getSearchString(manufacturers, model);

		ManufacturerListPanel_TableModel tableModel = new ManufacturerListPanel_TableModel(context.getUserContext(), manufacturers);
		tableModel.setUseThreads(false);
		// Only the fields named in the request are extracted, and the same field list drives the
		// sort.
		JArray tableData = JsonTableModel.getData(context.getUserContext(), model.getDataFields(), new Table2AdaptorModel(tableModel));
		JArray sortedTableData = new JsonTableSorter().sort(tableData, model.getDataFields());
		
		res.set("tableData", sortedTableData);
		res.set("searchString", strSearch);
		
		return res;
	}
	
	/**
	 * With filter "myManufacturers" and active-only set, the label is "Search: My Manufacturers &
	 * Active Only". With "advanceSearch" it is just "Search: Advanced Search", because active-only
	 * is not added for that filter. With no known filter and company "abc", it is "Search: abc",
	 * since the company name is used only when the filter maps to nothing.
	 */
	public String getSearchString(CHSC_MANUFACTURERS[] manufacturers, ManufacturerListingSearchModel model) {
		String strSearch = "";
		
		if (manufacturers != null && manufacturers.length > 0) {
			String strFilter = getFilterString(model.getFilterKey());
			
			if (!NString.isBlank(strFilter)) {
				strSearch = "Search: " + strFilter;
			} else if (!NString.isBlank(model.getCompanyName())) {
				if (NString.isBlank(strSearch)) strSearch = "Search: " + model.getCompanyName();
				else strSearch += " & " + model.getCompanyName();
			}
			
			if (model.getActiveOnly() && !NString.equals(strFilter, "Advanced Search")) {
				String strActive = "Active Only";
				
				if (NString.isBlank(strSearch)) strSearch = "Search: " + strActive;
				else strSearch += " & " + strActive;
			}
		} else {
			strSearch = "Search: No Manufacturers found";
		}
		
		return strSearch;
	}
	
	public String getFilterString(String strFilter) {
		switch (strFilter) {
		case "myManufacturers":
			return "My Manufacturers";
		case "advanceSearch":
			return "Advanced Search";
		default:
			return "";
		}
	}

}
