package ingen.oasis.core.awi.nww;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The web program deployed by its web.xml in the servlet container, on the database stand-in: the
 * login page, a login, Echo, an image through ImageFilter and ImageServlet, and a tiny URL that
 * leads to its page. The container runs on until the test JVM ends: its shutdown would shut the
 * database connector that the other tests share.
 */
public class ContainerServerTest
{
	/**
	 * The cookie manager keeps the session cookie from the login, so later requests in this test
	 * are signed in.
	 */
	HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	String strBase;

	@Test
	public void deployed() throws Exception
	{
		// The database is started before the container, so that the deployed program finds it.
		WebProgram.database();
		// Port 0 lets the system pick a free port; the real port is read back from the connector.
		Tomcat tomcat = ContainerServer.start(0);
		strBase = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/OASIS/";
		assertTrue(send("UI", null).body().contains("TF_Password"));
		// HttpClient does not follow redirects by default, so the login's redirect is read from
		// its Location header.
		HttpResponse<String> r = send("UI", "SubAction=LoginForm&TF_EMAIL=" + WebProgram.EMAIL + "&TF_Password=" + WebProgram.PASSWORD);
		assertEquals("UI?PageID=Home", r.headers().firstValue("Location").orElse(null));
		assertTrue(send("API?ajax=Echo", "").body().startsWith("{\"DBID\":\"OASIS\""));

		r = send("UI?GetFile=SEARCH.svg", null);
		assertEquals("image/svg+xml", r.headers().firstValue("Content-Type").orElse(null));
		assertTrue(r.body().startsWith("<svg"), r.body());

		String strURL = strBase + "UI?PageID=Home";
		try (Connection conn = WebProgram.connect())
		{
			// AccessCount starts at 0, so the single visit through T below must leave it at 1.
			PreparedStatement ps = conn.prepareStatement("INSERT INTO TINY_URL (URLID, URL, AccessCount) VALUES (?, ?, ?)");
			ps.setInt(1, 9101);
			ps.setString(2, strURL);
			ps.setInt(3, 0);
			ps.executeUpdate();
			r = send("T?9101", null);
			assertEquals(302, r.statusCode());
			assertEquals(strURL, r.headers().firstValue("Location").orElse(null));
			ResultSet rs = conn.createStatement().executeQuery("SELECT AccessCount FROM TINY_URL WHERE URLID = 9101");
			rs.next();
			assertEquals(1, rs.getInt(1));
		}
		// The session from the login above still holds after the tiny URL visit.
		assertTrue(send("UI?PageID=Home", null).body().contains("<title>OASIS - Home</title>"));
	}

	/**
	 * Sends a form POST when strForm is not null, otherwise a GET. An empty string still gives a
	 * POST with an empty body, as Echo is sent.
	 */
	HttpResponse<String> send(String strPath, String strForm) throws Exception
	{
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(strBase + strPath));
		if (strForm != null)
			b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(strForm));
		return client.send(b.build(), HttpResponse.BodyHandlers.ofString());
	}
}
