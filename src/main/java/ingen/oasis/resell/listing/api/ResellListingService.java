package ingen.oasis.resell.listing.api;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;
import ingen.oasis.resell.ResellListPanel_TableModel;
import ingen.oasis.resell.listing.IResellListingSearch;
import ingen.oasis.resell.listing.ResellListingSearchFactory;
import ingen.oasis.resell.listing.ResellListingSearchModel;

import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ResellListingService extends BaseAxiosApi
	{

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception
		{
		String strSearch = "";
		// get the request parameters from the JSON request
		// object
		req = getRequest(req);

		// wrap the json object in the search model
		ResellListingSearchModel model = new ResellListingSearchModel(new JObject(req.getJSON()));

		// get an instance of the search class based on
		// the filter key
		IResellListingSearch locationSearch = ResellListingSearchFactory.getListingSearch(context.getUserContext(),
				model.getFilterKey());

		/****************************************************************/
		/* Perform the search */
		/****************************************************************/

		// get the search data
		CHSC_BUYSELL_COMPANY[] locations = locationSearch.getResell(context.getUserContext(), model);

		// The summary is built before the table so that it reflects the raw search result,
		// including an empty one.
		strSearch = getSearchString(locations, model);

		// now we need to create the table model
		// plus the data fields in the request object
		ResellListPanel_TableModel tableModel = new ResellListPanel_TableModel(context.getUserContext(), locations);
		// load the rows synchronously
		tableModel.setUseThreads(false);

		// creates the data in the format that can be sent to
		// the front end
		// requires access to old table model
		JArray tableData = JsonTableModel.getData(context.getUserContext(), model.getDataFields(),
				new Table2AdaptorModel(tableModel));

		// sort accordingly
		JArray sortedTableData = new JsonTableSorter().sort(tableData, model.getDataFields());

		// set the json response for this api
		res.set("tableData", sortedTableData);
		res.set("searchString", strSearch);

		return res;
		}

	/**
	 * A non-empty result shows the filter label when there is one, and otherwise shows the
	 * description. If neither is set, the string stays empty. A null or empty result always gives
	 * "No Resell found".
	 */
	public String getSearchString(CHSC_BUYSELL_COMPANY[] locations, ResellListingSearchModel model)
		{
		String strSearch = "";
		if (locations != null && locations.length > 0)
			{
			String strFilter = getFilterString(model.getFilterKey());
			if (!NString.blank(strFilter))
				{
				strSearch = "Search: " + strFilter;
				return strSearch;
				}
			else if (!NString.blank(model.getDescription()))
				{
				// This test always passes because strSearch is still empty at this point.
				if (NString.blank(strSearch))
					{
					strSearch = "Search: " + model.getDescription();
					return strSearch;
					}
				else
					{
					strSearch += " & " + model.getDescription();
					return strSearch;
					}
				}
			}
		else
			{
			strSearch = "Search: No Resell found";
			}
		return strSearch;
		}

	public String getFilterString(String strFilter)
		{
		// Only "showall" has a label, and any other key yields "" so that the description is used
		// instead. A null key throws.
		switch (strFilter)
			{
			case "showall":
				return "Show All";
			default:
				return "";
			}
		}
	}
