/*
 * Returns the display row for the single attachment named by the atturi query parameter.
 * getAttachment resolves the URI. When the URI yields an IAttachment, it returns the row object
 * filled by AttachmentUtil.setAttachmentJson. Otherwise it returns an object holding only Saved
 * false. Exceptions in process are logged and reported through jResponse with an error message.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.v2.AttachmentDBObject;

import istad.sql.DBObject;

import java.sql.SQLException;

import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetSingleAttachmentInfo extends BaseAxiosApi {

	private String ATT_URI = "atturi";
	
	private final int LIMIT_DEFAULT = 20;
	
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

		try {
			String strURI = getURI(ctx);
			return getAttachment(ctx,strURI);
		} catch (Exception ex) {
			Debug.getInstance().log("Error getting attachment........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting attachment........");
			jResponse.set("Saved", false);
			return jResponse;
		}

	}

	private JObject getAttachment(APIContext ctx, String strURI) throws SQLException {
		JObject response = new JObject();
		boolean bSaved = false;
		if (NString.isBlank(strURI) == false) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getAttachmentDBO(ctx.getUserContext());
			if (dbo instanceof IAttachment) {
				return setAttachmentJsonArray(ctx,dbo);
			}
		}
		response.set("Saved", bSaved);
		return response;
	}
	
	/**
	 * The row is created from a new table but never added to it, and only its row object is
	 * returned. Any failure while filling the row is logged and yields an empty object.
	 */
	private JObject setAttachmentJsonArray(APIContext ctx, DBObject dbo) {
		JObject response = new JObject();
		JTableModel jTable = new JTableModel();
		try {
			IAttachment att = (IAttachment) dbo;
			AttachmentDBObject attDBO = new AttachmentDBObject(dbo);
			JTableModel.JTableModelRow row = jTable.newRow();
			AttachmentUtil.setAttachmentJson(ctx, dbo, row,attDBO,att);
			return row.getRowObject();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return response;
		}
		
	}

	/**
	 * Public variant that takes the attachment separately from the DBObject, so a caller can pair
	 * an attachment with the object the AttachmentDBObject is built from. It builds and returns
	 * the row the same way, with an empty object on failure.
	 */
	public JObject setAttachmentJsonArray(APIContext ctx, DBObject dbo,IAttachment att) {
		JObject response = new JObject();
		JTableModel jTable = new JTableModel();
		try {
			AttachmentDBObject attDBO = new AttachmentDBObject(dbo);
			JTableModel.JTableModelRow row = jTable.newRow();
			AttachmentUtil.setAttachmentJson(ctx, dbo, row,attDBO,att);
			return row.getRowObject();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return response;
		}
		
	}

	private String getURI(APIContext ctx) {
		return this.getQueryParam(ctx, ATT_URI);
	}
	
}
