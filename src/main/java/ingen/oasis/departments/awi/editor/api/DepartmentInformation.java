/*
 * Read-only API call that looks up a department by the "uri" query parameter and returns its
 * DepartmentID, Description and Active values as JSON. A lookup error is logged and answered with
 * an "error" field in the response object passed to process.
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

public class DepartmentInformation extends BaseAxiosApi {
	private String URI_KEY = "uri";

	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mr) throws Exception {
		try {
			String strURI = getURI(ctx);
			return getDepartmentInformation(ctx, strURI);
		} catch (Exception ex) {
			Debug.getInstance().log("Error loading department........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error loading department........");
			return jResponse;
		}
	}

	public JObject getDepartmentInformation(APIContext ctx, String strURI)throws SQLException {
		JObject jResponse = new JObject();
		
		// A blank URI, or one that resolves to something other than a department, still gives a
		// normal reply with only HasData set, so a missing record shows only as absent
		// DepartmentID, Description and Active fields.
		if (!NString.blank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if (dbo != null && dbo instanceof CHSC_DEPARTMENT) {
				CHSC_DEPARTMENT department = (CHSC_DEPARTMENT)dbo;
				jResponse.set("DepartmentID", department.getDepartmentID());
				jResponse.set("Description", department.getDescription());
				jResponse.set("Active", department.getActive());
			}
		}
		jResponse.set("HasData", true);
		return jResponse;
	}
	
	private String getURI(APIContext ctx) {
		return getQueryParam(ctx, URI_KEY);
	}
}
