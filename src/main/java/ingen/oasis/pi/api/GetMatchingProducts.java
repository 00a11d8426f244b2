/*
 * Finds products by catalog number, optionally narrowed by brand or manufacturer. It builds an
 * internal request and hands it to PIGetMatchingProducts. Each returned product is then copied
 * into the response with absolute photo, logo and marketing URLs, built from the Folio session
 * base URL. A catalog number is required. With folioBrandID the brand-specific processIFolioBrand
 * is called; otherwise processI is called with manufacturerID, which may be blank.
 */
package ingen.oasis.pi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.folio.FolioSession;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetMatchingProducts extends BaseAxiosApi {

	private static final String MANUFACTURER_KEY = "manufacturerID";
	private static final String CATALOG_KEY = "catalogNumber";
	private static final String FOLIO_BRAND_KEY = "folioBrandID";
	
	public GetMatchingProducts() {
	}
	
	public JObject process(APIContext ctx, IMonitor monitor, JObject jResponse, JObject jRequest, MimeMessage request) throws Exception {

		String strManufacturerID = getQueryParam(ctx, MANUFACTURER_KEY);
		String strFolioBrandID = getQueryParam(ctx, FOLIO_BRAND_KEY);
		String strCatalogNumber = getQueryParam(ctx, CATALOG_KEY);
		
		// Without a catalog number no lookup happens, and the response carries only a Message,
		// with no Found key.
		if (!NString.isBlank(strCatalogNumber)) {
			
			JObject jMatchingRequest = new JObject();
			
			jMatchingRequest.set("CatalogNumber", strCatalogNumber);
			
			JObject jMatchingResponse = new JObject();
			
			JObject joResponseMatching = null;
			// The brand ID takes precedence, and on both paths it travels under the same
			// ManufacturerID request key; only the called method differs.
			if (!NString.isBlank(strFolioBrandID)) {
				jMatchingRequest.set("ManufacturerID", strFolioBrandID);
				joResponseMatching = new PIGetMatchingProducts().processIFolioBrand(ctx.getUserContext(), jMatchingResponse, jMatchingRequest);
			} else {
				jMatchingRequest.set("ManufacturerID", strManufacturerID);
				joResponseMatching = new PIGetMatchingProducts().processI(ctx.getUserContext(), jMatchingResponse, jMatchingRequest);				
			}
			
			// Found is true whenever a Products array comes back, even an empty one.
			boolean bFound=false;
			if (joResponseMatching != null) {
				if (joResponseMatching.getArrayForKey("Products") != null) {
					bFound=true;
					
					String strBaseURL = FolioSession.getInstance().getBaseURL();
					jResponse.set("FolioBaseURL", strBaseURL);
					
					JArray jaProducts = new JArray();
					for (int nProduct=0;nProduct<joResponseMatching.getArrayForKey("Products").getSize();nProduct++) {
						// Fields are set on the product object taken from the matching response,
						// and that same object is then added to the new array.
						JObject jProduct = joResponseMatching.getArrayForKey("Products").getObject(nProduct);
						
						String strProductPhotoURL = "";
						String strPartialProduct = jProduct.getStringForKey("PrimaryPhotoURL");
						
						if (!NString.isBlank(strPartialProduct)) {
							strProductPhotoURL = strBaseURL + "/" + strPartialProduct;
						}
						jProduct.set("PrimaryProductPhotoURL", strProductPhotoURL);
						
						// Each product is expected to carry a Manufacturer object; its name,
						// LogoURL and MarketingURL are lifted onto the product's top level.
						JObject jManufacturer = jProduct.getObjectForKey("Manufacturer");
						
						jProduct.set("ManufacturerName", jManufacturer.getStringForKey("ManufacturerName"));
						
						String strManufacturerLogoURL = "";
						String strPartialManufacturer = jManufacturer.getStringForKey("LogoURL");
						
						if (!NString.isBlank(strPartialManufacturer)) {
							strManufacturerLogoURL = strBaseURL + "/" + strPartialManufacturer;
						}
						jProduct.set("ManufacturerLogoURL", strManufacturerLogoURL);

						String strManufacturerMarketingURL = "";
						String strPartialManufacturerMarketing = jManufacturer.getStringForKey("MarketingURL");
						
						if (!NString.isBlank(strPartialManufacturerMarketing)) {
							strManufacturerMarketingURL = strBaseURL + "/" + strPartialManufacturerMarketing;
						}
						jProduct.set("ManufacturerMarketingURL", strManufacturerMarketingURL);

						jaProducts.add(jProduct);
					}
					jResponse.set("Products", jaProducts);
					// The matcher's Message is copied only when products were returned.
					jResponse.set("Message", joResponseMatching.getStringForKey("Message"));
				}
			}
			
			jResponse.set("Found", bFound);
			
			
		} else {
			jResponse.set("Message", "Must provide a Catalog Number");
		}
		
		

		return(jResponse);
	}
}
