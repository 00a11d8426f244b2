/*
 * Tells the caller, as HasAccess, whether the user may open preferences. Access is granted unless
 * the NOPREFERENCES preference is "Y", in which case only users passing hasAccess(1, 32) get true.
 * A missing preference defaults to "N", which grants access.
 */
package ingen.oasis.core.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.CHSC_PREFERENCES;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetPreferencesAccess extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception 
	{
		String strPref = CHSC_PREFERENCES.getPreference(context.getConnection(), "NOPREFERENCES", "N");
		boolean bHasAccess = true;
		if (NString.equals(strPref, "Y")) {
			if (!context.getUserContext().hasAccess(1, 32)) {
				bHasAccess = false;
			}
		}
		res.set("HasAccess", bHasAccess);
		return res;
	}
}
