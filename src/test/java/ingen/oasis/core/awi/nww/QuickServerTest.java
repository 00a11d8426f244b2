package ingen.oasis.core.awi.nww;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The web program as QuickServer starts it, on the database stand-in: the login page, a refused
 * login, a login and Echo, and the move of plain http to https.
 */
public class QuickServerTest
{
	@Test
	public void loginAndEcho() throws Exception
	{
		// This starts without a session, so the first page is the login form.
		WebProgram wp = new WebProgram();
		HttpResponse<String> r = wp.get("UI");
		assertEquals(200, r.statusCode());
		assertTrue(r.body().contains("TF_Password"), r.body());

		// A wrong password keeps the user on the form with a message, not a redirect.
		r = wp.post("UI", "SubAction=LoginForm&TF_EMAIL=" + WebProgram.EMAIL + "&TF_Password=wrong");
		assertTrue(r.body().contains("Incorrect password."), r.body());

		r = wp.post("UI", "SubAction=LoginForm&TF_EMAIL=" + WebProgram.EMAIL + "&TF_Password=" + WebProgram.PASSWORD);
		assertEquals(302, r.statusCode());
		assertEquals("UI?PageID=Home", r.headers().firstValue("Location").orElse(null));
		String str = wp.page("Home");
		assertTrue(str.contains("<title>OASIS - Home</title>") && str.contains("Sign out"), str);

		// Echo's reply begins with DBID and then Version.
		str = wp.api("Echo", "");
		assertTrue(str.startsWith("{\"DBID\":\"OASIS\",\"Version\":\"") && str.contains("\"Release\":") && str.contains("\"AverageUserCount\":"), str);

		// plain http to another host name is sent to https, to the same page with its parameters
		String strURL = WebProgram.base().replace("http://localhost:", "http://127.0.0.1:") + "UI?PageID=Home&Tab=2";
		// The Location keeps the port, path and query; only the scheme changes. Requests to
		// localhost stay on plain http, as the 200 above shows.
		r = wp.send(HttpRequest.newBuilder(URI.create(strURL)));
		assertEquals(302, r.statusCode());
		assertEquals(strURL.replace("http://", "https://"), r.headers().firstValue("Location").orElse(null));
	}
}
