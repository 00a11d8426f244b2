/*
 * Replaces the current user's FolioSelect FavoritedProducts preference with a filtered copy of the
 * favoritedProducts array from the request.
 */
package ingen.oasis.folio.select.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;
import norian.util.NString;

/**
 *
 * This API will save the favorited products
 *
 *
 */
public class SetFavoritedProducts extends BaseAxiosApi
{

    /**
     *
     * Stores the favorited products in the user's preferences
     *
     */
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
        throws Exception
    {
        boolean bSaved = false;
        JObject jData = getRequest(jRequest);
        JArray jaProducts = jData.getArrayForKey("favoritedProducts");
        // A missing array leaves the preference untouched and Saved false; an empty array stores
        // an empty list, clearing all favorites.
        if (jaProducts != null)
        {
            JArray jaNewFavorites = new JArray();
            // Accept only valid values through to save
            if (!jaProducts.isEmpty())
            {
                for (int nProduct = 0; nProduct < jaProducts.getSize(); nProduct++)
                {
                    JObject jProduct = jaProducts.getObject(nProduct);
                    JObject jNewProduct = new JObject();
                    String strProductDBID = jProduct.getStringForKey("ProductDBID");
                    int nProductID = jProduct.getIntegerForKey("ProductID");
                    // The product keys are copied only for a non-blank DBID and a non-negative ID.
                    if (!NString.isBlank(strProductDBID) && nProductID >= 0)
                    {
                        jNewProduct.set("ProductDBID", strProductDBID);
                        jNewProduct.set("ProductID", nProductID);
                    }
                    JObject jFolio = jProduct.getObjectForKey("Folio");
                    boolean bHasCatNum = !NString.isBlank(jProduct.getStringForKey("CatalogNumber"));
                    // The Folio object, catalog number and manufacturer ID are copied only when
                    // the product has both a Folio object and a catalog number; the manufacturer
                    // ID itself is not checked.
                    if (jFolio != null && bHasCatNum)
                    {
                        jNewProduct.set("Folio", jProduct.getObjectForKey("Folio"));
                        jNewProduct.set("CatalogNumber", jProduct.getStringForKey("CatalogNumber"));
                        jNewProduct.set("ManufacturerID", jProduct.getStringForKey("ManufacturerID"));
                    }
                    // Every input entry yields an output entry, so one that passes neither check
                    // is stored as an empty object.
                    jaNewFavorites.add(jNewProduct);
                }
            }

            IArea preferencesArea = ctx.getUserContext().getUserPreferences("FolioSelect");
            preferencesArea.set("FavoritedProducts", jaNewFavorites.getJSON());
            bSaved = true;
        }
        jResponse.set("Saved", bSaved);
        return jResponse;
    }
}
