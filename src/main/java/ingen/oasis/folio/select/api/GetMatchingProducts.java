/*
 * Finds products by catalog number within a single manufacturer through PIGetMatchingProducts, and
 * decorates each result the same way GetMatchingBrandsAndCategories does. A non-blank folioBrandID
 * selects processIFolioBrand; otherwise manufacturerID goes to processI. In both cases the ID is
 * sent under the same ManufacturerID key. Each product gains an absolute photo URL, the
 * manufacturer name, a brand ID, logo and marketing URLs, a Status of None and the user's
 * favourite flag.
 */
package ingen.oasis.folio.select.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.folio.FolioSession;
import ingen.oasis.pi.api.PIGetMatchingProducts;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetMatchingProducts extends BaseAxiosApi
{
	//
	// Static Data
	//
	private static final String MANUFACTURER_KEY = "manufacturerID";
	private static final String CATALOG_KEY = "catalogNumber";
	private static final String FOLIO_BRAND_KEY = "folioBrandID";

	public GetMatchingProducts()
	{
		super();
	}

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		String strManufacturerID = getQueryParam(ctx, MANUFACTURER_KEY);
		String strFolioBrandID = getQueryParam(ctx, FOLIO_BRAND_KEY);
		String strCatalogNumber = getQueryParam(ctx, CATALOG_KEY);

		JObject jMatchingRequest = new JObject();
		jMatchingRequest.set("CatalogNumber", strCatalogNumber);
		// An empty object is passed to the lookup as its response; the object the lookup returns,
		// not this one, is read below.
		JObject jMatchingResponse = new JObject();

		JObject joResponseMatching = null;
		// folioBrandID takes priority here, the reverse of GetManufacturerInformation, where
		// manufacturerID wins.
		if( !NString.isBlank(strFolioBrandID))
		{
			jMatchingRequest.set("ManufacturerID", strFolioBrandID);
			joResponseMatching = new PIGetMatchingProducts().processIFolioBrand(ctx.getUserContext(), jMatchingResponse, jMatchingRequest);
		}
		else
		{
			jMatchingRequest.set("ManufacturerID", strManufacturerID);
			joResponseMatching = new PIGetMatchingProducts().processI(ctx.getUserContext(), jMatchingResponse, jMatchingRequest);
		}
		boolean bFound = false;
		// Found becomes true whenever a Products array is present, even if it is empty.
		if (joResponseMatching != null && joResponseMatching.getArrayForKey("Products") != null )
		{
			bFound = true;
			String strBaseURL = FolioSession.getInstance().getBaseURL();
			jResponse.set("FolioBaseURL", strBaseURL);
			// Products
			JArray jaProducts = new JArray();
			for (int nProduct = 0; nProduct < joResponseMatching.getArrayForKey("Products").getSize(); nProduct++ )
			{
				JObject jProduct = joResponseMatching.getArrayForKey("Products").getObject(nProduct);
				String strProductPhotoURL = "";
				String strPartialProduct = jProduct.getStringForKey("PrimaryPhotoURL");
				if( !NString.isBlank(strPartialProduct))
				{
					// A non-blank path is joined to the base with a slash, so PrimaryPhotoURL
					// img/1.jpg with base B becomes B/img/1.jpg; a blank path becomes an empty
					// string.
					strProductPhotoURL = strBaseURL + "/" + strPartialProduct;
				}
				jProduct.set("PrimaryProductPhotoURL", strProductPhotoURL);
				JObject jManufacturer = jProduct.getObjectForKey("Manufacturer");
				jProduct.set("ManufacturerName", jManufacturer.getStringForKey("ManufacturerName"));
				// The brand ID exposed to the client is the nested Manufacturer's ManufacturerID,
				// the same mapping GetMatchingBrandsAndCategories uses.
				jProduct.set("FolioBrandID", jManufacturer.getStringForKey("ManufacturerID"));
				String strManufacturerLogoURL = "";
				String strPartialManufacturer = jManufacturer.getStringForKey("LogoURL");
				if( !NString.isBlank(strPartialManufacturer))
				{
					strManufacturerLogoURL = strBaseURL + "/" + strPartialManufacturer;
				}
				jProduct.set("ManufacturerLogoURL", strManufacturerLogoURL);
				String strManufacturerMarketingURL = "";
				String strPartialManufacturerMarketing = jManufacturer.getStringForKey("MarketingURL");
				if( !NString.isBlank(strPartialManufacturerMarketing))
				{
					strManufacturerMarketingURL = strBaseURL + "/" + strPartialManufacturerMarketing;
				}
				jProduct.set("ManufacturerMarketingURL", strManufacturerMarketingURL);

				jProduct.set("Status", "None");
				// Each product's favourite flag comes from the shared check in FolioSelectHandler,
				// which matches on both ProductDBID and ProductID.
				jProduct.set("Favorited", FolioSelectHandler.isProductFavorited(ctx.getUserContext(), jProduct.getStringForKey("ProductDBID"), jProduct.getIntegerForKey("ProductID")));

				jaProducts.add(jProduct);
			}
			jResponse.set("Products", jaProducts);
			jResponse.set("Message", joResponseMatching.getStringForKey("Message"));
		}
		jResponse.set("Found", bFound);
		return jResponse;
	}
}
