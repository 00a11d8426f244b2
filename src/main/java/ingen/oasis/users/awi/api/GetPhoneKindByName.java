/*
 * Returns phone kinds as a "phoneKinds" JSON array of id and name objects, filtered by the
 * optional "name" query parameter.
 */
package ingen.oasis.users.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_PHONE_KINDS;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetPhoneKindByName extends BaseAxiosApi {
	
	final private String PHONEKIND_NAME = "name";

	@Override
	public JObject process(APIContext context,IMonitor mon,JObject res,JObject req,MimeMessage mime) throws Exception {

		String phoneKindName = getQueryParam(context,PHONEKIND_NAME);

		CHSC_PHONE_KINDS[] alPhones = null;
		// A missing or blank name returns every kind; otherwise the name is passed to the like
		// lookup.
		if (NString.isBlank(phoneKindName)) {
			alPhones = CHSC_PHONE_KINDS.getAll(context.getConnection());
		} else {
			alPhones = CHSC_PHONE_KINDS.getPhoneKindsLike(context.getConnection(),phoneKindName);				
		}
		JArray jPhoneTypeSelect = new JArray();
		if (alPhones != null) {
			for (int nPhone=0; nPhone<alPhones.length; nPhone++) {
				CHSC_PHONE_KINDS kind = alPhones[nPhone];
				JObject jKind = new JObject();
				// Both id and name are set to the kind string, so the selected id is the same text
				// that is shown.
				jKind.set("id", kind.getKind());
				jKind.set("name", kind.getKind());
				jPhoneTypeSelect.add(jKind);
			}
		}
	
		res.set("phoneKinds", jPhoneTypeSelect);

		return res;

	}


}
