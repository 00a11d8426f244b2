/*
 * Builds the data for an attachment picker table. The request's transaction URI is resolved to a
 * database object. If that object can supply attachments, they are gathered into a map from each
 * owning object to its list. setAttachmentsJsonArray then flattens the map into rows, each filled
 * by setAttachmentJson. The Columns list is added whether or not attachments were found, and it
 * names the same cell keys the rows use.
 */
package ingen.oasis.vue.component.attachmentselect.api;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.interapp.table.TableDataJson;
import ingen.oasis.projects2.PhaseTransactionSet;
import ingen.oasis.projects2.ProjectTransactionSet;
import ingen.oasis.projects2.ProjectTransactionSet_Factory;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import ingen.oasis.swing.attachments.v2.AttachmentDBObject;

import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.HashMap;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class GetTransactionAttachments extends BaseAxiosApi {
	private String URI_KEY = "uri";
	private String ATT_URI_KEY = "atturi";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {

		String strURI = getURI(ctx);
		if(!NString.blank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			// Objects that cannot supply attachments produce no Attachments key at all, rather
			// than an empty array.
			if(dbo instanceof IAttachmentFactory) {
				HashMap<AttachmentDBObject, ArrayList<IAttachment>> alAttachments = new HashMap<AttachmentDBObject, ArrayList<IAttachment>>();
				// A bid package gathers attachments from three kinds of owner: itself, the current
				// quote of the project phase tied to the package, and each submittal matching that
				// quote. Each owner becomes its own map key, so rows can be grouped by source.
				if(dbo instanceof CHSC_PROJECTBIDPACKAGE) {
					CHSC_PROJECTBIDPACKAGE bid = (CHSC_PROJECTBIDPACKAGE)dbo;
					CHSC_PROJECT project = CHSC_PROJECT.getProject(ctx.getUserContext(), bid.getDBID(), bid.getProjectID());
					ArrayList<IAttachment> atts = bid.getAttachments(ctx.getUserContext());
					if(atts != null) {
						AttachmentDBObject attDBO= new AttachmentDBObject(dbo);
						alAttachments.put(attDBO, atts);
					}
						
					if(project != null) {
						// Any exception while loading phases, quotes or submittals is logged and
						// swallowed. The response then holds whatever lists were added before the
						// failure, including the package's own.
						try {
							ProjectTransactionSet pts = (ProjectTransactionSet) ProjectTransactionSet_Factory.getInstance().getTransactionSet(null, ctx.getUserContext(), project);
							if(pts != null) {
								for(IPhaseTransactionSet ph : pts.getPhases()) {
									PhaseTransactionSet phts = (PhaseTransactionSet)ph;
									// Only the first phase whose package ID equals the bid
									// package's is loaded. The break after its block stops the
									// search there, even if no quote was found.
									if(phts.getPhase().getPackageID() == bid.getPackageID()) {
										phts.loadPhase(false);
										QuoteTransactionSet qts = (QuoteTransactionSet)phts.getCurrentQuoteTransactionSet();
										if(qts != null) {
											ArrayList<IAttachment> qAtts = qts.getAttachments(ctx.getUserContext());
											if(qAtts != null) {
												// The quote record is fetched again by database ID
												// and quote ID so that the map key wraps a quote
												// object. If that fetch returns null, the quote's
												// attachments are dropped.
												CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), qts.getQuote().getDBID(), qts.getQuote().getQuoteID());
												if(quote != null)
												{
													AttachmentDBObject attDBO= new AttachmentDBObject(quote);
													alAttachments.put(attDBO, qAtts);
												}
											}
											// Submittals are looked up from the same quote IDs
											// even when the quote itself had no attachments.
											CHSC_SUBMITTAL[] subs = CHSC_SUBMITTAL_Factory.getInstance().getMatchingSubmittals(ctx.getUserContext(), 1, qts.getQuote().getDBID(), qts.getQuote().getQuoteID());
											for(CHSC_SUBMITTAL sub : subs) {
												ArrayList<IAttachment> sAtts = sub.getAttachments(ctx.getUserContext());
												if(sAtts != null) {
													AttachmentDBObject attDBO= new AttachmentDBObject(sub);
													alAttachments.put(attDBO, sAtts);
												}
											}
										}
										break;
									}
								}
							}
						} catch(Exception ex) {
							Debug.getInstance().log(ex);
						}
					}
					
				} else {
					// Any other attachment factory contributes only its own attachments, keyed by
					// a wrapper around the object itself.
					AttachmentDBObject attDBO= new AttachmentDBObject(dbo);
					IAttachmentFactory att = (IAttachmentFactory)dbo;
					ArrayList<IAttachment> atts = att.getAttachments(ctx.getUserContext());
					if(atts != null)
						alAttachments.put(attDBO, atts);
				}
				response.set("Attachments", setAttachmentsJsonArray(ctx, alAttachments, dbo));
			} 
		}
			
		// These names must match the keys set in setAttachmentJson so that each cell lands in a
		// column.
		JArray jArr = new JArray();
		String[] arrTextFields = {"Color", "Category", "FileName", "Description","FileSize","Create User","Create Date","File Type","Update User","Update Date", "Notes"};
		for(String str:arrTextFields) {
			TableColumnJson jColumn = new TableColumnJson(str, ColumnSortOrder.ASC, ColumnDefinition.TEXT);
			jArr.add(jColumn.getJson());
		}
		
		response.set("Columns", jArr);
		
		return response;
	}


	/**
	 * Flattens the owner-to-attachments map into table rows. HashMap iteration order decides which
	 * owner's group comes first. Row IDs count up from 0 across all groups and skip hidden tags,
	 * so three visible attachments get IDs 0, 1 and 2.
	 */
	private JArray setAttachmentsJsonArray(
			APIContext ctx,
			HashMap<AttachmentDBObject, ArrayList<IAttachment>> alAttachments,
			DBObject dbo) {
		
		JArray jaAttachments = new JArray();
		int rowId = 0;
		
		for(AttachmentDBObject attDBO: alAttachments.keySet()) {
			ArrayList<IAttachment> alAtt = alAttachments.get(attDBO);
			for(IAttachment att : alAtt) {
				try {
					// When the global SHOW_ATTACHMENT_TAGS preference is false, attachments of
					// type Tag are left out. An unset preference defaults to Y, so tags show. If
					// reading it fails, the error is logged and the attachment is kept.
					if(!NString.convertStringToBoolean(ctx.getUserContext().getGlobalPreferences(null).get("SHOW_ATTACHMENT_TAGS", "Y"))
							&& NString.equals(att.getType(), "Tag")) {
						continue;
					}
				} catch(Exception ex) {
					Debug.getInstance().log(ex);
				}
				JObject jAttachment = new JObject();
				setAttachmentJson(ctx, rowId++, dbo, jAttachment, attDBO, att);
				jaAttachments.add(jAttachment);
			}
			
		}
		
		return jaAttachments;
	}
	
	private void setAttachmentJson(
			APIContext ctx, int nRowID,
			DBObject dbo,
			JObject jAttachment,
			AttachmentDBObject attDBO,
			IAttachment att) {
	
		try {
			// Each cell key joins the row ID and the column name. For example, the third row's
			// file name gets rowId:2;columnId:FileName.
			String tableDataKeyId = "rowId:"+ nRowID++ + ";columnId:";
			AttachmentAttributes attributes = new AttachmentAttributes(att);
			
			// This shared cell style keeps long text on one line, clipped with an ellipsis at 350
			// pixels.
			String strStyle = "max-width: 350px;"
					+ "text-wrap: nowrap;"
					+ "overflow: hidden;"
					+ "text-overflow: ellipsis;";

			// A color ID of -1 gives an empty, unstyled Color cell. Otherwise the color name is
			// shown, and a color code, if one exists, is appended as a background rule.
			if (attributes.getColorID() == -1) {
				jAttachment.set( "Color", new TableDataJson(tableDataKeyId + "Color", "",
					null, null, null).getJson());
			} else {
				String strColorCode = attributes.getAttachmentColorCode(ctx.getUserContext());
				String strColor = "";
				if(!NString.isBlank(strColorCode))
					strColor = "background: " +strColorCode +  ";";
				jAttachment.set("Color",
						new TableDataJson(tableDataKeyId + "Color",
						attributes.getAttachmentColorName(ctx.getUserContext()),
						null, strStyle + strColor, null).getJson());
			}
			jAttachment.set("Category",
				new TableDataJson(tableDataKeyId + "Category",
				attributes.getCategoryName(ctx.getUserContext()),
				null, strStyle, null).getJson());
			jAttachment.set("FileName", new TableDataJson(
				tableDataKeyId + "FileName", att.getFileName(),
				null, strStyle, null).getJson());
			jAttachment.set( "Description", new TableDataJson(
				tableDataKeyId + "Description", att.getDescription(),
				null, strStyle, null).getJson());
			jAttachment
				.set("FileSize",
					new TableDataJson(tableDataKeyId + "FileSize",
					 att.getSize(ctx.getUserContext()), null,
					strStyle, null).getJson());
			jAttachment
				.set("Create User",
					new TableDataJson(tableDataKeyId + "Create User",
					CHSC_USERS.getUserFullName(
						ctx.getUserContext(),
						att.getCreateUserID()),
					null, strStyle, null).getJson());
			jAttachment.set("Create Date",
				new TableDataJson(tableDataKeyId + "Create Date",
				DateUtil.getHumanReadableDate(att.getCreateDate(),
					false), null, strStyle, null).getJson());
			jAttachment.set("File Type",
				new TableDataJson(tableDataKeyId + "File Type",
				att.getType(), null, strStyle, null).getJson());
			jAttachment
				.set("Update Date",
					new TableDataJson(tableDataKeyId + "Update Date",
					DateUtil.getHumanReadableDate(
						att.getUpdateDate(), false), null,
						strStyle, null).getJson());
			jAttachment
				.set("Update User",
					new TableDataJson(tableDataKeyId + "Update User",
					CHSC_USERS.getUserFullName(
						ctx.getUserContext(),
						att.getUpdateUserID()),
					null, strStyle, null).getJson());
			jAttachment.set("Notes", new TableDataJson(tableDataKeyId + "Notes",att.getNote(),
				null, strStyle, null).getJson());
			// The download link names the requested transaction object first and the attachment
			// second, even for quote or submittal attachments collected under a bid package. The
			// cast requires the attachment to be a database object.
			String strAttID = "?GetFile=AttachmentsGF&Transaction=";
			URICreator uc = new URICreator();
			uc.add(dbo);
			uc.add((DBObject)att);
			strAttID += uc.getURI();
			jAttachment.set("AttachmentURI", strAttID);
			jAttachment.set("selected", false);
		} catch(Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	/**
	 * The uri parameter wins, and atturi is read only when uri is blank.
	 */
	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx, URI_KEY);
		if(NString.isBlank(strURI))
			strURI = getQueryParam(ctx, ATT_URI_KEY);
		return strURI;
		
	}


}
