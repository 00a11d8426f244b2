/*
 * API call that creates a department from the "createData" object of the request body, copying its
 * DepartmentID, Description and Active strings into a new record and saving it on the API
 * context's connection. A failure is caught in process, logged, and reported in the incoming
 * response object with an error text and the stack trace.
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

public class CreateDepartment extends BaseAxiosApi {
	private String URI_KEY = "uri";

	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mr) throws Exception {
		try {
			JObject requestData = getRequest(jRequest);
			JObject departmentInfo = requestData.getObjectForKey("createData");
			return createLocation(ctx, departmentInfo);
		} catch (Exception ex) {
			Debug.getInstance().log("Error creating department........");
			Debug.getInstance().log(ex);
			jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
			jResponse.set("error", "Error creating department........");
			return jResponse;
		}
	}

	public JObject createLocation(APIContext ctx, JObject jCreate)
			throws SQLException, Exception {
		JObject jResponse = new JObject();
		boolean bCreated = false;
		CHSC_DEPARTMENT location = new CHSC_DEPARTMENT();
		location.setDepartmentID(jCreate.getStringForKey("DepartmentID"));
		location.setDescription(jCreate.getStringForKey("Description"));
		location.setActive(jCreate.getStringForKey("Active"));
		location.save(ctx.getConnection());
		// Reached only when save returned normally; a failed save jumps to the catch block in
		// process, so no "Created" field is sent.
		bCreated = true;
		jResponse.set("Created", bCreated);
		return jResponse;
	}

	private String getURI(APIContext ctx) {
		return getQueryParam(ctx, URI_KEY);
	}
}
