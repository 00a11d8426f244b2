/*
 * Lists every attachment of the transaction named by the uri query parameter as table rows. It
 * also adds the attachment that the same uri points at, under SelectedRow. The attachments come
 * from AttachmentUtil.getAllAttachments, grouped by AttachmentDBObject. Every row is filled by
 * AttachmentUtil.setAttachmentJson, so the row layout is defined there. Errors are logged and
 * answered with an error message on jResponse.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import ingen.oasis.swing.attachments.v2.AttachmentDBObject;

import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetAttachmentsByTransaction extends BaseAxiosApi {
	
	private String URI_KEY = "uri";
	
	private final int LIMIT_DEFAULT = 20;
	
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

		try {
			String strURI = getURI(ctx);
			return getAttachments(ctx,strURI);
		} catch (Exception ex) {
			Debug.getInstance().log("Error getting attachments........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting attachments........");
			return jResponse;
		}

	}

	private JObject getAttachments(APIContext ctx, String strURI) throws SQLException {
		JObject response = new JObject();
		if (NString.isBlank(strURI) == false) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			DBObject selectedAtt = uto.getAttachmentDBO(ctx.getUserContext());
			// If the first transaction object is not an IAttachmentFactory, response stays an
			// empty object, yet SelectedRow may still be added below.
			if (dbo instanceof IAttachmentFactory) {
				response =	setAttachmentsJsonArray(ctx, AttachmentUtil.getAllAttachments(ctx,dbo),dbo);
			} 
			if(selectedAtt!=null) {
				// The selected row is built in a table of its own that is never used otherwise.
				// Only its row object is returned, under SelectedRow.
				AttachmentDBObject attDBO = new AttachmentDBObject(dbo);
				IAttachment att = (IAttachment) selectedAtt;
				JTableModel jTable = new JTableModel();
				JTableModel.JTableModelRow row = jTable.newRow();
				AttachmentUtil.setAttachmentJson(ctx, dbo, row,attDBO,att);
				response.set("SelectedRow",row.getRowObject());
			}
		}
		return response;
	}

	private JObject setAttachmentsJsonArray(APIContext ctx, HashMap<AttachmentDBObject, ArrayList<IAttachment>> alAttachments, DBObject dbo) {
		JObject response = new JObject();
		JTableModel jTable = new JTableModel();
		// Rows follow the key order of a HashMap, which Java leaves unspecified, so the order of
		// groups is not stable between calls.
		for(AttachmentDBObject attDBO : alAttachments.keySet()) {
			ArrayList<IAttachment> alAtt = alAttachments.get(attDBO);
			for(IAttachment att : alAtt) {
				try {
					// The preference defaults to Y, so tags are shown unless it is explicitly
					// turned off. If reading it throws, the exception is logged and the attachment
					// is kept.
					if(NString.convertStringToBoolean(ctx.getUserContext().getGlobalPreferences(null).get("SHOW_ATTACHMENT_TAGS", "Y"))==false && NString.equals(att.getType(), "Tag") ) {//Skip Tags unless SHOW_ATTACHMENT_TAGS is enabled
						continue;
					}
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
				JTableModel.JTableModelRow row = jTable.newRow();
				AttachmentUtil.setAttachmentJson(ctx, dbo, row,attDBO,att);
				jTable.addRow(row);
			}
		}
		try {
			response = new JObject(jTable.getJSON());
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return response;
	}

	private String getURI(APIContext ctx) {
		return this.getQueryParam(ctx, URI_KEY);
	}

	
}
