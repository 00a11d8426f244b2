/*
 * Serves one attachment for a web request. It reads Transaction, Download, Temp and EmailAtt from
 * the query string and loads the attachment inside a transaction. It then builds a file name and
 * writes the attachment bytes, or its note text, to a temp file. Next it either sends the matching
 * item from an attached .msg or .eml message, or sends the file itself, inline or as a download.
 * Every exception is logged and none reaches the caller.
 */
package ingen.oasis.attachments.awi.nww.controls;

import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.email.mw.JavaMail.ConvertToSM;
import norian.email.mw.JavaMail.JavaMailItem;
import norian.email.mw.Outlook.OutlookToSM;
import norian.io.FileName;
import norian.io.RWFile;
import norian.io.TempFile;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.util.Random;
import norian.web.widgets.IGetFile;
import norian.web.widgets.PageContext;

public class Attachments_GetFile 
implements IGetFile {
	 
	UserContext context;
	public Attachments_GetFile(UserContext context) {
		this.context = context;
	}
	 
	@SuppressWarnings("null")
	@Override
	public void getFile(PageContext pc) throws Exception {
		try {
		   	
			try (UserContext contextT = this.context.startTransaction()) {
				String strTransaction = pc.getQueryStringParsed().getValue("Transaction");
				String strDownload = pc.getQueryStringParsed().getValue("Download");
				String strTempDirectory = pc.getQueryStringParsed().getValue("Temp");
				// The email-item name arrives URL-encoded and is decoded before being compared
				// with item names.
				String strEmailAttachment = 
						Internet.url_decode(pc.getQueryStringParsed().getValue("EmailAtt"));
				if (!NString.blank(strTransaction)) {
					URIToObject uto = new URIToObject(strTransaction);
					DBObject dbo = uto.getAttachmentDBO(contextT);
					// Nothing is sent unless the transaction URI resolves to an IAttachment.
					if (dbo != null && dbo instanceof IAttachment) {
						IAttachment att = (IAttachment)dbo;
				 		
						// The name falls back from the file name to the description, then to
						// "temp" plus ten random characters.
						String strFileName = att.getFileName();
						if (NString.blank(strFileName) ) {
							if (!NString.blank(att.getDescription())) {
								strFileName = att.getDescription();
							}
						}
						if (NString.blank(strFileName) ) {
							strFileName = "temp" + Random.getRandomStringOfLength(10);
						}
						strFileName = FileName.zapBadCharacters(strFileName);
						// If removing bad characters leaves the name blank, nothing is sent.
						if (!NString.blank(strFileName)) {
							String strFileExtension = "";
							String strFileNameBase = "";
							// Without an extension, the type supplies one: "PDF" gives ".pdf",
							// ".Txt" gives ".txt", and a blank type gives ".file". With one,
							// "report.pdf" gives extension ".pdf" and base "report".
							if (NString.blank(FileName.getExtension(strFileName))) {
								strFileNameBase = strFileName;
								if (!NString.blank(att.getType())) {
									if (!NString.startsWith(att.getType(), ".")) {
										strFileExtension+=".";
									}
									strFileExtension+= att.getType().toLowerCase();
								}
								if (NString.blank(strFileExtension)) {
									strFileExtension = ".file";
								}
							}
							else {
								strFileExtension = "." + FileName.getExtension(strFileName);
								strFileNameBase = strFileName.split(strFileExtension)[0];
							}
							
							
							File file = null;
							boolean bCreate = false;
							// With Temp=Y the name includes the attachment ID, e.g.
							// "report_42.pdf", and an existing copy is reused. Otherwise
							// "report.pdf" is rewritten on every request.
							if (NString.equals(strTempDirectory, "Y")) {
								// cached copy in the temp directory is reused if it already exists
								file = 
										new File(TempFile.getTempDirectory(),
										strFileNameBase + "_" + att.getAttachmentID() + strFileExtension);
								bCreate = !file.exists();
							}
							else {
								file = new File(TempFile.getTempDirectory(),
										   	strFileNameBase + strFileExtension);
								bCreate = true;
							}
							
							byte[] fileArray = null;
							try {
								if (bCreate) {
									// The old file is removed first. If the attachment has no
									// bytes, a ".note" file with a non-blank note gets the note
									// text, encoded in the platform default charset.
									file.delete();
									fileArray = att.getAttachment(contextT);
									if (fileArray != null && fileArray.length > 0){
									   OutputStream os = new FileOutputStream(file);
									   os.write(fileArray);
									   os.close();
								   }
								   else if (NString.equals(strFileExtension,".note") &&
										   !NString.blank(att.getNote())) {
									   
									   fileArray = att.getNote().getBytes();
									   OutputStream os = new FileOutputStream(file);
									   os.write(fileArray);
									   os.close();
								   }
								}
							}
							catch (Exception tex) {
								// A write failure is logged and serving continues with whatever
								// file exists.
								Debug.getInstance().log(tex);
							}
							// For a .msg attachment, EmailAtt must equal an item's file name
							// exactly; the first match is sent and the loop stops.
							if (NString.equals(att.getType(),".msg")
									&& !NString.blank(strEmailAttachment)) {
								IMessage msg = 
										new OutlookToSM(file).getMessage();
								if (msg != null) {
									for (IMessageItem msgAtt : msg.getItems()) {
										
										if (NString.equals(strEmailAttachment,
												msgAtt.getFileName())) {
											File tempFile = 
													getTempFile(msgAtt.getFileName());
											
											RWFile.writeBytes(tempFile, (byte[])msgAtt.getContent(false));
											
											Debug.getInstance().log("get file: " + tempFile.getAbsoluteFile());
											pc.setContentType("application/octet-stream;name="
			 										+ tempFile.getName());
				 							pc.addHeader("content-disposition",
				 										"attachment; filename=\""
				 										+ tempFile.getName() + "\"");
				 							pc.send(tempFile);
				 							break;
										}
									}
								}
							}
							else if (NString.equals(att.getType(),".eml")
									&& !NString.blank(strEmailAttachment)) {
								ConvertToSM to = new ConvertToSM(file);
								IMessage msg = to.getMessage();
								if (msg != null) {
									for (IMessageItem msgAtt : msg.getItems()) {
										
										// For .eml the key is the item's file name, "_" and its
										// content ID, e.g. "img.png_abc". Only items whose content
										// is a File are copied and sent.
										if (NString.equals(strEmailAttachment,
												msgAtt.getFileName() + "_" + msgAtt.getContentId())) {
											if (msgAtt instanceof JavaMailItem) {
												JavaMailItem jItem = (JavaMailItem)msgAtt;
												Object jObj = jItem.getContent(false);
												if (jObj instanceof File) {
													File tempFile = 
															getTempFile(msgAtt.getFileName());
													
													norian.io.File.copyFile(tempFile,(File) jObj);
													
													Debug.getInstance().log("get file: " + tempFile.getAbsoluteFile());
													pc.setContentType("application/octet-stream;name="
					 										+ tempFile.getName());
						 							pc.addHeader("content-disposition",
						 										"attachment; filename=\""
						 										+ tempFile.getName() + "\"");
						 							pc.send(tempFile);
						 							
												}
											}
										}
									}
								}
							}
							else {
								Debug.getInstance().log("get file: " + file.getAbsoluteFile());
								
								// Download=N serves inline with a content type chosen from the
								// extension; any other value forces a download under the file's
								// name.
								if (NString.equals(strDownload,"N"))
								{
									setFileContentType(file, pc);
								}
					 			else {
									pc.setContentType("application/octet-stream;name="
			 										+ file.getName());
				 							pc.addHeader("content-disposition",
			 										"attachment; filename=\""
			 										+ file.getName() + "\"");
					 			}
					 			pc.send(file);
							}
						}
					}
		   	
				}
			
			}
			 
		}
		catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	/**
	 * Keeps only the last path part of the name, e.g. "a/b/c.png" gives "c.png". It throws if the
	 * canonical parent is not the temp directory. A null name becomes "null".
	 */
	private static File getTempFile(String strName) throws IOException {
		File dir = new File(TempFile.getTempDirectory(), ".").getCanonicalFile();
		File file = new File(dir, new File(String.valueOf(strName)).getName());
		if (!dir.equals(file.getCanonicalFile().getParentFile())) {
			throw new IOException("Invalid file name: " + strName);
		}
		return file;
	}

	/**
	 * Uses the text after the last dot, upper-cased, so "photo.jpg" maps to "image/jpg". PDF and
	 * spreadsheet types also carry the file name. Unknown extensions, and names without a dot,
	 * leave the content type unset.
	 */
	public void setFileContentType(File file, PageContext pc) {
		String strTempName = file.getName();
		  
		String[] astr = NString.splitBy(strTempName, '.');
		if (astr.length > 1) {
			String strType = astr[astr.length-1].toUpperCase();
			
			switch (strType) {
			    case "SVG":
				    pc.setContentType("image/svg+xml");
				    break;
			    case "JPG":
			    	pc.setContentType("image/jpg");
				    break;
			    case "PNG":
			    	pc.setContentType("image/png");
				     break;
			    case "MP4":
			    	pc.setContentType("video/mp4");
				     break;
			    case "MOV":
			    	pc.setContentType("video/mov");
				     break;
			    case "OGG":
			    	pc.setContentType("video/ogg");
				     break;
			    case "WEBM":
			    	pc.setContentType("video/webm");
				     break;
			    case "PDF":
			    	pc.setContentType("application/pdf; filename=" + strTempName);
				     break;
			    case "XLS":
			    	pc.setContentType("application/xls; filename=" + strTempName);
				     break;
			    case "XLSX":
			    	pc.setContentType("application/xlsx; filename=" + strTempName);
				     break;
			    default:
			    	System.out.println("Content type not specified for " + file);
			  }
		}
	}
}
