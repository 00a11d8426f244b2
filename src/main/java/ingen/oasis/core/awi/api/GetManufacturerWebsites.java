/*
 * Lists web addresses for the manufacturer named by the "mfgID" query parameter. It reads the
 * manufacturer's phone entries whose kind matches "WWW%", and each becomes an item with a Name and
 * the entry's number as URL. The items are returned under "WebsiteItems" in a new object; any
 * exception instead returns the passed response with an "error" text.
 */
package ingen.oasis.core.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetManufacturerWebsites extends BaseAxiosApi {

	private String URI_KEY = "uri";
	private String MFG_KEY = "mfgID";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm)
			throws Exception {
		try {
			String strURI = getURI(ctx);
			String strManufacturerID = this.getManufacturerID(ctx);
			return getManufacturerWebsites(ctx, strURI, strManufacturerID);
		}
		catch (Exception ex) {
			Debug.getInstance().log("Error getting notes........");
			Debug.getInstance().log(ex);
			response.set("error", "Error getting notes........");
			return response;
		}
	}

	private JObject getManufacturerWebsites(APIContext ctx, String strURI, String strManufacturerID) throws SQLException {
		JObject jReturn = new JObject();
		JArray jWebsiteItems = new JArray();
		// A blank ID or an unknown manufacturer returns an empty WebsiteItems array.
		if (!NString.blank(strManufacturerID)) {
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(),strManufacturerID);
			if (mfg != null) {
				CHSC_MANUFACTURER_PHONE[] phones = CHSC_MANUFACTURER_PHONE.getManufacturerPhoneByKind(ctx.getConnection(), mfg, "WWW%");
				if (phones != null) {
					//get website url.
					if (phones.length == 1) {
						CHSC_MANUFACTURER_PHONE site = phones[0];
						JObject jWebsite = new JObject();
						jWebsite.set("Name","Website");
						jWebsite.set("URL", site.getPhoneNumber());
						jWebsiteItems.add(jWebsite);
					}
					else {
						for (CHSC_MANUFACTURER_PHONE site: phones) {
							JObject jWebsite = new JObject();
							jWebsite.set("Name", site.getKind());
							jWebsite.set("URL", site.getPhoneNumber());
							jWebsiteItems.add(jWebsite);
						}
					}
				}
			}
		}
		jReturn.set("WebsiteItems", jWebsiteItems);
		return jReturn;
		
	}
	
	/**
	 * Reads the "uri" parameter and removes the "?PageID=" text from it.
	 */
	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx,URI_KEY);
		strURI = NString.replaceAll(strURI, "?PageID=", "");
		return strURI;
	}
	
	private String getManufacturerID(APIContext ctx) {
		return getQueryParam(ctx,MFG_KEY);
	}
	
}
