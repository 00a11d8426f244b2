/*
 * Tracks failed logins per user in two user-preference rows, an attempt counter and a locked flag,
 * and sends notification emails. Callers get the shared object from getInstance.
 * isMaxAttemptsExceeded records each failure and reports when the limit is reached. lockUser sets
 * the flag that isUserLocked reads, and resetLoginAttempts or unLockUser set the counter back to
 * zero. Each database method commits its own write and logs SQL errors instead of throwing them,
 * and both emails embed the logo from getImageURLString as an inline PNG.
 */
package ingen.oasis.core.awi.nww.login;

import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.api.APIContext;

import istad.chs.CHSC_USERPREFERENCES;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Base64;
import java.util.Date;

import norian.email.mw.sm.SAddress;
import norian.email.mw.sm.SMessage;
import norian.email.mw.ws.NESAccount;
import norian.io.TempFile;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.web.jssp.JSSP;
import norian.web.widgets.PageContext;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;

public class LoginUtil
{
	/**
	 * Created lazily on the first getInstance call and then shared; the class keeps no per-user
	 * state, since that lives in the preference rows.
	 */
	static LoginUtil instance = null;
	/**
	 * A counter that reaches this value after its increment makes isMaxAttemptsExceeded return
	 * true, and getNumberOfRemainingAttempts subtracts the stored count from it.
	 */
	static int MAX_LOGIN_ATTEMPTS = 5;
	/**
	 * Preference names under which each user's counter and lock flag are stored.
	 */
	static String LOGIN_ATTEMPTS_KEY = "LOGIN_ATTEMPTS";
	static String LOGIN_LOCKED_KEY = "LOGIN_LOCKED";

	public static LoginUtil getInstance()
	{
		if (instance == null)
		{
			instance = new LoginUtil();
		}
		return instance;
	}

