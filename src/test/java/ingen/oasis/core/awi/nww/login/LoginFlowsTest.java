/*
 * Runs the sign-in flows against the web program and reads the codes it mails from the GreenMail
 * server returned by WebProgram.mail(). Each test first creates its own user with TestUser. The
 * change-password test chains ChangePasswordService calls, and each reply's SessionCode feeds the
 * next call. The two-factor tests turn the flow on with a TWO_FACTOR user preference and then
 * follow the redirects. lastMailTo and code pull the newest message for an address and extract its
 * code with a regex group.
 */
package ingen.oasis.core.awi.nww.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.sql.Connection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import ingen.oasis.WebProgram;
import norian.json.JObject;

/**
 * The login flows of the web program: a change of password confirmed by a mailed code, which that
 * change uses up, two-factor sign-in by a mailed code, the lock after failed passwords, and sign-out.
 */
public class LoginFlowsTest
{
	/**
	 * Login form body prefix; callers append the e-mail address and then &TF_Password=.
	 */
	static final String FORM = "SubAction=LoginForm&TF_EMAIL=";

	@Test
	public void changePasswordWithMailedCode() throws Exception
	{
		WebProgram.mail();
		TestUser.create("PWTEST", "pwtest@oasis.local", "OldPass01");
		// An unsigned WebProgram: the password change starts without a session.
		WebProgram wp = new WebProgram();
		assertTrue(wp.page("ChangePassword").contains("id=\"ChangePasswordDialog\""));
		// A valid address returns Valid and EmailSent, plus the SessionCode that ValidateCode
		// needs.
		JObject jo = new JObject(wp.api("ChangePasswordService&action=ValidateEmail&emailAddress=pwtest@oasis.local", "{}"));
		assertTrue(jo.getBooleanForKey("Valid") && jo.getBooleanForKey("EmailSent"), jo.getJSON());
		String strCode = code(lastMailTo("pwtest@oasis.local", "Your OASIS Password Change Confirmation Code"), "confirmation code is (\\w{6})");

		// A wrong code costs an attempt: 4 remain, matching the five tries that lock the account
		// in failedPasswordsLockTheAccount.
		jo = new JObject(wp.api("ChangePasswordService&action=ValidateCode&sessionCode=" + jo.getStringForKey("SessionCode") + "&authCode=WRONG9", "{}"));
		assertEquals("The code that you have entered is incorrect.\n\n4 attempts remaining before user account is locked.", jo.getStringForKey("Message"));
		// The SessionCode is taken from the failed reply, so a wrong try still hands over the code
		// for the next call.
		jo = new JObject(wp.api("ChangePasswordService&action=ValidateCode&sessionCode=" + jo.getStringForKey("SessionCode") + "&authCode=" + strCode, "{}"));
		assertTrue(jo.getBooleanForKey("Valid"), jo.getJSON());
		// Kept so the same confirmed session can be offered a second time below.
		String strSessionCode = jo.getStringForKey("SessionCode");
		jo = new JObject(wp.api("ChangePasswordService&action=ChangePassword&sessionCode=" + strSessionCode + "&newPassword=NewPass02", "{}"));
		assertTrue(jo.getBooleanForKey("Updated"), jo.getJSON());
		// the confirmed code is used up by the change
		jo = new JObject(wp.api("ChangePasswordService&action=ChangePassword&sessionCode=" + strSessionCode + "&newPassword=NewPass03", "{}"));
		assertFalse(jo.getBooleanForKey("Updated"), jo.getJSON());

		// A fresh session proves the old password no longer works.
		assertTrue(new WebProgram().post("UI", FORM + "pwtest@oasis.local&TF_Password=OldPass01").body().contains("Incorrect password."));
		assertTrue(WebProgram.login("pwtest@oasis.local", "NewPass02").page("Home").contains("<title>OASIS - Home</title>"));
	}

