/*
 * Routes an attachment-select request to a handler chosen by the "api" query parameter.
 * GetTransactionAttachments lists a transaction's attachments, and UploadAttachments reports
 * uploaded files. Each call builds a new handler, which fills the response.
 */
package ingen.oasis.vue.component.attachmentselect.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class AttachmentSelectHandler extends BaseAxiosApi {

	String API_KEY = "api";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		String strAPI = getAPI(ctx);
		// A missing or blank api value and any name not matched below both end in an exception,
		// not an empty response.
		if(!NString.isBlank(strAPI)) {
			switch(strAPI) {
				case "GetTransactionAttachments":
					GetTransactionAttachments att = new GetTransactionAttachments();
					jResponse = att.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "UploadAttachments":
					UploadAttachments upload = new UploadAttachments();
					jResponse = upload.process(ctx, mon, jResponse, jRequest, mm);
					break;
				default:
					throw new Exception("No api available for " +  strAPI);
			}
			
		} else {
			throw new Exception("Must provide api parameter");
		}
		return jResponse;
	}

	private String getAPI(APIContext ctx) {
		return getQueryParam(ctx, API_KEY);
	}
	
	



}