	/**
	 * Reads the flag that lockUser writes as "Y" and unLockUser as "N"; a missing row or an SQL
	 * error yields false, so the user counts as unlocked.
	 */
	public boolean isUserLocked(Connection conn, String strUserID)
	{
		boolean bLocked = false;
		try
		{
			CHSC_USERPREFERENCES lockedPref = CHSC_USERPREFERENCES.getPreference(conn, strUserID, LOGIN_LOCKED_KEY);
			if (lockedPref != null)
			{
				bLocked = NString.convertStringToBoolean(lockedPref.getVarValue());
			}
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		return bLocked;
	}

	/**
	 * Each call counts one more failed attempt and saves it, so it must be called once per failure
	 * and not as a read-only check. A stored 4 becomes 5, which meets MAX_LOGIN_ATTEMPTS and
	 * returns true; a stored 2 becomes 3 and returns false. On an SQL error nothing is saved and
	 * false is returned.
	 */
	public boolean isMaxAttemptsExceeded(Connection conn, String strUserID)
	{
		boolean bExceeded = false;
		try
		{
			CHSC_USERPREFERENCES attemptPref = CHSC_USERPREFERENCES.getPreference(conn, strUserID, LOGIN_ATTEMPTS_KEY);
			if (attemptPref == null)
			{
				attemptPref = new CHSC_USERPREFERENCES();
				attemptPref.setUserID(strUserID);
				attemptPref.setVarName(LOGIN_ATTEMPTS_KEY);
				attemptPref.setVarValue("0");
			}
			int nAttempts = norian.math.Integer.parse(attemptPref.getVarValue());
			// A parse result of -1 is treated as no attempts, so counting restarts at 1.
			if (nAttempts == -1)
			{
				nAttempts = 0;
			}
			nAttempts ++;
			if (nAttempts >= MAX_LOGIN_ATTEMPTS)
			{
				bExceeded = true;
			}
			attemptPref.setVarValue(""+nAttempts);
			attemptPref.save(conn);
			conn.commit();
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		return bExceeded;
	}

	/**
	 * Builds the message from the stored counter without changing it: a stored 3 gives "2 attempts
	 * remaining...", and only exactly 1 remaining uses the singular. A missing row is created and
	 * committed with 0, which gives 5 remaining. An SQL error returns an empty string.
	 */
	public String getNumberOfRemainingAttempts(Connection conn, String strUserID)
	{
		String strReturn = "";
		try
		{
			CHSC_USERPREFERENCES attemptPref = CHSC_USERPREFERENCES.getPreference(conn, strUserID, LOGIN_ATTEMPTS_KEY);
			if (attemptPref == null)
			{
				attemptPref = new CHSC_USERPREFERENCES();
				attemptPref.setUserID(strUserID);
				attemptPref.setVarName(LOGIN_ATTEMPTS_KEY);
				attemptPref.setVarValue("0");
				attemptPref.save(conn);
				conn.commit();
			}
			int nAttempts = norian.math.Integer.parse(attemptPref.getVarValue());
			int nRemainingAttempts = MAX_LOGIN_ATTEMPTS - nAttempts;
			if (nRemainingAttempts == 1)
			{
				strReturn = "1 attempt remaining before user account is locked.";
			}
			else
			{
				strReturn = nRemainingAttempts+" attempts remaining before user account is locked.";
			}
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		return strReturn;
	}

	/**
	 * Writes 0 to the counter, creating the row if needed; the lock flag is left unchanged.
	 */
	public void resetLoginAttempts(Connection conn, String strUserID)
	{
		try
		{
			CHSC_USERPREFERENCES attemptPref = CHSC_USERPREFERENCES.getPreference(conn, strUserID, LOGIN_ATTEMPTS_KEY);
			if (attemptPref == null)
			{
				attemptPref = new CHSC_USERPREFERENCES();
				attemptPref.setUserID(strUserID);
				attemptPref.setVarName(LOGIN_ATTEMPTS_KEY);
			}
			attemptPref.setVarValue("0");
			attemptPref.save(conn);
			conn.commit();
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	/**
	 * Sets only the flag and leaves the counter as it is; unLockUser clears both.
	 */
	public void lockUser(Connection conn, String strUserID)
	{
		try
		{
			CHSC_USERPREFERENCES lockedPref = CHSC_USERPREFERENCES.getPreference(conn, strUserID, LOGIN_LOCKED_KEY);
			if (lockedPref == null)
			{
				lockedPref = new CHSC_USERPREFERENCES();
				lockedPref.setUserID(strUserID);
				lockedPref.setVarName(LOGIN_LOCKED_KEY);
			}
			lockedPref.setVarValue("Y");
			lockedPref.save(conn);
			conn.commit();
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	public void unLockUser(Connection conn, String strUserID)
	{
		try
		{
			CHSC_USERPREFERENCES lockedPref = CHSC_USERPREFERENCES.getPreference(conn, strUserID, LOGIN_LOCKED_KEY);
			if (lockedPref == null)
			{
				lockedPref = new CHSC_USERPREFERENCES();
				lockedPref.setUserID(strUserID);
				lockedPref.setVarName(LOGIN_LOCKED_KEY);
			}
			lockedPref.setVarValue("N");
			lockedPref.save(conn);
			// The flag is committed before the counter is reset, so an error in the second half
			// leaves the user unlocked with the old count still stored.
			conn.commit();

			CHSC_USERPREFERENCES attemptPref = CHSC_USERPREFERENCES.getPreference(conn, strUserID, LOGIN_ATTEMPTS_KEY);
			if (attemptPref == null)
			{
				attemptPref = new CHSC_USERPREFERENCES();
				attemptPref.setUserID(strUserID);
				attemptPref.setVarName(LOGIN_ATTEMPTS_KEY);
			}
			attemptPref.setVarValue("0");
			attemptPref.save(conn);
			conn.commit();
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	/**
	 * Account code and mailbox shared by both email senders to select the sending account.
	 */
	final static String strCode = "YOUR_MAIL_ACCOUNT_CODE";
	final static String strMailBox = "O4Alerts";
	
	/**
	 * Fills the FailedLoginAttempts template with the name, the current time, and the client IP,
	 * device and browser from the API context, then sends it as HTML to the one address. Returns
	 * the result of the account's send; exceptions from templating or sending propagate to the
	 * caller.
	 */
	public boolean sendFailedLoginAttempts(APIContext ctx, String strUserID, String strEmail, String strFullName) throws Exception
	{
		String strSubjectLine = "Your OASIS Account - Failed Login Attempts";

		JSSP jssp = new JSSP(getClass(), "FailedLoginAttempts.jsp");
		jssp.setVariable("strSubjectLine", strSubjectLine);
		jssp.setVariable("strFullName", strFullName);
		jssp.setVariable("strTodayDate", DateUtil.getHumanReadableDateTimeTimeZone( new Date()) );
		jssp.setVariable("strIPAddress", ctx.getClientIPAddress());
		jssp.setVariable("strPlatform", ctx.getDevice());
		jssp.setVariable("strBrowser", ctx.getBrowserType());
		jssp.setVariable("imageURL", ("data:image/png;base64, " + getImageURLString()));

		SMessage msg = new SMessage();
		msg.setSubject(strSubjectLine);
        msg.setContent("text/html", jssp.process());
		msg.addTo(new SAddress(strEmail));

		NESAccount act = new NESAccount();
		act.setCode(strCode);
        act.setMailBox(strMailBox);
		act.setIdentityClass(getClass());

		return act.send(msg);
	}

	/**
	 * Same subject and message flow as sendFailedLoginAttempts, but uses the LoginFailedAttempts
	 * template and reads client details from the page request context.
	 */
	public boolean sendUserAccountLockedEmail(PageContext pc, String strUserID, String strEmail, String strFullName) throws Exception
	{
		String strSubjectLine = "Your OASIS Account - Failed Login Attempts";
		
		JSSP jssp = new JSSP(getClass(), "LoginFailedAttempts.jsp");
		jssp.setVariable("strSubjectLine", strSubjectLine);
		jssp.setVariable("strFullName", strFullName);
		jssp.setVariable("strTodayDate", DateUtil.getHumanReadableDateTimeTimeZone( new Date()) );
		jssp.setVariable("strIPAddress", pc.getRemoteAddr());
		jssp.setVariable("strPlatform", pc.getDevice());
		jssp.setVariable("strBrowser", pc.getBrowserType());
		jssp.setVariable("imageURL", ("data:image/png;base64, " + getImageURLString()));

		SMessage msg = new SMessage();
		msg.setSubject(strSubjectLine);
        msg.setContent("text/html", jssp.process());
		msg.addTo(new SAddress(strEmail));

		NESAccount act = new NESAccount();
		act.setCode(strCode);
        act.setMailBox(strMailBox);
		act.setIdentityClass(getClass());

		return act.send(msg);
	}

	/**
	 * Renders the logo resource through Batik to a 255 by 127 PNG in a temp file, reads it back
	 * and returns the Base64 text used after the data URL prefix. Returns an empty string if the
	 * resource is absent or any step throws.
	 */
	public String getImageURLString()
	{
		String strURL = "";
		try
		{
			InputStream is = oasis4.getInstance().getResourceAsStream("OASIS_SIGNATURE_LOGO");
			if (is != null)
			{
				PNGTranscoder transcoder = new PNGTranscoder();
				transcoder.addTranscodingHint(PNGTranscoder.KEY_WIDTH, 255f);
				transcoder.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, 127f);
				// Color(0xffffff, true) takes alpha from the top byte, here 0, so the background
				// is fully transparent white.
				transcoder.addTranscodingHint(PNGTranscoder.KEY_BACKGROUND_COLOR, new Color(0xffffff, true));
				transcoder.addTranscodingHint(PNGTranscoder.KEY_FORCE_TRANSPARENT_WHITE, Boolean.TRUE);
				TranscoderInput in = new TranscoderInput(is);
				// Render the logo to a temporary PNG, then return it Base64-encoded
				File fileTemp = TempFile.createTempFile("OASIS_SIGNATURE_LOGO.png");
				// The output stream is closed by this block before the file is read back, so the
				// whole PNG is flushed to disk first.
				try (FileOutputStream fileOutputStream = new FileOutputStream(fileTemp))
				{
					TranscoderOutput out = new TranscoderOutput(fileOutputStream);
					transcoder.transcode(in, out);
				}

				try (FileInputStream fileInputStreamReader = new FileInputStream(fileTemp))
				{
					byte[] bytes = new byte[(int) fileTemp.length()];
					fileInputStreamReader.read(bytes);
					strURL = strURL+ new String(Base64.getEncoder().encode(bytes), "UTF-8");
				}
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return strURL;
	}
}
