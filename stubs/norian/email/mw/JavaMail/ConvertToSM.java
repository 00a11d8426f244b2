// Stand-in for the norian.email library: reads an .eml (MIME) file with JavaMail (angus-mail) into a simple message.
package norian.email.mw.JavaMail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import jakarta.mail.Address;
import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import norian.email.mw.sm.SAddress;
import norian.email.mw.sm.SMessage;

public class ConvertToSM
{
	File	file;
	SMessage msg;

	public ConvertToSM(File file)
	{
		this.file = file;
	}

	public SMessage getMessage() throws Exception
	{
		if (msg == null)
		{
			try (InputStream is = new FileInputStream(file))
			{
				MimeMessage mm = new MimeMessage(Session.getInstance(new Properties()), is);

				msg = new SMessage();
				msg.setSubject(mm.getSubject());
				Address[] aFrom = mm.getFrom();

				if (aFrom != null && aFrom.length > 0)
					msg.setFrom(toAddress(aFrom[0]));
				for (Address a : nonNull(mm.getRecipients(Message.RecipientType.TO)))
					msg.addTo(toAddress(a));
				for (Address a : nonNull(mm.getRecipients(Message.RecipientType.CC)))
					msg.addCC(toAddress(a));
				for (Address a : nonNull(mm.getRecipients(Message.RecipientType.BCC)))
					msg.addBCC(toAddress(a));
				msg.setDateSent(mm.getSentDate());
				msg.setDateReceived(mm.getReceivedDate() != null ? mm.getReceivedDate() : mm.getSentDate());
				msg.setContent("text/plain", "");
				readPart(mm);
			}
		}
		return msg;
	}

	static Address[] nonNull(Address[] a)
	{
		return a == null ? new Address[0] : a;
	}

	static SAddress toAddress(Address a)
	{
		if (a instanceof InternetAddress)
			return new SAddress(((InternetAddress)a).getAddress(), ((InternetAddress)a).getPersonal(), null);
		return new SAddress(a.toString());
	}

	/** The HTML body wins over the plain one; parts with a file name or marked attachment become items. */
	void readPart(Part part) throws Exception
	{
		if (part.isMimeType("multipart/*"))
		{
			Multipart mp = (Multipart)part.getContent();

			for (int n = 0; n < mp.getCount(); n++)
				readPart(mp.getBodyPart(n));
		}
		else if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) || part.getFileName() != null)
			msg.addItem(new JavaMailItem(msg, part));
		else if (part.isMimeType("text/html"))
			msg.setContent("text/html", part.getContent().toString());
		else if (part.isMimeType("text/plain") && !"text/html".equals(msg.getContentType()))
			msg.setContent("text/plain", part.getContent().toString());
	}
}
