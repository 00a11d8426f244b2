/*
 * Routes a search-tags request to the operation named by its api query parameter.
 * GetSearchTagsData and SaveSearchTagsData each get a fresh handler instance.
 * GetSearchTagsFilterTableData uses the getter with its filter-table flag set. The chosen
 * handler's response is returned, and a blank or unrecognised api value throws instead of
 * producing a response.
 */
package ingen.oasis.tags.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class SearchTagsHandler extends BaseAxiosApi {
    /**
     * Name of the query parameter that selects the operation.
     */
    private String              API_KEY = "api";

    @Override
    public JObject process(APIContext apiContext, IMonitor iMonitor, JObject jResponse, JObject jRequest, MimeMessage mimeMessage) throws Exception {
        String strAPI = getAPI(apiContext);
        if ( !NString.isBlank(strAPI)) {
            GetSearchTagsData       getSearchTagsData;
            SaveSearchTagsData saveSearchTagsData;

            switch (strAPI) {
                case "GetSearchTagsData":
                    getSearchTagsData = new GetSearchTagsData();
                    jResponse = getSearchTagsData.process(apiContext, iMonitor, jResponse, jRequest,mimeMessage);
                    break;
                case "GetSearchTagsFilterTableData":
                    getSearchTagsData = new GetSearchTagsData();
                    // The filter-table variant differs from GetSearchTagsData only by this flag,
                    // which is set before process runs.
                    getSearchTagsData.setForFilterTable(true);
                    jResponse = getSearchTagsData.process(apiContext, iMonitor, jResponse, jRequest,mimeMessage);
                    break;
                case "SaveSearchTagsData":
                    saveSearchTagsData = new SaveSearchTagsData();
                    jResponse = saveSearchTagsData.process(apiContext, iMonitor, jResponse, jRequest,mimeMessage);
                    break;
                default:
                    throw new Exception("No api available for " + strAPI);
            }
        } else {
            throw new Exception("Must provide api parameter");
        }

        return jResponse;
    }

    public String getAPI(APIContext ctx) {
        String strAPI = getQueryParam(ctx, API_KEY);
        return strAPI;
    }

}
