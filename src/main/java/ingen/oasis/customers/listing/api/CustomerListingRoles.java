/*
 * Returns the names of all project roles from the database as a plain array of strings under
 * "roles".
 */
package ingen.oasis.customers.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.projects.CHSC_PROJECTROLE;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class CustomerListingRoles extends BaseAxiosApi {

	public CustomerListingRoles() {
		super();
	}

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception {

		JArray jsonArr = new JArray();
		CHSC_PROJECTROLE[] roles = CHSC_PROJECTROLE.getAll(context.getConnection());
		
		// A null result from getAll leaves an empty array rather than failing the request.
		if (roles != null) {
			for (int nIndex = 0; nIndex < roles.length; nIndex++) {
				CHSC_PROJECTROLE role = roles[nIndex];
				// Only the role text is added, so the client receives strings rather than objects.
				jsonArr.add(role.getRole());
			}
		}
		res.set("roles", jsonArr);
		
		return res;
	}

}
