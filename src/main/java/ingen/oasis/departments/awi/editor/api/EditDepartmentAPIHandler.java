/*
 * Entry point for the department editor's API calls: it reads the "api" query parameter, hands the
 * whole request to the matching handler class and returns that handler's response. Each of the
 * four handlers catches exceptions from its own work and reports them in the response, while this
 * dispatcher throws when the parameter is blank or names no known API.
 */
package ingen.oasis.departments.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class EditDepartmentAPIHandler extends BaseAxiosApi {
	private String API_KEY = "api";

	@Override
	public JObject process(APIContext ctx, IMonitor mon,
			JObject jResponse, JObject jRequest, MimeMessage mr) throws Exception {
		String strAPI = getAPI(ctx);
		
		if (!NString.blank(strAPI))
		{
			// Names must match exactly, including case, e.g. "createdepartment" falls to the
			// default branch and throws.
			switch (strAPI) {
				case "DepartmentInformation":
					DepartmentInformation departmentInfo = new DepartmentInformation();
					jResponse = departmentInfo.process(ctx, mon, jResponse, jRequest, mr);
					break;
				case "UpdateDepartment":
					UpdateDepartment update = new UpdateDepartment();
					jResponse = update.process(ctx, mon, jResponse, jRequest, mr);
					break;
				case "ValidateDepartmentID":
					ValidateDepartmentID validate = new ValidateDepartmentID();
					jResponse = validate.process(ctx, mon, jResponse, jRequest, mr);
					break;
				case "CreateDepartment":
					CreateDepartment create = new CreateDepartment();
					jResponse = create.process(ctx, mon, jResponse, jRequest, mr);
					break;				
				default:
					throw new Exception("No api available for " + strAPI);
			}
		}
		else
		{
			throw new Exception("Must provide api parameter");
		}
		return jResponse;
	}

	public String getAPI(APIContext ctx) {
		return getQueryParam(ctx, API_KEY);
	}
}
