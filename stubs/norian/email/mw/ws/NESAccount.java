// Stand-in for the norian.email library: the maker's mail web service; posts the message as XML to the URL the setting MailBoxURL names.
package norian.email.mw.ws;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import istad.util.Preferences;
import norian.email.IMessage;
import norian.email.IMessageSender;
import norian.email.mw.XMLWriter;
import norian.util.NString;

public class NESAccount implements IMessageSender
{
	String	strCode;
	String	strMailBox;
	Class<?>	classIdentity;

	/** The access code of the account on the service. */
	public void setCode(String strCode)
	{
		this.strCode = strCode;
	}

	/** The service's mail box the message goes out from. */
	public void setMailBox(String strMailBox)
	{
		this.strMailBox = strMailBox;
	}

	/** The class that sends, named to the service. */
	public void setIdentityClass(Class<?> classIdentity)
	{
		this.classIdentity = classIdentity;
	}

	public boolean send(IMessage msg) throws Exception
	{
		String strURL = Preferences.get("MailBoxURL", null);

		if (NString.isBlank(strURL))
			throw new Exception("The mail service is not set up (no MailBoxURL setting)");
		strURL += "?mailbox=" + URLEncoder.encode(NString.isBlank(strMailBox) ? "" : strMailBox, "UTF-8") +
			"&identity=" + URLEncoder.encode(classIdentity == null ? "" : classIdentity.getName(), "UTF-8");

		HttpURLConnection conn = (HttpURLConnection)new URL(strURL).openConnection();

		try
		{
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			if (strCode != null)
				conn.setRequestProperty("Authorization", "Code " + strCode);
			try (OutputStream os = conn.getOutputStream())
			{
				os.write(XMLWriter.getInstance().getXML(msg).getBytes(StandardCharsets.UTF_8));
			}
			int nCode = conn.getResponseCode();

			if (nCode < 200 || nCode > 299)
				throw new Exception("The mail service refused the message: code=" + nCode);
			return true;
		}
		finally
		{
			conn.disconnect();
		}
	}
}
