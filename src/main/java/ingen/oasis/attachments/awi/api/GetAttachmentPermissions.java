/*
 * Answers a request with a JSON object of named boolean permission flags for the current user.
 * process delegates to getAttachmentPermissions. If that throws, process returns the caller's
 * jResponse instead, with an error message and Saved set to false.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class GetAttachmentPermissions extends BaseAxiosApi {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

		try {
			return getAttachmentPermissions(ctx);
		} catch (Exception ex) {
			Debug.getInstance().log("Error getting attachment........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting attachment........");
			jResponse.set("Saved", false);
			return jResponse;
		}

	}

	/**
	 * Each key is filled by its own hasAccess call on the request's connection. Every call passes
	 * 16 as the second argument and a different third argument per key. When the context has no
	 * user, the object comes back empty rather than holding false values, so clients must treat a
	 * missing key as no access.
	 */
	private JObject getAttachmentPermissions(APIContext ctx) throws SQLException {
		JObject response = new JObject();
		CHSC_USERS user = ctx.getUserContext().getUser();
		if(user!=null) {
			// Access flags checked against area 16
			response.set("ViewAll", user.hasAccess(ctx.getConnection(), 16, 16));
			response.set("Read", user.hasAccess(ctx.getConnection(), 16, 2));
			response.set("Create", user.hasAccess(ctx.getConnection(), 16, 1));
			response.set("Update", user.hasAccess(ctx.getConnection(), 16, 4));
			response.set("Delete", user.hasAccess(ctx.getConnection(), 16, 8));
			response.set("Report", user.hasAccess(ctx.getConnection(), 16, 64));
			response.set("None", user.hasAccess(ctx.getConnection(), 16, 0));
			response.set("Admin", user.hasAccess(ctx.getConnection(), 16, 32));
			response.set("All", user.hasAccess(ctx.getConnection(), 16, 127));
			response.set("Any", user.hasAccess(ctx.getConnection(), 16, -1));
		}
		return response;
	}
	
}
