package ingen.oasis;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import ingen.oasis.core.awi.nww.QuickServer;
import ingen.oasis.core.system.ControlFile;
import istad.util.Preferences;
import norian.sql.RawConnect;
import standin.DatabaseServer;
import standin.ProductInformationServer;

/**
 * The web program as the tests reach it: one database stand-in on a free port, with the settings of
 * the web program (preferences-OASISTEST) and of the batch jobs (istad/util/Preferences.properties)
 * pointing at it, and one web program started by QuickServer.main on a free port, both once per test
 * JVM; the mail settings point at a free port where mail() starts GreenMail's SMTP server. Each
 * instance is a browser session of its own.
 */
public class WebProgram
{
	public static final String EMAIL = "admin@oasis.local";
	public static final String PASSWORD = "OasisAdmin1";

	static DatabaseServer ds;
	static ProductInformationServer pis;
	static String strBase;
	static int nSMTPPort;
	static GreenMail mail;

	/**
	 * Each instance keeps its own cookies, so each one is a separate signed-in session.
	 */
	HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	/**
	 * The database stand-in of this JVM, started with the settings that point at it; the
	 * product-information stand-in (TS2 in norian/locator/Locator.properties) is started with it.
	 */
	public static synchronized DatabaseServer database() throws Exception
	{
		if (ds == null)
		{
			ds = DatabaseServer.startForTest();
			// The SMTP port is chosen now because it must be in the settings before any program
			// reads them. GreenMail itself starts only in mail().
			nSMTPPort = freePort();
			String strSettings = "DBKind=Sybase\nDBServer=127.0.0.1\nDBPort=" + ds.getPort() + "\nDBUser=" + DatabaseServer.USER + "\nDBPassword=" + DatabaseServer.PASSWORD + "\n" +
				"SMTPServer=127.0.0.1\nSMTPPort=" + nSMTPPort + "\nSMTPFrom=notifications@oasis.local\n";
			// The settings go into the test classpath root so the programs find them as resources.
			// This needs that root to be a directory.
			Path path = Path.of(WebProgram.class.getResource("/").toURI());
			Files.writeString(path.resolve("preferences-OASISTEST"), strSettings);
			Files.createDirectories(path.resolve("istad/util"));
			Files.writeString(path.resolve("istad/util/Preferences.properties"), strSettings);
			pis = ProductInformationServer.start(0, new File(ProductInformationServer.DEFAULT_FILE));
			Files.createDirectories(path.resolve("norian/locator"));
			Files.writeString(path.resolve("norian/locator/Locator.properties"), "TS2.url=http://localhost:" + pis.getPort() + "/OASIS\n");
			Preferences.get("DBPort", null);
			// Runs last, after every settings file above has been written.
			ControlFile.setContext("OASISTEST");
		}
		return ds;
	}

	/** A new JDBC connection to the stand-in, for a test's own rows. */
	public static Connection connect() throws Exception
	{
		return DriverManager.getConnection("jdbc:h2:tcp://127.0.0.1:" + database().getPort() + "/" + RawConnect.DATABASE_NAME, DatabaseServer.USER, DatabaseServer.PASSWORD);
	}

	/** The base URL of the web program (http://localhost:port/OASIS/), started on the stand-in once per JVM. */
	public static synchronized String base() throws Exception
	{
		if (strBase == null)
		{
			database();
			int nPort = freePort();
			QuickServer.main(new String[] { "web", Integer.toString(nPort) });
			strBase = "http://localhost:" + nPort + "/OASIS/";
		}
		return strBase;
	}

	/** The SMTP server (GreenMail) that the mail settings point at, started once per test JVM. */
	public static synchronized GreenMail mail() throws Exception
	{
		// Called first so nSMTPPort is set. GreenMail then listens on the port the settings name.
		database();
		if (mail == null)
		{
			mail = new GreenMail(new ServerSetup(nSMTPPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
			mail.start();
		}
		return mail;
	}

	/**
	 * A port the system just handed out. The socket closes on return, so the port is free but not
	 * held.
	 */
	static int freePort() throws IOException
	{
		try (ServerSocket ss = new ServerSocket(0))
		{
			return ss.getLocalPort();
		}
	}

	/** A new session signed in as the first user. */
	public static WebProgram login() throws Exception
	{
		return login(EMAIL, PASSWORD);
	}

	/** A new session signed in with the e-mail and password given. */
	public static WebProgram login(String strEmail, String strPassword) throws Exception
	{
		WebProgram wp = new WebProgram();
		HttpResponse<String> r = wp.post("UI", "SubAction=LoginForm&TF_EMAIL=" + encode(strEmail) + "&TF_Password=" + encode(strPassword));
		// HttpClient does not follow redirects by default, so a successful login shows here as
		// 302. Its session cookie stays in this instance's CookieManager.
		if (r.statusCode() != 302)
			throw new IllegalStateException("Login refused: " + r.body());
		return wp;
	}

	/** POST /OASIS/API?ajax=strID with the JSON given; the answer's body. */
	public String api(String strID, String strJSON) throws Exception
	{
		return send(HttpRequest.newBuilder(URI.create(base() + "API?ajax=" + strID)).header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString(strJSON))).body();
	}

	/**
	 * POST /OASIS/API?ajax=strID (and more of a query string after it) with one file as
	 * multipart/form-data, as a browser uploads it; the answer's body.
	 */
	public String upload(String strID, String strFileName, byte[] abFile) throws Exception
	{
		// The nanoTime suffix keeps the boundary unlikely to occur inside the file bytes.
		String strBoundary = "OASISTest" + System.nanoTime();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(("--" + strBoundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + strFileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		baos.write(abFile);
		// The closing boundary ends with "--" and follows the CRLF that ends the file's bytes.
		baos.write(("\r\n--" + strBoundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return send(HttpRequest.newBuilder(URI.create(base() + "API?ajax=" + strID)).header("Content-Type", "multipart/form-data; boundary=" + strBoundary)
				.POST(HttpRequest.BodyPublishers.ofByteArray(baos.toByteArray()))).body();
	}

	/** GET /OASIS/UI?PageID=strID (and more of a query string after it); the page. */
	public String page(String strID) throws Exception
	{
		return get("UI?PageID=" + strID).body();
	}

	public HttpResponse<String> get(String strPath) throws Exception
	{
		return send(HttpRequest.newBuilder(URI.create(base() + strPath)));
	}

	/** A form posted to the path under /OASIS/ (UI, UI?PageID=...). */
	public HttpResponse<String> post(String strPath, String strForm) throws Exception
	{
		return send(HttpRequest.newBuilder(URI.create(base() + strPath)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(strForm)));
	}

	public HttpResponse<String> send(HttpRequest.Builder b) throws IOException, InterruptedException
	{
		return client.send(b.build(), HttpResponse.BodyHandlers.ofString());
	}

	/** GET the path under /OASIS/ (a file the page hands out with ?GetFile=); the bytes as sent. */
	public byte[] download(String strPath) throws Exception
	{
		// Read as bytes, not text, so binary files arrive unchanged.
		return client.send(HttpRequest.newBuilder(URI.create(base() + strPath)).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
	}

	public static String encode(String str)
	{
		// Form encoding in UTF-8: a space becomes "+" and "@" becomes "%40".
		return URLEncoder.encode(str, StandardCharsets.UTF_8);
	}
}
