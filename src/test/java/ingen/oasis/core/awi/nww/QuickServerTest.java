package ingen.oasis.core.awi.nww;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The web program as QuickServer starts it, on the database stand-in: the login page, a refused
 * login, a login and Echo.
 */
public class QuickServerTest
{
	@Test
	public void loginAndEcho() throws Exception
	{
		WebProgram wp = new WebProgram();
		HttpResponse<String> r = wp.get("UI");
		assertEquals(200, r.statusCode());
		assertTrue(r.body().contains("TF_Password"), r.body());

		r = wp.post("UI", "SubAction=LoginForm&TF_EMAIL=" + WebProgram.EMAIL + "&TF_Password=wrong");
		assertTrue(r.body().contains("Incorrect password."), r.body());

		r = wp.post("UI", "SubAction=LoginForm&TF_EMAIL=" + WebProgram.EMAIL + "&TF_Password=" + WebProgram.PASSWORD);
		assertEquals(302, r.statusCode());
		assertEquals("UI?PageID=Home", r.headers().firstValue("Location").orElse(null));
		String str = wp.page("Home");
		assertTrue(str.contains("<title>OASIS - Home</title>") && str.contains("Sign out"), str);

		str = wp.api("Echo", "");
		assertTrue(str.startsWith("{\"DBID\":\"OASIS\",\"Version\":\"") && str.contains("\"Release\":") && str.contains("\"AverageUserCount\":"), str);
	}
}
