/*
 * Lists every project role as a Roles array of objects holding the role name and a Required
 * boolean converted from the stored text.
 */
package ingen.oasis.customers.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.projects.CHSC_PROJECTROLE;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/*
 * Get the types of roles 
 */

public class CustomerRoles extends BaseAxiosApi {
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		JArray jaRoles = new JArray();
		// The array is attached before it is filled, so the reply carries an empty Roles array
		// when no roles exist.
		jResponse.set("Roles", jaRoles);
		
		for (CHSC_PROJECTROLE r: CHSC_PROJECTROLE.getAll(ctx.getConnection()))
		{
			JObject jo = new JObject();
			jaRoles.add( jo );
			jo.set("Name", r.getRole());
			jo.set("Required", NString.convertStringToBoolean(r.getRequired()).booleanValue());
		}

		return jResponse;
	}

}
