package ingen.oasis.core.awi.nww;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import ingen.oasis.core.system.ControlFile;
import istad.chs.DBLogin;
import norian.web.qs.Handler;
import standin.DatabaseServer;

/**
 * The web program as QuickServer joins it, on the database stand-in: the login page, a login, a
 * refused login and Echo.
 */
public class QuickServerTest
{
	HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	String strBase;

	@Test
	public void loginAndEcho() throws Exception
	{
		DatabaseServer ds = DatabaseServer.startForTest();
		Path path = Path.of(getClass().getResource("/").toURI()).resolve("preferences-OASISTEST");
		Files.writeString(path, "DBKind=Sybase\nDBServer=127.0.0.1\nDBPort=" + ds.getPort() + "\nDBUser=" + DatabaseServer.USER + "\nDBPassword=" + DatabaseServer.PASSWORD + "\n");
		ControlFile.setContext("OASISTEST");

		DBLogin.setWEB();
		Handler handler = new Handler("/OASIS/");
		handler.registerServlet("UI", new UIServlet());
		handler.registerServlet("API", new APIServlet());
		handler.registerServlet("PUBLIC", new PublicServlet());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/OASIS", handler);
		server.start();
		strBase = "http://localhost:" + server.getAddress().getPort() + "/OASIS/";
		try
		{
			HttpResponse<String> r = send("UI", null);
			assertEquals(200, r.statusCode());
			assertTrue(r.body().contains("TF_Password"), r.body());

			r = send("UI", "SubAction=LoginForm&TF_EMAIL=admin@oasis.local&TF_Password=wrong");
			assertTrue(r.body().contains("Incorrect password."), r.body());

			r = send("UI", "SubAction=LoginForm&TF_EMAIL=admin@oasis.local&TF_Password=OasisAdmin1");
			assertEquals(302, r.statusCode());
			assertEquals("UI?PageID=Home", r.headers().firstValue("Location").orElse(null));
			r = send("UI?PageID=Home", null);
			assertTrue(r.body().contains("<title>OASIS - Home</title>") && r.body().contains("Sign out"), r.body());

			r = send("API?ajax=Echo", "");
			assertTrue(r.body().startsWith("{\"DBID\":\"OASIS\",\"Version\":\"") && r.body().contains("\"Release\":") && r.body().contains("\"AverageUserCount\":"), r.body());
		}
		finally
		{
			server.stop(0);
			ds.stop();
		}
	}

	HttpResponse<String> send(String strPath, String strForm) throws Exception
	{
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(strBase + strPath));
		if (strForm != null)
			b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(strForm));
		return client.send(b.build(), HttpResponse.BodyHandlers.ofString());
	}
}
