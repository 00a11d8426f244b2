/*
 * API call that reports whether a department ID is already in use: it reads the "departmentID"
 * query parameter, looks the ID up, and answers HasDepartmentID true when a record exists. Errors
 * are logged and returned as an "error" field in the response object passed to process.
 */
package ingen.oasis.departments.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_DEPARTMENT;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ValidateDepartmentID extends BaseAxiosApi {
	String DEPARTMENT_ID_KEY = "departmentID";

	@Override
	public JObject process(APIContext ctx, IMonitor mon,
			JObject jResponse, JObject jRequest, MimeMessage mr) throws Exception {
		try {
			String strlocationID = getDepartmentID(ctx);
			return validateDepartmentID(ctx, strlocationID);
		} catch (Exception ex) {
			Debug.getInstance().log("Error validating department........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error validating department........");
			return jResponse;
		}
	}

	public JObject validateDepartmentID(APIContext ctx, String strlocationID)
			throws SQLException {
		JObject jResponse = new JObject();
		boolean bHasDepartment = false;
		// A blank ID is answered with HasDepartmentID false without querying the database.
		if (!NString.blank(strlocationID)) {
			CHSC_DEPARTMENT task = CHSC_DEPARTMENT.getDepartment(ctx.getConnection(), strlocationID);
			if (task != null) {
				bHasDepartment = true;
			}
		}
		jResponse.set("HasDepartmentID", bHasDepartment);
		return jResponse;
	}
	
	public String getDepartmentID(APIContext ctx) {
		return getQueryParam(ctx, DEPARTMENT_ID_KEY);
	}
}
