// Stand-in for the norian.sms library: posts a text message as JSON to the SMS service's URL.
package norian.sms.client;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import norian.sms.model.SmsMessage;

public class MessageSender
{
	SmsMessage	msg;
	String		strURL;

	public MessageSender(SmsMessage msg, String strURL)
	{
		this.msg = msg;
		this.strURL = strURL;
	}

	/** Returns the service's HTTP status code (202 when it accepted the message). */
	public int sendMessage() throws Exception
	{
		HttpURLConnection	conn = (HttpURLConnection)new URL(strURL).openConnection();

		try
		{
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			try (OutputStream os = conn.getOutputStream())
			{
				os.write(msg.getJson().getStringValue().getBytes(StandardCharsets.UTF_8));
			}
			return conn.getResponseCode();
		}
		finally
		{
			conn.disconnect();
		}
	}
}
