/*
 * Builds a client-side link for one attachment from the atturi and atttype query parameters and
 * returns it under FileURL. Images are rendered to a temporary PNG file and linked by that file's
 * name. Videos are linked directly by their URI, and any other type yields an empty FileURL. Any
 * exception is logged and reported through jResponse with Saved false.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.core.awi.util.ImageUtil;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.sql.DBObject;

import java.awt.Dimension;
import java.io.File;
import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetAttachmentURL extends BaseAxiosApi {

	private String ATT_URI = "atturi";
	private String ATT_TYPE = "atttype";
	
	/**
	 * Width and height bounds, passed as a Dimension to ImageUtil.generatePNGFile when an image is
	 * rendered.
	 */
	int height = 800;
	int width = 800;
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

		try {
			String strURI = this.getQueryParam(ctx, ATT_URI);
			String strType = this.getQueryParam(ctx, ATT_TYPE);
			return getAttachmentURL(ctx,strURI,strType);
		} catch (Exception ex) {
			Debug.getInstance().log("Error getting attachment........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting attachment........");
			jResponse.set("Saved", false);
			return jResponse;
		}

	}

	private JObject getAttachmentURL(APIContext ctx, String strURI, String strType) throws SQLException, Exception {
		JObject response = new JObject();
		String strHREF = "";
		if(NString.equals(strType, "image")) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getAttachmentDBO(ctx.getUserContext());
			// A URI that does not resolve to an IAttachment leaves strHREF empty.
			if (dbo instanceof IAttachment) {
				IAttachment att = (IAttachment) dbo;
				File tempFile = ImageUtil.generatePNGFile(ImageUtil.generatePNGFileNameFromAttachment(att, ".png"), att.getAttachment(ctx.getUserContext()), false,new Dimension( width,height));
				// A null file from the PNG generator leaves strHREF empty, so the caller receives
				// an empty FileURL.
				if(tempFile!=null) {
					strHREF = "?GetFile=Image.png&Model=PRE&PhotoID="+tempFile.getName();
				}
			}
		} else if(NString.equals(strType, "video")) {
			// The raw URI goes into the link unchanged: URI abc gives
			// ?GetFile=AttachmentsGF&Download=N&Temp=Y&Transaction=abc.
			strHREF = "?GetFile=AttachmentsGF&Download=N&Temp=Y&Transaction="+strURI;
		}
		response.set("FileURL", strHREF);
		return response;
	}
	
}
