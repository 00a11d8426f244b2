/*
 * API call that overwrites an existing department: the "uri" query parameter locates the record,
 * and the "updateData" object of the request body supplies new DepartmentID, Description and
 * Active strings, which are saved on the API context's connection. The reply's "Updated" flag
 * tells whether a department was found and saved. Errors are caught in process, logged, and
 * returned with a message and the stack trace.
 */
package ingen.oasis.departments.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.supervisor.CHSC_DEPARTMENT;
import istad.sql.DBObject;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class UpdateDepartment extends BaseAxiosApi {
	private String URI_KEY = "uri";

	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mr) throws Exception {
		try {
			String strURI = getURI(ctx);
			JObject requestData = getRequest(jRequest);
			JObject userInfo = requestData.getObjectForKey("updateData");
			return updateUser(ctx, userInfo, strURI);
		} catch (Exception ex) {
			Debug.getInstance().log("Error updating department........");
			Debug.getInstance().log(ex);
			jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
			jResponse.set("error", "Error updating department........");
			return jResponse;
		}
	}

	public JObject updateUser(APIContext ctx, JObject jUpdate, String strURI)
			throws SQLException, Exception {
		JObject jResponse = new JObject();
		boolean bUpdated = false;

		// A blank URI, or one that resolves to a non-department, skips the update and answers
		// Updated false without any error.
		if(!NString.blank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());

			if (dbo != null && dbo instanceof CHSC_DEPARTMENT) {
				CHSC_DEPARTMENT location = (CHSC_DEPARTMENT) dbo;
				location.setDepartmentID(jUpdate.getStringForKey("DepartmentID"));
				location.setDescription(jUpdate.getStringForKey("Description"));
				location.setActive(jUpdate.getStringForKey("Active"));
				location.save(ctx.getConnection());
				bUpdated = true;
			}
		}
		jResponse.set("Updated", bUpdated);
		return jResponse;
	}

	private String getURI(APIContext ctx) {
		return getQueryParam(ctx, URI_KEY);
	}
}
