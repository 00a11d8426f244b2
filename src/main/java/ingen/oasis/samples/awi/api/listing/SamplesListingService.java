/*
 * Runs a samples search described by the request and returns the rows as JSON table data, together
 * with a short label describing the search. The filter key picks the search strategy from
 * SamplesListingSearchFactory, and the found samples are wrapped in the listing table model. The
 * requested data fields decide both which values are extracted and how the rows are sorted.
 */
package ingen.oasis.samples.awi.api.listing;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;
import ingen.oasis.samples.SamplesListPanel_TableModel;
import ingen.oasis.samples.listing.ISamplesListingSearch;
import ingen.oasis.samples.listing.SamplesListingSearchFactory;
import ingen.oasis.samples.listing.SamplesListingSearchModel;

import istad.chs.samples.SMPL_ITEM;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class SamplesListingService extends BaseAxiosApi
{
    public SamplesListingService()
    {
    }

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        String strSearch = ""; 
        jRequest = getRequest(jRequest);
        SamplesListingSearchModel model = new SamplesListingSearchModel(new JObject(jRequest.getJSON()));
        // The filter key selects the search implementation; the same key later selects the label
        // in getSearchString.
        ISamplesListingSearch samplesSearch = SamplesListingSearchFactory.getListingSearch(context.getUserContext(), model.getFilterKey());
        SMPL_ITEM samples[] = samplesSearch.getSamples(context.getUserContext(), model);
        strSearch = getSearchString(samples, model);
        SamplesListPanel_TableModel tableModel = new SamplesListPanel_TableModel(context.getUserContext(), samples);
        // JsonTableModel reads the model straight away through Table2AdaptorModel, so threaded
        // mode is switched off first.
        tableModel.setUseThreads(false);
        JArray tableData = JsonTableModel.getData(context.getUserContext(), model.getDataFields(), new Table2AdaptorModel(tableModel));
        JArray sortedTableData = new JsonTableSorter().sort(tableData, model.getDataFields()); 
        jResponse.set("tableData", sortedTableData);
        jResponse.set("searchString", strSearch);
        return jResponse;
    }

    /**
     * Builds the label sent as searchString. With no samples, whether null or empty, it is
     * "Search: No Samples found". Otherwise the result is "Search: " followed by the filter key's
     * label, e.g. key "myManufacturers" gives "Search: My Manufacturers".
     */
    public String getSearchString(SMPL_ITEM[] samples, SamplesListingSearchModel model)
    {
        String strSearch = "";
        if(samples != null && samples.length > 0)
        {
            String strFilter = getFilterString(model.getFilterKey());
            if(!NString.blank(strFilter))
                strSearch = "Search: " + strFilter;
            else if(!NString.blank(model.getPartNumber()))
            {
                if(NString.blank(strSearch))
                    strSearch = "Search: " + model.getPartNumber();
                else 
                    strSearch += " & " + model.getPartNumber();
            }
            if(!NString.equals(strFilter, "Advanced Search"))
                    strSearch = "Search: " + strFilter;
        } else
            strSearch = "Search: No Samples found";
        return strSearch;
    }

    public String getFilterString(String strFilter)
    {
        // Maps the two known filter keys to display labels; any other key gives an empty string.
        switch (strFilter)
        {
            case "myManufacturers": return "My Manufacturers";
            case "advanceSearch": return "Advanced Search";
        }
        return "";
    }
}
