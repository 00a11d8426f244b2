/*
 * Serves a request for a stored e-mail attachment by returning its header fields, recipients,
 * embedded item list and an HTML body as JSON. process reads the atturi query parameter, and
 * getMSGValues loads the attachment and picks a parser by its type. A .msg file is written to the
 * temp directory and read by OutlookToSM. An attachment whose AttachmentAttributes report a send
 * message is parsed from its bytes by EMail.str2msg, and a .eml file is written to disk and read
 * by ConvertToSM. Each branch fills one MessageInformation object, using getImageIconURL for item
 * icons and escapeHtml for plain-text bodies.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.core.awi.RVImage_model;
import ingen.oasis.core.awi.nww.controls.Image_GetFile;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.sql.DBObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.SQLException;

import norian.email.EMail;
import norian.email.IAddress;
import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.email.mw.JavaMail.ConvertToSM;
import norian.email.mw.Outlook.OutlookToSM;
import norian.io.FileName;
import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Random;

public class MSGLoader extends BaseAxiosApi{

	/**
	 * Name of the query parameter that carries the attachment URI.
	 */
	private String ATT_URI = "atturi";
	int MAX_PAGES = 3;
	
	/**
	 * An exception that escapes getMSGValues, such as an SQLException while loading the
	 * attachment, becomes an error response with Saved false. Parsing failures inside each branch
	 * are logged there instead and leave MessageInformation partly or wholly empty.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		try {
			String strURI = getURI(ctx);
			return getMSGValues( ctx, strURI);
		} catch (Exception ex) {
			Debug.getInstance().log("Error getting attachment........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting attachment........");
			jResponse.set("Saved", false);
			return jResponse;
		}
	}
	
	/**
	 * The result holds PageURI, MessageInformation and Saved. When the URI is blank, the object is
	 * not an IAttachment or no branch matches, MessageInformation stays an empty object.
	 */
	private JObject getMSGValues( APIContext ctx, String strURI) throws SQLException{
		JObject response = new JObject();
		boolean bSaved = false;
		int nPageTotal = -1;
		String strPageURI = "";
		JObject jMessage = new JObject();
		
		if( !NString.blank(strURI)){
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getAttachmentDBO(ctx.getUserContext());
			if( dbo instanceof IAttachment ){
				IAttachment att = (IAttachment)dbo;
				
				AttachmentAttributes attr = new AttachmentAttributes(att);
				// Only an exact type of .msg takes this branch, so the type value carries its
				// leading dot here.
				if( NString.equals(att.getType(), ".msg")){
					
//					Save the file to the disk and run it through the Outlook Converter
					String strFileName = att.getFileName();
					// The file name falls back from the stored file name to the description and
					// then to temp plus ten random characters, so a name exists before bad
					// characters are removed.
					if( NString.blank(strFileName) && !NString.blank(att.getDescription())){
						strFileName = att.getDescription();
					}
					if( NString.blank(strFileName) ){
						strFileName = "temp" + Random.getRandomStringOfLength(10);
					}
					strFileName = FileName.zapBadCharacters(strFileName);
					
					if( !NString.blank(strFileName)){
						String strFileExtension = "";
						String strFileNameBase = "";
						
						// Without an extension in the name, the attachment type supplies one, with
						// a dot added if missing; for example, name Report and type .MSG give base
						// Report and extension .msg.
						if( NString.blank(FileName.getExtension(strFileName))){
							strFileNameBase = strFileName;
							if( !NString.blank(att.getType())){
								if( !NString.startsWith(att.getType(), ".")){
									strFileExtension += ".";
								}
								strFileExtension += att.getType().toLowerCase();
							}
							
							if( NString.blank(strFileExtension))strFileExtension = ".msg";
						}else{
							// With an extension in the name, that extension is kept and the part
							// before it becomes the base; for example, Quote.msg gives base Quote
							// and extension .msg.
							strFileExtension = "." + FileName.getExtension(strFileName);
							strFileNameBase = strFileName.split(strFileExtension)[0];
							strFileNameBase = strFileNameBase.trim();
						}
					
						
						File file = null;
						// Appending the attachment ID keeps two attachments with the same name
						// apart; for example, Quote with ID 42 becomes Quote_42.msg in the temp
						// directory.
						file = new File( TempFile.getTempDirectory(), strFileNameBase + "_" + att.getAttachmentID() + strFileExtension);
						
						
						
						try{
							// An existing temp file is reused as is, so the bytes are fetched and
							// written only on the first request for this name and ID. Null or
							// empty content writes nothing.
							if( !file.exists() ){
								byte[] fileArray = att.getAttachment( ctx.getUserContext());
								if( fileArray != null && fileArray.length > 0 ){
									OutputStream os = new FileOutputStream( file );
									os.write(fileArray);
									os.close();
								}
								
								
							}
							
							// OutlookToSM reads the file from disk, which is why the file is
							// written first.
							IMessage msg = new OutlookToSM(file).getMessage();
							if( msg != null ){
								
								jMessage.set("Subject", msg.getSubject());
								// Sender fields are set only when a from address exists, and
								// DeliveryDate uses the received date.
								if( msg.getFromAddress() != null ){
									jMessage.set("SenderEmailAddress", msg.getFromAddress().getEMail());
									jMessage.set("SenderName", msg.getFromAddress().getFullName());
								}
								jMessage.set("DeliveryDate",  DateUtil.getHumanReadableDate(msg.getDateReceived(), true));
								
								JArray jRecipients = new JArray();
								for( IAddress recp: msg.getToList() ){
									JObject jRecipient = new JObject();
									
									jRecipient.set("DisplayName", recp.getFullName());
									jRecipient.set("EmailAddress", recp.getEMail());
									jRecipients.add(jRecipient);
								}
								jMessage.set("Recipients", jRecipients);
								
								
								JArray jAttachments = new JArray();
								// Each embedded item is listed by file name with an icon link
								// derived from its extension; the item contents are not returned.
								for( IMessageItem msgAtt : msg.getItems() ){
									JObject jAtt = new JObject();
									String strTempExt = FileName.getExtension(msgAtt.getFileName());
									
									jAtt.set("DisplayName", msgAtt.getFileName());
									jAtt.set("ImageIcon", getImageIconURL(strTempExt));
									jAtt.set("FileExtension", strTempExt);
								
									jAttachments.add(jAtt);
								}
								jMessage.set("Attachments", jAttachments);
								
								// The content is cast to String. Any other type throws and lands
								// in the catch below, keeping the fields already set on jMessage.
								String strMessage = (String)msg.getContent(false);
								// Content holding an <html> tag or a <br tag is passed on
								// unchanged. Anything else is treated as plain text: it is
								// escaped, given line breaks and wrapped in html, body and p tags.
								// For example, a<b, a CRLF and c becomes
								// <html><body><p>a&lt;b<br>c</p></body></html>. Escaping comes
								// before the br tags are inserted so that those tags survive.
								if( !strMessage.contains("<html>") && !strMessage.contains("<br") ){
								
									strMessage = escapeHtml(strMessage);
									// CRLF pairs are replaced first so that no stray carriage
									// return is left; bare newlines are handled only when the text
									// contains no CRLF at all.
									if( strMessage.contains("\r\n") ){
										strMessage = NString.replaceAll(strMessage, "\r\n", "<br>");
									}
									else if( strMessage.contains("\n") ){
										strMessage = NString.replaceAll(strMessage, "\n", "<br>");
									}
									
									strMessage = "<html><body><p>" + strMessage + "</p></body></html>";
								}
								jMessage.set("BodyHTML", strMessage );
							}
							
						}catch( Exception tex ){
							Debug.getInstance().log(tex);
						}
						
					}
				}else if(attr.isSendMessage()  ){
					try {
						byte[] fileArray = att.getAttachment(ctx.getUserContext());
					
						String strXML = new String( fileArray);
						if( !NString.blank(strXML) ){
							IMessage msg = EMail.getInstance().str2msg(strXML);
							if( msg != null ){
								jMessage.set("Subject", msg.getSubject());
								jMessage.set("SenderEmailAddress", msg.getFromAddress().getEMail());
								jMessage.set("SenderName", msg.getFromAddress().getFullName());
								// This branch reports the sent date rather than the received date.
								jMessage.set("DeliveryDate", DateUtil.getHumanReadableDate(msg.getDateSent(), true));
								
								JArray jRecipients = new JArray();
								for( IAddress recp: msg.getToList() ){
									JObject jRecipient = new JObject();
									
									jRecipient.set("DisplayName", recp.getFullName());
									jRecipient.set("EmailAddress", recp.getEMail());
									jRecipients.add(jRecipient);
								}
								jMessage.set("Recipients", jRecipients);
								
								// CC and BCC are each flattened into one string of name<address>
								// entries joined by semicolons; an empty list gives an empty
								// string.
								String strCCList = "";
								String strBCCList = "";
								 for(IAddress cc: msg.getCCList()) {
									 if(!NString.blank(strCCList))
					        			 strCCList += ";";
									 strCCList = strCCList + cc.getFullName() + "<" + cc.getEMail() + ">";
						        }
								 for(IAddress bcc: msg.getBCCList()) {
									 if(!NString.blank(strBCCList))
										 strBCCList += ";";
										 strBCCList = strBCCList + bcc.getFullName() + "<" + bcc.getEMail() + ">";
								 }
								
								jMessage.set("CC", strCCList );
								jMessage.set("BCC", strBCCList );
								
								String strBody = "";
								Object o = msg.getContent(false);
								// Only String content becomes a body; any other content type
								// leaves BodyHTML empty.
								if( o instanceof String ){
									String strContent = (String)o;
									// Unlike the .msg branch, the text is wrapped only in a p tag.
									// Afterwards every newline becomes <br/>, whether or not the
									// content was already HTML.
									if( !strContent.contains("<html>") && !strContent.contains("<br") ){
										strContent = escapeHtml(strContent);
									}
									strBody = "<p>" + strContent + "</p>";
									strBody = strBody.replace("\n", "<br/>");
								}
								
								jMessage.set("BodyHTML",  strBody );
							}
						}
					} catch (Exception ex) {
						Debug.getInstance().log(ex);
					}
				}
				else if(NString.equals(att.getType(), ".eml")){
					try {
						// The bytes are fetched before the existence check, so they are read even
						// when an existing temp file is reused.
						byte[] fileArray = att.getAttachment( ctx.getUserContext());
						String strFileName = att.getFileName();
						if( NString.blank(strFileName) && !NString.blank(att.getDescription())){
							strFileName = att.getDescription();
						}
						if( NString.blank(strFileName) ){
							strFileName = "temp" + Random.getRandomStringOfLength(10);
						}
						strFileName = FileName.zapBadCharacters(strFileName);
						
						if( !NString.blank(strFileName)){
							String strFileExtension = "";
							String strFileNameBase = "";
							
							if( NString.blank(FileName.getExtension(strFileName))){
								strFileNameBase = strFileName;
								if( !NString.blank(att.getType())){
									if( !NString.startsWith(att.getType(), ".")){
										strFileExtension += ".";
									}
									strFileExtension += att.getType().toLowerCase();
								}
								
								if( NString.blank(strFileExtension))strFileExtension = ".eml";
							}else{
								strFileExtension = "." + FileName.getExtension(strFileName);
								strFileNameBase = strFileName.split(strFileExtension)[0];
								strFileNameBase = strFileNameBase.trim();
							}
						
							
							File file = null;
							
							file = new File( TempFile.getTempDirectory(), strFileNameBase + "_" + att.getAttachmentID() + strFileExtension);
							
							
												
							if( !file.exists() ){
								if( fileArray != null && fileArray.length > 0 ){
									OutputStream os = new FileOutputStream( file );
									os.write(fileArray);
									os.close();
								}
							}
							
							ConvertToSM to = new ConvertToSM(file);
							IMessage msg = to.getMessage();
							if( msg != null ){
								jMessage.set("Subject", msg.getSubject());
								jMessage.set("SenderEmailAddress", msg.getFromAddress().getEMail());
								jMessage.set("SenderName", msg.getFromAddress().getFullName());
								jMessage.set("DeliveryDate", DateUtil.getHumanReadableDate(msg.getDateSent(), true));
								
								JArray jRecipients = new JArray();
								for( IAddress recp: msg.getToList() ){
									JObject jRecipient = new JObject();
									
									jRecipient.set("DisplayName", recp.getFullName());
									jRecipient.set("EmailAddress", recp.getEMail());
									jRecipients.add(jRecipient);
								}
								jMessage.set("Recipients", jRecipients);
								
								
								JArray jAttachments = new JArray();
								for( IMessageItem msgAtt : msg.getItems() ){
									JObject jAtt = new JObject();
									String strTempExt = FileName.getExtension(msgAtt.getFileName());
									
									jAtt.set("DisplayName", msgAtt.getFileName());
									// ItemID joins the item's file name and content ID with an
									// underscore, giving each embedded item its own key; only this
									// branch sets it.
									jAtt.set("ItemID", msgAtt.getFileName()+"_"+msgAtt.getContentId());
									jAtt.set("ImageIcon", getImageIconURL(strTempExt));
									jAtt.set("FileExtension", strTempExt);
									
									jAttachments.add(jAtt);
								}
								jMessage.set("Attachments", jAttachments);
								
								String strCCList = "";
								String strBCCList = "";
								for (IAddress cc : msg.getCCList()) {
									if (!NString.blank(strCCList))
										strCCList += ";";
									strCCList = strCCList + cc.getFullName() + "<" + cc.getEMail() + ">";
								}
								for (IAddress bcc : msg.getBCCList()) {
									if (!NString.blank(strBCCList))
										strBCCList += ";";
									strBCCList = strBCCList + bcc.getFullName() + "<" + bcc.getEMail() + ">";
								}

								jMessage.set("CC", strCCList);
								jMessage.set("BCC", strBCCList);
								
								String strBody = "";
								Object o = msg.getContent(false);
								if( o instanceof String ){
									String strContent = (String)o;
									if( !strContent.contains("<html>") && !strContent.contains("<br") ){
										strContent = escapeHtml(strContent);
									}
									strBody = "<p>" + strContent + "</p>";
									strBody = strBody.replace("\n", "<br/>");
								}
								jMessage.set("BodyHTML",  strBody );
							}
							
							
						}
					} catch (Exception ex) {
						Debug.getInstance().log(ex);
					}
				}
			}
		}
		
		// PageURI and Saved keep their initial values, an empty string and false.
		response.set("PageURI", strPageURI );
		response.set("MessageInformation", jMessage );
		response.set("Saved", bSaved );
		
		return response;
	}

	private String getURI( APIContext ctx ){
		return getQueryParam(ctx, this.ATT_URI);
	}
	
	/**
	 * Ampersands are replaced first so that the entities added by the later replacements are not
	 * escaped again; for example, a<b becomes a&lt;b rather than a&amp;lt;b.
	 */
	private static String escapeHtml( String strText ){
		return strText.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;")
				.replace("'", "&#39;");
	}
	
	/**
	 * Maps a file extension, case-insensitively, to a relative GetFile query for an 18-pixel icon
	 * served through the MSGLoader model. A null or unlisted extension gives an empty string.
	 */
	public String getImageIconURL(String strExtension) throws Exception{
		String strURL = "";
		int nSize = 18;
		RVImage_model model = new RVImage_model();
		// The model is registered under the name MSGLoader on every call, matching the Model
		// parameter in the URLs built below.
		Image_GetFile.register("MSGLoader", "ingen.oasis.core.awi.RVImage_model" );
		
		 // For example, XLSX becomes xlsx and selects icon-xls, and eml shares icon-msg with msg.
		 switch(strExtension == null ? "" : strExtension.toLowerCase()) {  //CASE INSENSITIVE
     case "xls":
     case "xlsx":
         strURL = "?GetFile=Image.png&Model=MSGLoader&PhotoID=" + model.getImageIdentifier("icon-xls", nSize);
         break;
     case "msg":
     case "eml":
         strURL = "?GetFile=Image.png&Model=MSGLoader&PhotoID=" + model.getImageIdentifier("icon-msg", nSize);
         break;
     case "jpg":
     case "jpeg":
         strURL = "?GetFile=Image.png&Model=MSGLoader&PhotoID=" + model.getImageIdentifier("icon-jpg", nSize);
         break;
     case "png":
         strURL = "?GetFile=Image.png&Model=MSGLoader&PhotoID=" + model.getImageIdentifier("icon-png", nSize);
         break;
     case "ppt":
     case "pptx":
         strURL = "?GetFile=Image.png&Model=MSGLoader&PhotoID=" + model.getImageIdentifier("icon-ppt", nSize);
         break;
     case "doc":
     case "docx":
         strURL = "?GetFile=Image.png&Model=MSGLoader&PhotoID=" + model.getImageIdentifier("icon-doc", nSize);
         break;
     case "dwg":
     case "dxf":
         strURL = "?GetFile=Image.png&Model=MSGLoader&PhotoID=" + model.getImageIdentifier("icon-dwg", nSize);
         break;
     case "pdf":
         strURL = "?GetFile=Image.png&Model=MSGLoader&PhotoID=" + model.getImageIdentifier("icon-pdf", nSize);
         break;
     case "xml":
         strURL = "?GetFile=Image.png&Model=MSGLoader&PhotoID=" + model.getImageIdentifier("icon-xml", nSize);
         break;
     case "lic":
         strURL = "?GetFile=Image.png&Model=MSGLoader&PhotoID=" + model.getImageIdentifier("icon-lic", nSize);
         break;
		 }
		return strURL;
	}

}
