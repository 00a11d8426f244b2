// Stand-in for the norian.email library: an item of a message read with JavaMail (angus-mail), saved to a file when read.
package norian.email.mw.JavaMail;

import java.io.File;
import java.io.InputStream;

import jakarta.mail.Part;
import jakarta.mail.internet.MimePart;
import jakarta.mail.internet.MimeUtility;

import norian.email.mw.sm.SMessage;
import norian.email.mw.sm.SMessageItem;
import norian.io.RWFile;
import norian.io.TempFile;

public class JavaMailItem extends SMessageItem
{
	Part part;

	public JavaMailItem(SMessage msg, Part part) throws Exception
	{
		super(msg);
		this.part = part;
		String strName = part.getFileName();

		setFileName(strName == null ? "attachment" : MimeUtility.decodeText(strName));
		if (part instanceof MimePart)
			setContentId(((MimePart)part).getContentID());
	}

	/** The item as a temporary file (deleted by the message's cleanupFiles). */
	@Override
	public Object getContent(boolean bForSending)
	{
		Object o = super.getContent(bForSending);

		if (o == null)
		{
			try (InputStream is = part.getInputStream())
			{
				File file = TempFile.createTempFile(getFileName());

				RWFile.write(file, is);
				setContent(part.getContentType(), file);
				setTemporary(true);
				o = file;
			}
			catch (Exception ex)
			{
				norian.util.Debug.getInstance().log(ex);
			}
		}
		return o;
	}
}
