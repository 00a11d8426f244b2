/*
 * Sends a catalog-number search to the remote Folio API as a JSON POST and reshapes the reply for
 * the client. The request carries the user's Folio session ID, the search text, and three flags
 * that choose whether products, manufacturers and attributes are returned. Each returned product
 * gains an absolute photo URL, the flattened manufacturer name, a brand ID, logo and marketing
 * URLs, a Status of None and the user's favourite flag. Manufacturers have their logo and
 * marketing URLs rewritten in place, and attributes pass through unchanged.
 */
package ingen.oasis.folio.select.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.folio.FolioSession;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JSONPost;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetMatchingBrandsAndCategories extends BaseAxiosApi
{
	//
	// Static Data
	//
	private static final String SEARCH_KEY = "strSearch";
	/**
	 * These query parameters are converted to booleans with NString.convertStringToBoolean and
	 * sent as the matching Return flags of the remote request.
	 */
	private static final String B_PRODUCTS_KEY = "bReturnProducts";
	private static final String B_MFG_KEY = "bReturnMfgs";
	private static final String B_ATTRIBUTES_KEY = "bReturnAttributes";
	/**
	 * Created on first use by getPost and reused for later calls on the same instance;
	 * FolioSelectHandler creates a new instance for each request, so on that path it is built once
	 * per call.
	 */
	private JSONPost post;

	public GetMatchingBrandsAndCategories()
	{
		super();
	}

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		String strSearch = getQueryParam(ctx, SEARCH_KEY);
		boolean bReturnProducts = NString.convertStringToBoolean(getQueryParam(ctx, B_PRODUCTS_KEY));
		boolean bReturnMfgs = NString.convertStringToBoolean(getQueryParam(ctx, B_MFG_KEY));
		boolean bReturnAttributes = NString.convertStringToBoolean(getQueryParam(ctx, B_ATTRIBUTES_KEY));
		JObject joRequest = new JObject();

		boolean bFound = false;
		// The session ID is obtained for this user's context from the FolioSession singleton and
		// accompanies the remote call.
		joRequest.set("SessionID", FolioSession.getInstance().getSessionID(ctx.getUserContext()));
		joRequest.set("CatalogNumber", strSearch);
		joRequest.set("ReturnProducts", bReturnProducts);
		joRequest.set("ReturnManufacturers", bReturnMfgs);
		joRequest.set("ReturnAttributes", bReturnAttributes);
		JObject joResponseMatching = new JObject();
		// If the reply is null or has no Products array, Found stays false and nothing else is
		// added, even when manufacturers or attributes were requested.
		joResponseMatching = getPost().post(joRequest);
		if (joResponseMatching != null && joResponseMatching.getArrayForKey("Products") != null)
		{
			bFound = true;
			String strBaseURL = FolioSession.getInstance().getBaseURL();
			jResponse.set("FolioBaseURL", strBaseURL);
			// Products
			JArray jaProducts = new JArray();
			// Each product object from the reply is updated in place with the derived fields, then
			// added to a new array.
			for (int nProduct = 0; nProduct < joResponseMatching.getArrayForKey("Products").getSize(); nProduct++ )
			{
				JObject jProduct = joResponseMatching.getArrayForKey("Products").getObject(nProduct);
				String strProductPhotoURL = "";
				String strPartialProduct = jProduct.getStringForKey("PrimaryPhotoURL");
				if( !NString.isBlank(strPartialProduct))
				{
					strProductPhotoURL = strBaseURL + "/" + strPartialProduct;
				}
				jProduct.set("PrimaryProductPhotoURL", strProductPhotoURL);
				JObject jManufacturer = jProduct.getObjectForKey("Manufacturer");
				jProduct.set("ManufacturerName", jManufacturer.getStringForKey("ManufacturerName"));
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
				// Favourite state is checked once per product, and each check reads and parses the
				// preference again.
				jProduct.set("Favorited", FolioSelectHandler.isProductFavorited(ctx.getUserContext(), jProduct.getStringForKey("ProductDBID"), jProduct.getIntegerForKey("ProductID")));

				jaProducts.add(jProduct);
			}
			jResponse.set("Products", jaProducts);
			// Manufacturers
            JArray jaManufacturers = new JArray();
            if( joResponseMatching.getArrayForKey("Manufacturers") != null && joResponseMatching.getArrayForKey("Manufacturers").getSize() > 0)
			{
				for (int nManufacturer = 0; nManufacturer < joResponseMatching.getArrayForKey("Manufacturers").getSize(); nManufacturer++)
				{
					JObject jManufacturer = joResponseMatching.getArrayForKey("Manufacturers").getObject(nManufacturer);
					String strManufacturerLogoURL = "";
					String strPartialManufacturer = jManufacturer.getStringForKey("LogoURL");
					if( !NString.isBlank(strPartialManufacturer))
					{
						strManufacturerLogoURL = strBaseURL + "/" + strPartialManufacturer;
					}
					// Unlike products, manufacturers keep their original keys; LogoURL and
					// MarketingURL are replaced by absolute URLs, or by an empty string when
					// blank.
					jManufacturer.set("LogoURL", strManufacturerLogoURL);
					String strManufacturerMarketingURL = "";
					String strPartialManufacturerMarketing = jManufacturer.getStringForKey("MarketingURL");
					if( !NString.isBlank(strPartialManufacturerMarketing))
					{
						strManufacturerMarketingURL = strBaseURL + "/" + strPartialManufacturerMarketing;
					}
					jManufacturer.set("MarketingURL", strManufacturerMarketingURL);
					jaManufacturers.add(jManufacturer);
				}
			}
			// Attributes
			JArray jaAttributes = new JArray();
            if( joResponseMatching.getArrayForKey("Attributes") != null && joResponseMatching.getArrayForKey("Attributes").getSize() > 0)
			{
				// Attributes are passed on exactly as the remote reply gave them.
				jaAttributes = joResponseMatching.getArrayForKey("Attributes");
			}
			jResponse.set("Products", jaProducts);
			// Manufacturers and Attributes are set only when non-empty, so a client must treat a
			// missing key as none; Products is always present once Found is true.
			if( jaManufacturers.getSize() > 0)
			{
				jResponse.set("Manufacturers", jaManufacturers);
			}
			if( jaAttributes.getSize() > 0)
			{
				jResponse.set("Attributes", jaAttributes);
			}
			jResponse.set("Message", joResponseMatching.getStringForKey("Message"));

		}
		jResponse.set("Found", bFound);

		return jResponse;
	}

    /**
     * Builds the POST target from the Folio base URL on first use, so this instance does not pick
     * up a later change to the base URL.
     */
    JSONPost getPost() throws Exception
    {
        if( post == null)
        {
            String strBaseURL = FolioSession.getInstance().getBaseURL();
            post = new JSONPost(strBaseURL + "/API?ajax=TS2GetMatchingProducts");
        }
        return post;
    }
}
