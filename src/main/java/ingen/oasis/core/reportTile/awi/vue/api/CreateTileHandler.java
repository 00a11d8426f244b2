/*
 * Dispatches an API request by the value of its api query parameter, handing GetAllTiles to a
 * fresh GetAllTiles instance and returning the response that instance builds.
 */
package ingen.oasis.core.reportTile.awi.vue.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class CreateTileHandler extends BaseAxiosApi
{
   String API_KEY = "api";
   
   public CreateTileHandler()
   {
      super();
   }
   
   @Override
   public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
   {
      String strAPI = getQueryParam(ctx, API_KEY);
      // A blank or missing parameter sets an Error field; a value that matches no case, or
      // CreateTile, returns the response as it was passed in.
      if(!NString.isBlank(strAPI))
      {
         switch(strAPI)
         {
            case "GetAllTiles":
            {
               GetAllTiles allTiles = new GetAllTiles();
               response = allTiles.process(ctx, mon, response, request, mm);
               break;
            }
            case "CreateTile":
            {
               break;
            }
         }
      }
      else
      {
         response.set("Error", "Must provide a valid api key");
      }
      
      return response;
   }
}
