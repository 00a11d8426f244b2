// Stand-in for the norian.json library: posts a JSON request to a URL and reads the JSON answer.
package norian.json;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class JSONPost
{
	String strURL;

	public JSONPost(String strURL)
	{
		this.strURL = strURL;
	}

	/** Posts the request as the body, as a plain text post. */
	public JObject post(JObject jo) throws Exception
	{
		return post(jo, "text/plain; charset=UTF-8");
	}

	/** Posts the request as the body, typed application/json. */
	public JObject postWithJsonConentType(JObject jo) throws Exception
	{
		return post(jo, "application/json; charset=UTF-8");
	}

	JObject post(JObject jo, String strContentType) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URI(strURL).toURL().openConnection();
		try
		{
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", strContentType);
			conn.setRequestProperty("Accept", "application/json");
			try (OutputStream os = conn.getOutputStream())
			{
				os.write(jo.getJSON().getBytes(StandardCharsets.UTF_8));
			}
			int nStatus = conn.getResponseCode();
			try (InputStream is = nStatus < 400 ? conn.getInputStream() : conn.getErrorStream())
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if (is != null)
					is.transferTo(baos);
				String str = baos.toString(StandardCharsets.UTF_8);
				if (nStatus >= 400 && !str.trim().startsWith("{"))
					throw new Exception("HTTP " + nStatus + " from " + strURL);
				return new JObject(str);
			}
		}
		finally
		{
			conn.disconnect();
		}
	}
}