	@Test
	public void twoFactorSignInWithMailedCode() throws Exception
	{
		WebProgram.mail();
		TestUser.create("TFTEST", "tftest@oasis.local", "TwoFactor01");
		try (Connection conn = WebProgram.connect())
		{
			TestUser.execute(conn, "INSERT INTO CHSC_USERPREFERENCES (UserID, VarName, VarValue) VALUES ('TFTEST', 'TWO_FACTOR', 'Y')");
		}
		WebProgram wp = new WebProgram();
		HttpResponse<String> r = wp.post("UI", FORM + "tftest@oasis.local&TF_Password=TwoFactor01");
		// With two-factor on, a right password redirects to the code page instead of Home.
		assertEquals("UI?PageID=TwoFactorAuthentication", r.headers().firstValue("Location").orElse(null));
		// Until the code is given, Home still shows the prompt naming where the code went.
		assertTrue(wp.page("Home").contains("please enter the 6-digit code we sent to tftest@oasis.local"));
		// This mail carries the code inside <b> tags, unlike the change-password mail.
		String strCode = code(lastMailTo("tftest@oasis.local", "Your OASIS Login Verification Code"), "<b>(\\w{6})</b>");

		String str = wp.post("UI?PageID=TwoFactorAuthentication", "SubAction=TwoFactorForm&TF_Function=Authorize&TF_Action=Submit&TF_AuthCode=WRONG9").body();
		assertTrue(str.contains("The code that you have entered is incorrect."), str);
		r = wp.post("UI?PageID=TwoFactorAuthentication", "SubAction=TwoFactorForm&TF_Function=Authorize&TF_Action=Submit&TF_AuthCode=" + strCode);
		assertEquals("UI?PageID=Home", r.headers().firstValue("Location").orElse(null));
		assertTrue(wp.page("Home").contains("<title>OASIS - Home</title>"));
		// The success notice is checked only by the subject assertion in lastMailTo.
		lastMailTo("tftest@oasis.local", "Your OASIS Account - Successful Log-in");
	}

	@Test
	public void twoFactorHoldsWhenTheLoginFormIsPostedAgain() throws Exception
	{
		GreenMail mail = WebProgram.mail();
		TestUser.create("TFAGAIN", "tfagain@oasis.local", "TwoFactor02");
		try (Connection conn = WebProgram.connect())
		{
			TestUser.execute(conn, "INSERT INTO CHSC_USERPREFERENCES (UserID, VarName, VarValue) VALUES ('TFAGAIN', 'TWO_FACTOR', 'Y')");
		}
		WebProgram wp = new WebProgram();
		assertEquals("UI?PageID=TwoFactorAuthentication", wp.post("UI", FORM + "tfagain@oasis.local&TF_Password=TwoFactor02").headers().firstValue("Location").orElse(null));
		// signed in again from another tab's login form while the mail server is down: still the code page
		mail.stop();
		try
		{
			// The second login post must not send a code or sign the user in; it still shows the
			// prompt and no Sign out.
			String str = wp.post("UI", FORM + "tfagain@oasis.local&TF_Password=TwoFactor02").body();
			assertTrue(str.contains("please enter the 6-digit code we sent to tfagain@oasis.local") && !str.contains("Sign out"), str);
		}
		finally
		{
			// Restarted in finally so the server runs again even when the assertion fails.
			mail.start();
		}
	}

	@Test
	public void failedPasswordsLockTheAccount() throws Exception
	{
		WebProgram.mail();
		TestUser.create("LOCKTEST", "locktest@oasis.local", "LockPass01");
		WebProgram wp = new WebProgram();
		// Counts down from 4 to 1 with singular "attempt" at 1: the first wrong try shows "4
		// attempts", the fourth "1 attempt".
		for (int n = 4; n > 0; n--)
			assertTrue(wp.post("UI", FORM + "locktest@oasis.local&TF_Password=wrong").body().contains(n + (n == 1 ? " attempt" : " attempts") + " remaining before user account is locked."));
		// The fifth wrong password locks the account.
		assertTrue(wp.post("UI", FORM + "locktest@oasis.local&TF_Password=wrong").body().contains("User account is locked."));
		// Once locked, even the right password is refused.
		assertTrue(wp.post("UI", FORM + "locktest@oasis.local&TF_Password=LockPass01").body().contains("User account is locked."));
		lastMailTo("locktest@oasis.local", "Your OASIS Account - Failed Login Attempts");
	}

	@Test
	public void signOutEndsTheSession() throws Exception
	{
		WebProgram wp = WebProgram.login();
		assertTrue(wp.page("Home").contains("Sign out"));
		wp.page("Logout");
		String str = wp.page("Home");
		// After Logout, Home shows the password field again and no Sign out.
		assertTrue(str.contains("TF_Password") && !str.contains("Sign out"), str);
	}

	/** The last message to the address, which must have the subject given. */
	static MimeMessage lastMailTo(String strTo, String strSubject) throws Exception
	{
		// Each match overwrites mm, so the last received message wins; only the first recipient is
		// compared.
		MimeMessage mm = null;
		for (MimeMessage m : WebProgram.mail().getReceivedMessages())
			if (m.getAllRecipients()[0].toString().equals(strTo))
				mm = m;
		// If none matched, mm is null and the subject assertion fails, showing the expected
		// subject against null.
		assertEquals(strSubject, mm == null ? null : mm.getSubject());
		return mm;
	}

	/**
	 * Finds the first match of strPattern in the mail body and returns its first group; the test
	 * fails, showing the body, when nothing matches.
	 */
	static String code(MimeMessage mm, String strPattern)
	{
		Matcher m = Pattern.compile(strPattern).matcher(GreenMailUtil.getBody(mm));
		assertTrue(m.find(), GreenMailUtil.getBody(mm));
		return m.group(1);
	}
}
