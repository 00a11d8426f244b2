// Stand-in for the norian.email library: sends messages through the SMTP server its settings name, with JavaMail (angus-mail).
package norian.email.mw.JavaMail;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import jakarta.activation.DataHandler;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import norian.email.IAddress;
import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.email.IMessageSender;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class JavaMailAccount implements IMessageSender
{
	String	strServer;
	int		nPort;
	String	strUser;
	String	strPassword;
	String	strEMailAddress;
	String	strAutoCC;
	String	strAutoBCC;

	/**
	 * The settings of the connector: Server, Port (25 when not set; 465 means SSL), User and
	 * Password (when the server wants a login), EmailAddress (the sender when a message has none),
	 * AutoCC and AutoBCC (addresses, separated by ';', added to every message).
	 */
	public JavaMailAccount(IXMLNode nSettings)
	{
		strServer = nSettings.getNodeValueAtPath("Server");
		String strPort = nSettings.getNodeValueAtPath("Port");

		nPort = NString.isBlank(strPort) ? 25 : Integer.parseInt(strPort.trim());
		strUser = nSettings.getNodeValueAtPath("User");
		strPassword = nSettings.getNodeValueAtPath("Password");
		strEMailAddress = nSettings.getNodeValueAtPath("EmailAddress");
		strAutoCC = nSettings.getNodeValueAtPath("AutoCC");
		strAutoBCC = nSettings.getNodeValueAtPath("AutoBCC");
	}

	public boolean send(IMessage msg) throws Exception
	{
		Properties props = new Properties();

		props.put("mail.smtp.host", strServer);
		props.put("mail.smtp.port", String.valueOf(nPort));
		props.put("mail.smtp.connectiontimeout", "30000");
		props.put("mail.smtp.timeout", "60000");
		if (nPort == 465)
			props.put("mail.smtp.ssl.enable", "true");
		else
			props.put("mail.smtp.starttls.enable", "true");
		boolean bLogin = !NString.isBlank(strUser);

		props.put("mail.smtp.auth", String.valueOf(bLogin));

		MimeMessage	mm = new MimeMessage(Session.getInstance(props));
		IAddress	from = msg.getFromAddress();

		if (from != null && !NString.isBlank(from.getEMail()))
			mm.setFrom(toInternet(from));
		else
			mm.setFrom(new InternetAddress(strEMailAddress));
		for (IAddress addr : msg.getToList())
			mm.addRecipient(Message.RecipientType.TO, toInternet(addr));
		for (IAddress addr : msg.getCCList())
			mm.addRecipient(Message.RecipientType.CC, toInternet(addr));
		for (IAddress addr : msg.getBCCList())
			mm.addRecipient(Message.RecipientType.BCC, toInternet(addr));
		if (!NString.isBlank(strAutoCC))
			mm.addRecipients(Message.RecipientType.CC, InternetAddress.parse(strAutoCC.replace(';', ',')));
		if (!NString.isBlank(strAutoBCC))
			mm.addRecipients(Message.RecipientType.BCC, InternetAddress.parse(strAutoBCC.replace(';', ',')));
		mm.setSubject(msg.getSubject(), "UTF-8");
		mm.setSentDate(msg.getDateSent() == null ? new Date() : msg.getDateSent());

		Object	oBody = msg.getContent(true);
		String	strType = (msg.getContentType() == null ? "text/plain" : msg.getContentType()) + "; charset=UTF-8";

		if (msg.getItems().isEmpty())
			mm.setContent(oBody == null ? "" : oBody.toString(), strType);
		else
		{
			MimeMultipart	mp = new MimeMultipart();
			MimeBodyPart	bpBody = new MimeBodyPart();

			bpBody.setContent(oBody == null ? "" : oBody.toString(), strType);
			mp.addBodyPart(bpBody);
			for (IMessageItem item : msg.getItems())
			{
				MimeBodyPart	bp = new MimeBodyPart();
				Object			o = item.getContent(true);

				if (o instanceof File)
					bp.attachFile((File)o);
				else
					bp.setDataHandler(new DataHandler(new ByteArrayDataSource((byte[])o, "application/octet-stream")));
				if (item.getFileName() != null)
					bp.setFileName(item.getFileName());
				if (item.getContentId() != null)
					bp.setContentID(item.getContentId());
				mp.addBodyPart(bp);
			}
			mm.setContent(mp);
		}
		if (bLogin)
			Transport.send(mm, strUser, strPassword);
		else
			Transport.send(mm);
		return true;
	}

	static InternetAddress toInternet(IAddress addr) throws Exception
	{
		return NString.isBlank(addr.getFullName()) ? new InternetAddress(addr.getEMail()) :
			new InternetAddress(addr.getEMail(), addr.getFullName(), "UTF-8");
	}
}
