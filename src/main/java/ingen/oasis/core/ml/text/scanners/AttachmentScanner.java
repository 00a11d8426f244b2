/*
 * Extracts searchable text from an attachment into a DocumentHistogram and saves it.
 * countAttachment adds the note first. It then either parses a sent-message file as an email or
 * picks the email or PDF reader by attachment type, and deletes each fetched file afterwards.
 * Subclasses supply run.
 */
package ingen.oasis.core.ml.text.scanners;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.core.ml.text.DocumentHistogram;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;

import java.io.File;
import java.sql.Connection;

import norian.email.IAddress;
import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.email.mw.JavaMail.ConvertToSM;
import norian.email.mw.Outlook.OutlookToSM;
import norian.email.mw.XMLReader;
import norian.io.FileName;
import norian.pdf.PDFText;
import norian.util.Debug;
import norian.util.Image;
import norian.util.Internet;

public abstract class AttachmentScanner implements Runnable
{
	/**
	 * 104,857,600 bytes; larger non-message attachments are skipped, but their note is still
	 * saved.
	 */
	public static final long MAX_FILE_SIZE = 100l * 1024 * 1024;
	
	public void countAttachment(UserContext context, IAttachment att, DocumentHistogram dh) throws Exception
	{
		Connection conn = context.getAnyConnection();
		dh.addRawText(context, att.getNote());
		AttachmentAttributes aa = new AttachmentAttributes(att);
		if(aa.isSendMessage())
		{
			// A failure while fetching the file here propagates and skips save, while read and
			// parse failures are only logged.
			File file = att.getAttachmentFile(conn);
			try
			{
				processEmail(context, XMLReader.getInstance().read(file), dh);
			}
			catch(Exception ex)
			{
				Debug.getInstance().log(ex);
			}
			finally
			{
				if(file != null)
					file.delete();
			}
		}
		else
		{
			String strType = aa.getType();
			if(strType != null)
			{
				File file = att.getAttachmentFile(conn);
				if(file != null)
				{
					try
					{
						long nLength = file.length();
						if(nLength > MAX_FILE_SIZE)
						{
							Debug.getInstance().log("Skipping large attachment - file size " + nLength + " > " + MAX_FILE_SIZE);
						}
						else
						{
							// Types other than those listed, including tag, add nothing.
							switch(strType.toLowerCase())
							{
								case ".eml":
									processEmail(context, new ConvertToSM(file).getMessage(), dh);
									break;
									
								case ".msg":
									processEmail(context, new OutlookToSM(file).getMessage(), dh);
									break;
									
								case "pdf":
								case ".pdf":
									processPDF(context, file, dh);
									break;
									
								// A reminder is read only when its file content is a PDF.
								case "reminder":
									if(Image.isPDFFile(file))
										processPDF(context, file, dh);
									break;
									
								case "tag":
									break;

							}
						}
					}
					catch(Exception ex)
					{
						Debug.getInstance().log(ex);
					}
					finally
					{
						file.delete();
					}
				}
			}
		}
		// Runs even after logged read failures, so the note text is still stored.
		dh.save(context);
	}
	
	
	public void processEmail(UserContext context, IMessage msg, DocumentHistogram dh) throws Exception
	{
		dh.addRawText(context, msg.getSubject());
		// Only a String body is read; for any other body the attached items are not examined,
		// though the sender still is.
		Object o = msg.getContent(false);
		if(o instanceof String)
		{
			String str = (String) o;
			str = Internet.killTags(str);
			dh.addRawText(context, str);
			
			if(msg.getItems() != null)
			{
				for(IMessageItem item : msg.getItems())
				{
					if(item.getContent(false) instanceof File)
					{
						File file = (File) item.getContent(false);
						try
						{
							// Only PDF files are read, but every File item is deleted; if reading
							// throws, the exception leaves this method before the sender and
							// cleanupFiles steps.
							String strExt = FileName.getExtension(file.getName());
							if(strExt != null && strExt.equalsIgnoreCase("pdf"))
							{
								processPDF(context, file, dh);
							}
						}
						finally
						{
							file.delete();
						}
					}
				}
			}
		}

		countAddress(context, msg.getFromAddress(), dh);
		msg.cleanupFiles();
	}

	
	public void processPDF(UserContext context, File file, DocumentHistogram dh) throws Exception
	{
		String strContent = PDFText.getText(file);
		dh.addRawText(context, strContent);
	}



	
	void countAddress(UserContext context, IAddress addr, DocumentHistogram dh) throws Exception
	{
		// A null sender adds nothing; otherwise company, email and full name are each added as raw
		// text.
		if(addr != null)
		{
			dh.addRawText(context, addr.getCompanyName());
			dh.addRawText(context, addr.getEMail());
			dh.addRawText(context, addr.getFullName());
		}
	}

	
}
