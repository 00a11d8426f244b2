/*
 * Fetches one product's details through PIGetProductInformation, using one of two key sets. The
 * first is productDBID together with productID. The second is catalogNumber together with
 * folioBrandID or manufacturerID. On a hit, the product gains absolute photo, logo and marketing
 * URLs, built from the Folio session base URL, plus a HasData flag. The response then carries
 * Product, Message and FolioBaseURL. Found is set on every path.
 */
package ingen.oasis.pi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.folio.FolioSession;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetProductInformation extends BaseAxiosApi {

	private static final String PRODUCT_DBID_KEY = "productDBID";
	private static final String PRODUCT_ID_KEY = "productID";
	private static final String MANUFACTURER_KEY = "manufacturerID";
	private static final String CATALOG_KEY = "catalogNumber";
	private static final String FOLIO_BRAND_KEY = "folioBrandID";
	
	public GetProductInformation() {
	}
	
	public JObject process(APIContext ctx, IMonitor monitor, JObject jResponse, JObject jRequest, MimeMessage request) throws Exception {

		String strProductDBID = getQueryParam(ctx, PRODUCT_DBID_KEY);
		String strProductID = getQueryParam(ctx, PRODUCT_ID_KEY);
		String strManufacturerID = getQueryParam(ctx, MANUFACTURER_KEY);
		String strFolioBrandID = getQueryParam(ctx, FOLIO_BRAND_KEY);
		String strCatalogNumber = getQueryParam(ctx, CATALOG_KEY);
		
		boolean bFound=false;
		// Both database keys must be non-blank; a lone productDBID or productID falls through to
		// the catalog-number test.
		if (!NString.isBlank(strProductDBID) && !NString.isBlank(strProductID)) {
		
			JObject jProductRequest = new JObject();
			
			jProductRequest.set("ProductDBID", strProductDBID);
			jProductRequest.set("ProductID", strProductID);
			
			JObject jProductResponse = new JObject();
			
			JObject joResponse = new PIGetProductInformation().processI(ctx.getUserContext(), jProductResponse, jProductRequest);
			
			if (joResponse != null) {
				// Found depends only on a Product object coming back; the helper's Message is
				// copied only in that case.
				if (joResponse.getObjectForKey("Product") != null) {
					bFound=true;
					JObject jProduct = joResponse.getObjectForKey("Product");
					jResponse.set("Product", jProduct);
					jResponse.set("Message", joResponse.getStringForKey("Message"));
		
					String strBaseURL = FolioSession.getInstance().getBaseURL();
					jResponse.set("FolioBaseURL", strBaseURL);
					
					String strProductPhotoURL = "";
					String strPartialProduct = jProduct.getStringForKey("PrimaryPhotoURL");
					
					if (!NString.isBlank(strPartialProduct)) {
						strProductPhotoURL = strBaseURL + "/" + strPartialProduct;
					}
					jProduct.set("PrimaryProductPhotoURL", strProductPhotoURL);
					
					String strManufacturerLogoURL = "";
					// Manufacturer paths are read from the product's own ManufacturerLogo and
					// ManufacturerMarketing keys, not from a nested Manufacturer object.
					String strPartialManufacturer = jProduct.getStringForKey("ManufacturerLogo");
					
					if (!NString.isBlank(strPartialManufacturer)) {
						strManufacturerLogoURL = strBaseURL + "/" + strPartialManufacturer;
					}
					jProduct.set("ManufacturerLogoURL", strManufacturerLogoURL);

					String strManufacturerMarketingURL = "";
					String strPartialManufacturerMarketing = jProduct.getStringForKey("ManufacturerMarketing");
					
					if (!NString.isBlank(strPartialManufacturerMarketing)) {
						strManufacturerMarketingURL = strBaseURL + "/" + strPartialManufacturerMarketing;
					}
					jProduct.set("ManufacturerMarketingURL", strManufacturerMarketingURL);

					// HasData is set only on this success path.
					jProduct.set("HasData", true);
				}
			}
		
		}
		
		else if ((!NString.isBlank(strManufacturerID) || !NString.isBlank(strFolioBrandID)) && !NString.isBlank(strCatalogNumber)) {
			
			JObject jProductRequest = new JObject();
			
			jProductRequest.set("CatalogNumber", strCatalogNumber);
			
			JObject jProductResponse = new JObject();
			
			JObject joResponse = null;
			
			// The brand ID wins when both are given; both branches call the same processI and
			// differ only in whether the request carries FolioBrandID or ManufacturerID.
			if (!NString.isBlank(strFolioBrandID)) {
				jProductRequest.set("FolioBrandID", strFolioBrandID);
				
				joResponse = new PIGetProductInformation().processI(ctx.getUserContext(), jProductResponse, jProductRequest);
			} else {
				jProductRequest.set("ManufacturerID", strManufacturerID);
				
				joResponse = new PIGetProductInformation().processI(ctx.getUserContext(), jProductResponse, jProductRequest);
			}
			
			if (joResponse != null) {
				if (joResponse.getObjectForKey("Product") != null) {
					bFound=true;
					JObject jProduct = joResponse.getObjectForKey("Product");
					jResponse.set("Product", jProduct);
					jResponse.set("Message", joResponse.getStringForKey("Message"));
		
					String strBaseURL = FolioSession.getInstance().getBaseURL();
					jResponse.set("FolioBaseURL", strBaseURL);
					
					String strProductPhotoURL = "";
					String strPartialProduct = jProduct.getStringForKey("PrimaryPhotoURL");
					
					if (!NString.isBlank(strPartialProduct)) {
						strProductPhotoURL = strBaseURL + "/" + strPartialProduct;
					}
					jProduct.set("PrimaryProductPhotoURL", strProductPhotoURL);
					
					String strManufacturerLogoURL = "";
					String strPartialManufacturer = jProduct.getStringForKey("ManufacturerLogo");
					
					if (!NString.isBlank(strPartialManufacturer)) {
						strManufacturerLogoURL = strBaseURL + "/" + strPartialManufacturer;
					}
					jProduct.set("ManufacturerLogoURL", strManufacturerLogoURL);

					String strManufacturerMarketingURL = "";
					String strPartialManufacturerMarketing = jProduct.getStringForKey("ManufacturerMarketing");
					
					if (!NString.isBlank(strPartialManufacturerMarketing)) {
						strManufacturerMarketingURL = strBaseURL + "/" + strPartialManufacturerMarketing;
					}
					jProduct.set("ManufacturerMarketingURL", strManufacturerMarketingURL);

					jProduct.set("HasData", true);
				}
			}
		}
		
		else if ((NString.isBlank(strManufacturerID) && NString.isBlank(strFolioBrandID)) || NString.isBlank(strCatalogNumber)) {
			jResponse.set("Message", "Must provide a Manufacturer ID and Catalog Number");
		}
		
		// Stays false for the missing-parameters message and for any lookup that returned no
		// Product.
		jResponse.set("Found", bFound);
		return(jResponse);
	}
}
