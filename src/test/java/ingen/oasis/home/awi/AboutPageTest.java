package ingen.oasis.home.awi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The About page that the help menu links (?PageID=About), a window of AboutSource: it shows the
 * software and release; its support token button saves a token of the hours asked for, which the
 * page then lists; hours that are not a number save none.
 */
public class AboutPageTest
{
	@Test
	public void generatesAndListsASupportToken() throws Exception
	{
		WebProgram wp = WebProgram.login();
		assertTrue(wp.page("Home").contains("?PageID=About"));
		String str = wp.page("About");
		assertTrue(str.contains("<span data-name=\"TF_SoftwareVersion\" class=\"nlbl\">Agency</span>") && str.contains("data-name=\"TF_Release\" class=\"nlbl\">4.0<"), str);

		// Counting first keeps the checks true whatever tokens earlier tests left behind.
		int nBefore = count();
		// Hours that are not a number must save no token.
		wp.post("UI?PageID=About", "TF_FrameInstance=1&TF_tokenHours=abc&TF_GenerateSupportTokenWeb=Generate+Support+Token");
		assertEquals(nBefore, count());

		str = wp.post("UI?PageID=About", "TF_FrameInstance=1&TF_tokenHours=3&TF_GenerateSupportTokenWeb=Generate+Support+Token").body();
		assertTrue(str.contains("PageID=About"), str);
		assertEquals(nBefore + 1, count());
		// The highest SessionID is the token just made.
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT Token, DATEDIFF('MINUTE', CreateDate, ExpirationDate) FROM OSW_SESSION_USER WHERE UserID = 'ADMIN' AND TokenKind = 'S' ORDER BY SessionID DESC"))
		{
			assertTrue(rs.next());
			// Three hours is 180 minutes between creation and expiry.
			assertEquals(180, rs.getInt(2));
			str = wp.page("About");
			assertTrue(str.contains("<tr><td>" + rs.getString(1) + "</td>"), str);
		}
	}

	/**
	 * Counts the support tokens (TokenKind S) of ADMIN.
	 */
	static int count() throws Exception
	{
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM OSW_SESSION_USER WHERE UserID = 'ADMIN' AND TokenKind = 'S'"))
		{
			rs.next();
			return rs.getInt(1);
		}
	}
}
