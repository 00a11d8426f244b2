/*
 * Describes a PNG file to the caller: the request's filePath and fileName go into a
 * FileContentJson together with the PNG MIME type, and that object's JSON is stored under
 * "fileContent" in the response. GetFileService sends png names here.
 */
package ingen.oasis.core.awi.api;

import ingen.oasis.core.awi.nww.api.FileContentJson;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.mime.MimeType;

public class GetPNGFile extends BaseAxiosApi {

	@Override
	public JObject process(APIContext apiContext, IMonitor monitor, JObject res, JObject req, MimeMessage mem) throws Exception 
	{
		req = getRequest(req);
		FileContentJson contentJson = new FileContentJson();
		String filePath = req.getStringForKey("filePath");
		contentJson.setFilePath(filePath);
		String fileName = req.getStringForKey("fileName");
		contentJson.setFileName(fileName);
		contentJson.setType(MimeType.PNG.mimeType());
		res.set("fileContent", contentJson.getJson());
		return res;
	}

}
