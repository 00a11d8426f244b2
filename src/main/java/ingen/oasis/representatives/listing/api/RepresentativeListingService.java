/*
 * Answers a listing request. It unwraps the request, builds the search model, picks a search by
 * filter key and runs it. It then turns the matching representatives into rows for the requested
 * columns, sorts the rows by those same columns, and returns them with a summary label. The rows
 * and the label both come from the same search result.
 */
package ingen.oasis.representatives.listing.api;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;
import ingen.oasis.representatives.RepresentativesListPanel_TableModel;
import ingen.oasis.representatives.listing.IRepresentativeListingSearch;
import ingen.oasis.representatives.listing.RepresentativeListingSearchFactory;
import ingen.oasis.representatives.listing.RepresentativeListingSearchModel;

import istad.chs.supervisor.CHSC_REPRESENTATIVES;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class RepresentativeListingService extends BaseAxiosApi
{

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception
	{
		String strSearch = "";
		//Parameter Map
		req=getRequest(req);
		// The model wraps a copy parsed from the request text, so later changes to req do not
		// reach it.
		RepresentativeListingSearchModel model = new RepresentativeListingSearchModel(new JObject(req.getJSON()));
		IRepresentativeListingSearch locationSearch = RepresentativeListingSearchFactory.getListingSearch(context.getUserContext(), model.getFilterKey());
		CHSC_REPRESENTATIVES[] accounts = locationSearch.getRepresentatives(context.getUserContext(), model);
		strSearch = getSearchString(accounts, model);
		RepresentativesListPanel_TableModel tableModel = new RepresentativesListPanel_TableModel(context.getUserContext(), accounts);
		// Threads are turned off on the table model before its rows are read for the JSON data.
		tableModel.setUseThreads(false);
		JArray tableData = JsonTableModel.getData(context.getUserContext(), model.getDataFields(),  new Table2AdaptorModel(tableModel));		
		JArray sortedTableData = new JsonTableSorter().sort(tableData, model.getDataFields());
		res.set("tableData",sortedTableData);
		res.set("searchString",strSearch);
		return res;
	}
	
	/**
	 * Builds the summary label. A filter label takes precedence over the company name. With filter
	 * "showall" and active only, the label is "Search: Show All & Active Only". With the default
	 * filter, company "Acme" and active only, it is "Search: Acme & Active Only". With
	 * "advanceSearch" it is "Search: Advanced Search", and no active suffix is added. A null or
	 * empty result gives "Search: No Representatives found".
	 */
	public String getSearchString(CHSC_REPRESENTATIVES[] reps, RepresentativeListingSearchModel model)
	{
		String strSearch = "";
		if(reps != null && reps.length>0)
		{
			String strFilter = getFilterString(model.getFilterKey());
			if(!NString.blank(strFilter))
				strSearch = "Search: " + strFilter;
			else if(!NString.blank(model.getCompanyName()))
			{
				if(NString.blank(strSearch))
					strSearch = "Search: " + model.getCompanyName();
				else
					strSearch = strSearch + " & " + model.getCompanyName();
			}
			if(model.getActiveOnly() && !NString.equals(strFilter, "Advanced Search"))
			{
				String strActive = "Active Only";
				if(NString.blank(strSearch))
					strSearch = "Search: " + strActive;
				else
					strSearch = strSearch + " & " + strActive;
			}
		}
		else
			strSearch = "Search: No Representatives found";
		
		return strSearch;
	}
	
	/**
	 * Maps the two special filter keys to display labels; any other key gives "", which lets the
	 * company-name branch build the label.
	 */
	public String getFilterString(String strFilter)
	{
		switch (strFilter)
		{
			case "showall":
			{
				return "Show All";
			}
			case "advanceSearch":
			{
				return "Advanced Search";
			}
			default:
			{
				return "";
			}
		}
	}

}
