/*
 * Serves a configured announcement to the user and records when the user dismisses it, chosen by
 * the "action" query parameter. GetAnnouncement reads serial, text and URL from the
 * "Announcements" server properties. AcknowledgeAnnouncement stores a serial as IgnoredSerial in
 * the user's "IngenAnnouncements" preferences, and GetAnnouncement hides any announcement whose
 * serial matches that stored value.
 */
package ingen.oasis.core.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.locator.Locator;
import norian.locator.ServerProperties;
import norian.mime.MimeMessage;
import norian.util.NString;

public class AnnouncementService extends BaseAxiosApi {

	String ACTION_KEY = "action";
	String SERIAL_KEY = "serial";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm)
			throws Exception {
		String strAction = getQueryParam(ctx,ACTION_KEY);
		if (!NString.isBlank(strAction)) {
			switch (strAction) {
			case "GetAnnouncement":
				boolean bHasAnnouncement = false;
				ServerProperties sp = Locator.getInstance().locateServer("Announcements");
				if (sp != null) {
					int nSerial = norian.math.Integer.parse(sp.get("serial"));
					String strAnnouncementURL = sp.getURL();
					String strText = sp.get("text");
					if (nSerial > 0 && !NString.isBlank(strText)) {
						// Only an exact match hides it: if the user acknowledged serial 7 and the
						// server now carries serial 8, the announcement shows again.
						int nIgnoredSerial = ctx.getUserContext().getUserPreferences("IngenAnnouncements").get("IgnoredSerial", 0);
						if (nIgnoredSerial != nSerial) {
							bHasAnnouncement = true;
							response.set("Message", strText);
							response.set("Serial", nSerial);
							boolean bHasLink = false;
							if (!NString.isBlank(strAnnouncementURL)) {
								bHasLink = true;
								response.set("Link", strAnnouncementURL);
							}
							// Serial, Message and HasLink appear only when an announcement is
							// returned; otherwise only HasAnnouncement false is added.
							response.set("HasLink", bHasLink);
						}
					}
				}
				response.set("HasAnnouncement", bHasAnnouncement);
				break;
				
			case "AcknowledgeAnnouncement":
				String strSerial = getQueryParam(ctx, SERIAL_KEY);
				int nSerial = norian.math.Integer.parse(strSerial);
				// A serial of zero or below leaves the stored preference untouched, and this
				// action adds nothing to the response.
				if (nSerial > 0) {
					ctx.getUserContext().getUserPreferences("IngenAnnouncements").set("IgnoredSerial", nSerial);
				}
				break;
				
			default: response.set("Error", "Must provide valid action parameter");
			}
		}
		else {
			response.set("Error", "Must provide valid action parameter");
		}
		return response;
	}

}
