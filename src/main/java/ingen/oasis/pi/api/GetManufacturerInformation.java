/*
 * Looks up one manufacturer and its Folio brand from query parameters and returns them as a
 * Manufacturer JSON object. A non-blank manufacturerID takes precedence: the manufacturer record
 * is fetched and its Ingen ID is mapped to a brand. Otherwise folioBrandID is used: the brand is
 * fetched directly, and the manufacturer is then looked up by that same ID as an Ingen code. On
 * both paths the brand's relative logo and marketing paths are turned into absolute URLs by
 * prefixing the Folio session base URL and a slash. Every exit sets Found, and either Manufacturer
 * or Message.
 */
package ingen.oasis.pi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.folio.FolioBrand;
import ingen.oasis.interapp.folio.FolioBrands;
import ingen.oasis.interapp.folio.FolioSession;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetManufacturerInformation extends BaseAxiosApi {

	private static final String MANUFACTURER_KEY = "manufacturerID";
	private static final String FOLIO_BRAND_KEY = "folioBrandID";
	
	public GetManufacturerInformation() {
	}
	
	public JObject process(APIContext ctx, IMonitor monitor, JObject jResponse, JObject jRequest, MimeMessage request) throws Exception {

		// Both parameters are read up front, but only one is used; if both are non-blank,
		// folioBrandID is ignored.
		String strManufacturerID = getQueryParam(ctx, MANUFACTURER_KEY);
		String strFolioBrandID = getQueryParam(ctx, FOLIO_BRAND_KEY);

		// Found becomes true only when a Manufacturer object is written into the response.
		boolean bFound=false;
		
		if (!NString.isBlank(strManufacturerID)) {
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), strManufacturerID);
			
			if (mfg != null) {
				// A manufacturer with a blank Ingen ID, or one that maps to no brand, has no brand to
				// show, so the response carries only "Manufacturer Not Mapped" and Found stays false.
				FolioBrand brand = NString.isBlank(mfg.getIngenID()) ? null : FolioBrands.getInstance().getBrandByFolioManufacturerID(ctx.getUserContext(), mfg.getIngenID());
				if (brand != null) {
					
					// The base URL comes from the shared FolioSession instance and prefixes every
					// relative brand path below.
					String strBaseURL = FolioSession.getInstance().getBaseURL();

					bFound=true;
					JObject jManufacturer = new JObject();
					
					jManufacturer.set("FolioBrand", brand.getName());
					jManufacturer.set("FolioBrandID", brand.getFolioManufacturerID());
					jManufacturer.set("ManufacturerID", mfg.getManufacturerID());
					jManufacturer.set("ManufacturerName", mfg.getManufacturerName());
					
					// A blank path yields an empty string rather than a bare base URL plus slash;
					// for example, base "B" with logo path "logos/x.png" gives "B/logos/x.png".
					String strManufacturerLogoURL = "";
					String strPartialManufacturer = brand.getLogoURL();
					
					if (!NString.isBlank(strPartialManufacturer)) {
						strManufacturerLogoURL = strBaseURL + "/" + strPartialManufacturer;
					}
					jManufacturer.set("ManufacturerLogoURL", strManufacturerLogoURL);

					String strManufacturerMarketingURL = "";
					String strPartialManufacturerMarketing = brand.getMarketingURL();
					
					if (!NString.isBlank(strPartialManufacturerMarketing)) {
						strManufacturerMarketingURL = strBaseURL + "/" + strPartialManufacturerMarketing;
					}
					jManufacturer.set("ManufacturerMarketingURL", strManufacturerMarketingURL);

					jResponse.set("Manufacturer", jManufacturer);
				} else {
					jResponse.set("Message", "Manufacturer Not Mapped");
				}
			} 
			else {
				// No manufacturer record exists for the given ID.
				jResponse.set("Message", "Manufacturer Not Found");
			}
		} else if (!NString.isBlank(strFolioBrandID)) {
				
			// On this path the brand ID from the request is used directly; no manufacturer record
			// is needed to find the brand.
			FolioBrand brand = FolioBrands.getInstance().getBrandByFolioManufacturerID(ctx.getUserContext(), strFolioBrandID);
			String strBaseURL = FolioSession.getInstance().getBaseURL();
			// This early return must set Found itself because it skips the shared assignment at
			// the end.
			if (brand == null) {
				jResponse.set("Message", "Brand Not Found");
				jResponse.set("Found", bFound);
				return(jResponse);
			}
			
			// On this path Found is true once the brand lookup finds a brand, even if no manufacturer
			// maps to it.
			bFound=true;
			JObject jManufacturer = new JObject();
			
			jManufacturer.set("FolioBrand", brand.getName());
			jManufacturer.set("FolioBrandID", brand.getFolioManufacturerID());
			

			// Reverse lookup: the brand ID is passed as the manufacturer's Ingen code.
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByIngenCode(ctx.getUserContext(), strFolioBrandID, true);
			
			if (mfg != null) {
				jManufacturer.set("ManufacturerID", mfg.getManufacturerID());
				jManufacturer.set("ManufacturerName", mfg.getManufacturerName());
			} else {
				// Empty strings keep the same keys in the Manufacturer object as when a
				// manufacturer matches.
				jManufacturer.set("ManufacturerID", "");
				jManufacturer.set("ManufacturerName", "");
				
			}
			
			String strManufacturerLogoURL = "";
			String strPartialManufacturer = brand.getLogoURL();
			
			if (!NString.isBlank(strPartialManufacturer)) {
				strManufacturerLogoURL = strBaseURL + "/" + strPartialManufacturer;
			}
			jManufacturer.set("ManufacturerLogoURL", strManufacturerLogoURL);

			String strManufacturerMarketingURL = "";
			String strPartialManufacturerMarketing = brand.getMarketingURL();
			
			if (!NString.isBlank(strPartialManufacturerMarketing)) {
				strManufacturerMarketingURL = strBaseURL + "/" + strPartialManufacturerMarketing;
			}
			jManufacturer.set("ManufacturerMarketingURL", strManufacturerMarketingURL);

			jResponse.set("Manufacturer", jManufacturer);
		} else {
			// Reached only when both manufacturerID and folioBrandID are blank.
			jResponse.set("Message", "Must provide a Manufacturer ID");
		}
		
		// Set last so it reflects whichever branch ran; every branch except the brand-not-found
		// return reaches here.
		jResponse.set("Found", bFound);

		return(jResponse);
	}
}
