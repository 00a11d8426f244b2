/*
 * Runs a sales-account search and returns the matching rows as sorted JSON, along with a readable
 * summary of the search. The request body becomes a search model, and its filter key picks a
 * search implementation from a factory, which fetches the accounts. Those accounts fill the list
 * table model. Its cells are read through an adaptor for the requested data fields and then sorted
 * by those same fields. The summary is built from the filter, the name and the active-only
 * setting.
 */
package ingen.oasis.salesaccounts.listing.api;

import ingen.oasis.accounting.SalesAccountsListPanel_TableModel;
import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;
import ingen.oasis.salesaccounts.listing.ISalesAccountListingSearch;
import ingen.oasis.salesaccounts.listing.SalesAccountListingSearchFactory;
import ingen.oasis.salesaccounts.listing.SalesAccountListingSearchModel;

import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class SalesAccountListingService extends BaseAxiosApi {

	@Override
	public JObject process(
		final APIContext context,
		final IMonitor mon,
		JObject res,
		JObject req,
		MimeMessage mime
	) throws Exception {

		String strSearch = "";
		// getRequest unwraps the body first; the search model is then built from a new JObject
		// made from that body's JSON.
		req = getRequest(req);

		SalesAccountListingSearchModel model = new SalesAccountListingSearchModel(
			new JObject(req.getJSON())
		);
		
		ISalesAccountListingSearch locationSearch = SalesAccountListingSearchFactory.getListingSearch(
			context.getUserContext(), model.getFilterKey()
		);

		CHSC_ACCOUNT[] accounts = locationSearch.getSalesAccounts(
			context.getUserContext(), model 
		);

		strSearch = getSearchString(accounts, model);

		SalesAccountsListPanel_TableModel tableModel = new SalesAccountsListPanel_TableModel(
			context.getUserContext(),
			(DBObject[]) (Object) accounts
		);

		tableModel.setUseThreads(false);
		JArray tableData = JsonTableModel.getData(
			context.getUserContext(), 
			model.getDataFields(),
    		new Table2AdaptorModel(tableModel)
		);
		// Sorting uses the same data-field list that selected the columns, so the sort keys always
		// refer to fields present in tableData.
		JArray sortedTableData = new JsonTableSorter().sort(tableData, model.getDataFields());
		res.set("tableData", sortedTableData);
		res.set("searchString", strSearch);
		return res;
	}

	/**
	 * Builds the label shown with the results. When accounts were found, a known filter label wins
	 * over the name, and the name is used only when there is no filter label. "Active Only" is
	 * appended when active-only is set and the filter label isn't "Advanced Search". Example:
	 * filter "showall" with active-only gives "Search: Show All & Active Only". No filter, name
	 * "ACME" and active-only off gives "Search: ACME". A null or empty account array gives the
	 * not-found text.
	 */
	public String getSearchString(CHSC_ACCOUNT[] accounts, SalesAccountListingSearchModel model) {
		
		String strSearch = "";
		if(accounts != null && accounts.length > 0) {
			String strFilter = getFilterString(model.getFilterKey());
			if(!NString.blank(strFilter)) {
				strSearch = "Search: "+strFilter;
			} else if(!NString.blank(model.getName())) {
				if(NString.blank(strSearch)) {
					strSearch = "Search: "+model.getName();
				}else {
					strSearch = strSearch+" & "+model.getName();
				}
			}
	
			if(model.getActiveOnly() && !NString.equals(strFilter, "Advanced Search")) {
				String strActive = "Active Only";
				if(NString.blank(strSearch)) {
					strSearch = "Search: "+strActive;
				}else {
					strSearch = strSearch+" & "+strActive;
				}
				
			}
		}else {
			strSearch = "Search: No Sales Accounts found";
		}
		return strSearch;	
	}
	
	/**
	 * Only "showall" has a label; every other key gives an empty string. A null key throws
	 * NullPointerException in the switch.
	 */
	public String getFilterString(String strFilter) {
		switch(strFilter) {
			case "showall": {
				return "Show All";
			}
			default:{
				return "";
			}
		}
	}
}
