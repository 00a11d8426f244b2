/*
 * Picks a handler from the extension of the request's fileName and passes it the same context,
 * monitor, response and request, returning whatever that handler returns. Extension matching
 * ignores case. A blank name, a name with no extension, or an unlisted extension returns the
 * response unchanged.
 */
package ingen.oasis.core.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.io.FileName;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetFileService extends BaseAxiosApi {

	@Override
	public JObject process(APIContext apiContext, IMonitor monitor, JObject res, JObject req, MimeMessage mem) throws Exception {
		req = getRequest(req);
		String fileName = req.getStringForKey("fileName");
		if (!NString.isBlank(fileName)) {
			String fileType = FileName.getExtension(fileName);
			if (!NString.isBlank(fileType)) {
				// Lowercasing first lets a name such as "REPORT.PDF" reach the pdf case.
				fileType = fileType.toLowerCase();
				switch (fileType) {
				case "doc": case "docx":
					// The flag is true only for docx, so doc and docx share one handler that is
					// told which format it has.
					GetWordFile docx = new GetWordFile(fileType.equalsIgnoreCase("docx"));
					res = docx.process(apiContext, monitor, res, req, mem);
					break;
				case "jpg": case "jpeg":
					GetJPEGFile jpeg = new GetJPEGFile();
					res = jpeg.process(apiContext, monitor, res, req, mem);
					break;
				case "xls": case "xlsx":
					GetXLSXFile xlsx = new GetXLSXFile();
					res = xlsx.process(apiContext, monitor, res, req, mem);
					break;
				case "png":
					GetPNGFile png = new GetPNGFile();
					res = png.process(apiContext, monitor, res, req, mem);
					break;
				case "pdf":
					GetPdfFile pdf = new GetPdfFile();
					res = pdf.process(apiContext, monitor, res, req, mem);
					break;
				case "htm" : case "html":
					GetHtmlFile html = new GetHtmlFile();
					res = html.process(apiContext, monitor, res, req, mem);
					break;
				case "txt" : case "lic": case "csv":
					GetTextFile text = new GetTextFile();
					res = text.process(apiContext, monitor, res, req, mem);
					break;
				}
			}
			
		}
		return res;
	}

}
