/*
 * Searches the attachments of one transaction for text and returns the matches as a table of
 * display rows. process reads the uri and searchText query parameters. getAttachments resolves uri
 * to its first transaction object, asks that object for its attachments, and keeps each one for
 * which RelevantFind reports at least one match. setAttachmentsJsonArray then turns the kept
 * attachments into JSON rows. A blank uri, or one that does not resolve to an IAttachmentFactory,
 * yields an empty object.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.core.ml.text.Match;
import ingen.oasis.core.ml.text.RelevantFind;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class GetAttachmentsByTextSearch extends BaseAxiosApi {
	
	/**
	 * Query parameter names. atturi is read again for every row to prefix that row's page link.
	 */
	private String URI_KEY = "uri";
	private String ATT_URI = "atturi";
	private String SEARCH_KEY = "searchText";
	
	private final int LIMIT_DEFAULT = 20;
	
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

		try {
			String strURI = getURI(ctx);
			String strSearchText = getSearchText(ctx);
			return getAttachments(ctx,strSearchText,strURI);
		} catch (Exception ex) {
			Debug.getInstance().log("Error getting attachments........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting attachments........");
			return jResponse;
		}

	}

	private JObject getAttachments(APIContext ctx, String strSearchText, String strURI) throws SQLException {
		JObject response = new JObject();
		ArrayList<IAttachment> alAttachments = new ArrayList<IAttachment>();
		if (NString.isBlank(strURI) == false) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if (dbo instanceof IAttachmentFactory) {
				IAttachmentFactory att = (IAttachmentFactory) dbo;
				ArrayList<IAttachment> atts = att.getAttachments(ctx.getUserContext());
				if(atts!=null) {
					for(IAttachment aAtt:atts) {
						// The search runs once per attachment, scoped by its parent database ID,
						// parent ID and attachment ID, so cost grows with the number of
						// attachments. A failure for one attachment is logged and drops only that
						// attachment, and the loop goes on.
						try {
							// Keep only attachments whose content matches the search text
							List<Match> al = RelevantFind.getInstance().findAny(ctx.getUserContext(), 0, 200, strSearchText, -1, aAtt.getParentDBID(), aAtt.getParentID(), -1, aAtt.getAttachmentID());
							if(al!=null && al.isEmpty()==false){
								alAttachments.add(aAtt);
							}
						}catch(Exception ex) {
							Debug.getInstance().log(ex);
						}
					}
				}
				// This runs even when nothing matched, so the result then comes from an empty
				// table.
				response =	setAttachmentsJsonArray(ctx,alAttachments,dbo);
			}
		}
		return response;
	}

	private JObject setAttachmentsJsonArray(APIContext ctx, ArrayList<IAttachment> alAttachments, DBObject dbo) {
		JObject response = new JObject();
		JTableModel jTable = new JTableModel();
		// Each row is built in its own try block, so an attachment whose attributes or lookups
		// fail is logged and left out while the others still appear.
		for(IAttachment att:alAttachments) {
			try {
				AttachmentAttributes attributes = new AttachmentAttributes(att);
				if(attributes.isTag() == false) { //Do not show Tags in this list
					JTableModel.JTableModelRow row = jTable.newRow();
					String strAttID = "";
					// Color ID -1 gets an empty Color and a transparent ColorRGB. Any other ID is
					// looked up for both its code and its name.
					if (attributes.getColorID() == -1) {
						row.addColumnValue("Color", "", false);
						row.addColumnValue("ColorRGB", "transparent", true);
					} else {
						row.addColumnValue("ColorRGB", attributes.getAttachmentColorCode(ctx.getUserContext()), true);
						row.addColumnValue("Color", attributes.getAttachmentColorName(ctx.getUserContext()), false);
					}
					row.addColumnValue("FileSize", att.getSize(ctx.getUserContext()), true);
					row.addColumnValue("Category", attributes.getCategoryName(ctx.getUserContext()), false);
					row.addColumnValue("Description", att.getDescription(), false);
					row.addColumnValue("Create User", CHSC_USERS.getUserFullName(ctx.getUserContext(), att.getCreateUserID()), false);
					row.addColumnValue("Create Date", DateUtil.getHumanReadableDate(att.getCreateDate(), true), false);
					row.addColumnValue("File Type", att.getType(), false);
					row.addColumnValue("Update Date", DateUtil.getHumanReadableDate(att.getUpdateDate(), true), false);
					row.addColumnValue("Update User", CHSC_USERS.getUserFullName(ctx.getUserContext(), att.getUpdateUserID()), false);
					row.addColumnValue("Notes", att.getNote(), false);
					// PageURI is ?PageID=, then the atturi query parameter and a colon, then
					// either the shortcut's own URI or a URI built from the parent transaction
					// followed by the attachment. For example, atturi X with built URI Y gives
					// ?PageID=X:Y.
					String strURIPart = "?PageID="+getQueryParam(ctx, ATT_URI)+":";
					if (attributes.isOasisShortcut()) {
						strURIPart += attributes.getOasisShortcutURI();
					} else {
						URICreator uc = new URICreator();
						uc.add(dbo);
						uc.add((DBObject) att);
						// Only a built URI is kept as RowAttId, so shortcut rows leave it empty.
						strAttID = uc.getURI();
						strURIPart = strURIPart + uc.getURI();
					}
					row.addColumnValue("PageURI", strURIPart, true);
					row.addColumnValue("RowAttId", strAttID, true);
					jTable.addRow(row);
				}
			}catch(Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		try {
			// If the table's JSON cannot be turned into an object, the empty object created above
			// is returned.
			response = new JObject(jTable.getJSON());
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return response;
	}

	private String getURI(APIContext ctx) {
		return this.getQueryParam(ctx, URI_KEY);
	}

	private String getSearchText(APIContext ctx) {
		return this.getQueryParam(ctx, SEARCH_KEY);
	}
	
}
