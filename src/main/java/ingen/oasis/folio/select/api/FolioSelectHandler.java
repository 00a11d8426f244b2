/*
 * Routes a request to one of the Folio Select operations according to the api query parameter, and
 * provides a favourite check that the product-listing handlers share. For nine names, process
 * creates a fresh handler and passes it the same context, monitor, request and response, then
 * returns whatever that handler returns. Two names are answered inline without any handler. A
 * blank parameter adds an Error entry, while an unrecognised non-blank name returns the response
 * unchanged. isProductFavorited reads the FavoritedProducts preference from the user's FolioSelect
 * preference area; the preference is a JSON array of objects, each holding a ProductDBID and a
 * ProductID.
 */
package ingen.oasis.folio.select.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.folio.FolioSession;

import istad.chs.UserContext;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;

public class FolioSelectHandler extends BaseAxiosApi
{
	//
	// Static Data
	//
	static final String API_KEY = "api";

	public FolioSelectHandler()
	{
		super();
	}

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		// Matching against the case labels is exact and case-sensitive: api=GetMatchingProducts
		// delegates, but getmatchingproducts falls through to default.
		String strAPI = getQueryParam(ctx, API_KEY);
		if( !NString.isBlank(strAPI))
		{
			switch(strAPI)
			{
				case "GetProductInformation":
					GetProductInformation getProd = new GetProductInformation();
					// Each delegate receives the caller's jResponse, and its return value replaces
					// it, so this method returns whatever object the delegate hands back.
					jResponse = getProd.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "GetMatchingProducts":
					GetMatchingProducts getProds = new GetMatchingProducts();
					jResponse = getProds.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "GetMatchingBrandsAndCategories":
					GetMatchingBrandsAndCategories getMatching = new GetMatchingBrandsAndCategories();
					jResponse = getMatching.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "GetManufacturerInformation":
					GetManufacturerInformation getMfgInfo = new GetManufacturerInformation();
					jResponse = getMfgInfo.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "GetFavoritedProducts":
					GetFavoritedProducts gFavorites = new GetFavoritedProducts();
					jResponse = gFavorites.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "SetFavoritedProducts":
					SetFavoritedProducts sFavorites = new SetFavoritedProducts();
					jResponse = sFavorites.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "GetProductView":
					GetProductView gView = new GetProductView();
					jResponse = gView.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "SetProductView":
					SetProductView sView = new SetProductView();
					jResponse = sView.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "ImportProducts":
					ImportProducts iProduct = new ImportProducts();
					jResponse = iProduct.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "GetFolioBaseURL":
					// Answered inline from the shared FolioSession singleton; this is the same
					// base that the other handlers prefix onto relative photo, logo and marketing
					// paths.
					jResponse.set("URL", FolioSession.getInstance().getBaseURL());
					break;
				case "GetSelectedProductCompareMax":
					// A fixed value of 5, not read from any preference or setting.
					jResponse.set("compareMax", 5);
					break;
				default:
					// An unknown api name leaves the response as received and adds no Error entry,
					// unlike the blank case.
					break;
			}
		}
		else
		{
			jResponse.set("Error", "Must provide valid api attribute");
		}

		return jResponse;
	}

    //
    // Static Methods
    //
    public static boolean isProductFavorited(UserContext context, String strProductDBID, int nProductID)
    {
        // Returns true only when a single entry matches both the ProductDBID string and the
        // ProductID integer; for example, DBID "A" with ID 7 does not match an entry of "A" and 8.
        boolean bFavorited = false;
        try
        {
            IArea preferencesArea = context.getUserPreferences("FolioSelect");
            // A missing or blank preference means there are no favourites, so the method returns
            // false before trying to parse.
            if (NString.isBlank(preferencesArea.get("FavoritedProducts", ""))) return bFavorited;

            JArray jaProducts = new JArray(preferencesArea.get("FavoritedProducts", ""));
            if (!jaProducts.isEmpty())
            {
                for( int nProduct = 0; nProduct < jaProducts.getSize(); nProduct++)
                {
                    JObject jProduct = jaProducts.getObject(nProduct);
                    if( NString.equals(strProductDBID, jProduct.getStringForKey("ProductDBID")) && nProductID == jProduct.getIntegerForKey("ProductID"))
                    {
                        bFavorited = true;
                        // Stops at the first match, so duplicate entries do not change the result.
                        break;
                    }
                }
            }
        }
        catch( Exception ex)
        {
            // Any exception from reading or parsing the preference is logged, and the method
            // returns false instead of failing the caller's product listing.
            Debug.getInstance().log( ex);
        }
        return bFavorited;
    }
}
