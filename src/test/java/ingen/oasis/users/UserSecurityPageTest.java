/*
 * Exercises the security page by creating a user through the CreateNewUser API, signing in as that
 * user and posting the page's form. It checks the outcome by trying to log in with the new
 * password and by reading the TWO_FACTOR preference directly. The second test posts the same form
 * as the admin, for another user.
 */
package ingen.oasis.users;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The security settings page that the help menu links for the signed-in user
 * (?PageID=UserSecurity:user:ID), a window of UserSecuritySource: a new password that its
 * confirmation does not match is not saved; one that matches is, with the two-factor choice.
 * An admin's two-factor choice on another user's page resets that user's two-factor data.
 */
public class UserSecurityPageTest
{
	@Test
	public void changesThePasswordAndTwoFactor() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// UsersTest.newUser builds the user's data with this password; the login below uses the
		// user's e-mail address.
		wp.api("CreateNewUser", UsersTest.newUser(wp, "USECTEST", "Secret-Pass1").getJSON());
		WebProgram wpUser = WebProgram.login("usectest@users.test", "Secret-Pass1");
		assertTrue(wpUser.page("Home").contains("?PageID=UserSecurity:user:USECTEST"));
		String str = wpUser.page("UserSecurity:user:USECTEST");
		assertTrue(str.contains("<span data-name=\"TF_UserID\" class=\"nlbl\">USECTEST</span>"), str);

		String strPage = "UI?PageID=UserSecurity:user:USECTEST";
		// The confirmation differs from the new password, so nothing is saved: logging in with the
		// new password throws, and no TWO_FACTOR row exists. TF_TwoFactor is sent twice, N then Y.
		wpUser.post(strPage, "TF_FrameInstance=1&TF_CurrentPassword=Secret-Pass1&TF_NewPassword=New-Pass2&TF_ConfirmNewPassword=Other-Pass3&TF_TwoFactor=N&TF_TwoFactor=Y&TF_Save=Save");
		assertThrows(IllegalStateException.class, () -> WebProgram.login("usectest@users.test", "New-Pass2"));
		assertEquals(null, twoFactor());

		// With a matching confirmation the post saves both the password and the two-factor choice
		// N.
		str = wpUser.post(strPage, "TF_FrameInstance=1&TF_CurrentPassword=Secret-Pass1&TF_NewPassword=New-Pass2&TF_ConfirmNewPassword=New-Pass2&TF_TwoFactor=N&TF_Save=Save").body();
		assertTrue(str.contains("PageID=UserSecurity:user:USECTEST"), str);
		WebProgram.login("usectest@users.test", "New-Pass2");
		assertEquals("N", twoFactor());
	}

	@Test
	public void adminTurnsOnTwoFactorOfAnotherUser() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_USERS (UserID, FirstName, LastName, Active) VALUES ('USECOTHR', 'Otto', 'Other', 'Y')");
		}
		WebProgram wp = WebProgram.login();
		String strAdmin = UserEditorTest.twoFactor("ADMIN");
		wp.page("UserSecurity:user:USECOTHR");
		// The admin posts no password fields, only the two-factor choice.
		wp.post("UI?PageID=UserSecurity:user:USECOTHR", "TF_FrameInstance=1&TF_TwoFactor=N&TF_TwoFactor=Y&TF_Save=Save");
		assertEquals("TWO_FACTOR Y;TWO_FACTOR_DATA {\"InitialSetup\": \"Y\"};", UserEditorTest.twoFactor("USECOTHR"));
		assertEquals(strAdmin, UserEditorTest.twoFactor("ADMIN"));
	}

	/**
	 * Returns the TWO_FACTOR value of USECTEST, or null when that user has no such row.
	 */
	static String twoFactor() throws Exception
	{
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT VarValue FROM CHSC_USERPREFERENCES WHERE UserID = 'USECTEST' AND VarName = 'TWO_FACTOR'"))
		{
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
