/*
 * Builds and checks HMAC-SHA256 signed tokens in the header.body.signature layout, for users and
 * contacts, each in a web or API variant marked by a one-letter type in the body. The two issuing
 * constructors read the expiry preference and a stored signing secret inside a transaction,
 * creating the secret on first use, and then fill in the header and body. getEncodedToken
 * base64url-encodes both parts and appends the signature. The string constructor only splits and
 * decodes a received token; isValid then re-signs the decoded header and body with the stored
 * secret, compares signatures, checks expiry and finally checks the matching session row, setting
 * the flag that isExpired reports.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.preferences.OSW_SESSION_CONTACT;
import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.core.system.UserLogin;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_USERS;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Random;

public class BearerToken
{
	static final String USER_TYPE = "U";
	static final String API_TYPE = "A";
	static final String CONTACT_TYPE = "C";
	static final String CONTACT_API_TYPE = "K";

	static final String WEB_KEY = "BEARER_KEY_WEB";
	static final String API_KEY = "BEARER_KEY_API";

	/**
	 * One of the four type letters above; it is also written into the body as "type", which the
	 * is* checks read back.
	 */
	String bearerType;

	/**
	 * In an issued token this holds the signing secret's bytes; in a parsed token it holds the
	 * decoded received signature, which isValid compares against.
	 */
	byte[] hashKey;
	JObject jHeader = new JObject();
	JObject jBody = new JObject();
	/**
	 * Initialised with the secret by the issuing constructors and by isValid; getEncodedToken
	 * needs it set, which the parsing constructor does not do.
	 */
	Mac sha256_MAC;

	/**
	 * Starts true and is cleared only when isSessionValid finds a matching session that is
	 * unexpired and the earlier checks passed.
	 */
	boolean bExpired = true;

	int userExpireDays = -1;
	int contactExpireDays = -1;

	public BearerToken(UserContext context, CHSC_USERS user, int nSessionID, boolean bAPI) throws Exception
	{
		try
		{
			try (UserContext contextT = context.startTransaction())
			{
				// A stored value of -1 is treated as 30 days.
				userExpireDays = contextT.getGlobalPreferences("WEB").get("USER_LOGIN_EXPIRATION", 30);
				if (userExpireDays == -1)
					userExpireDays = 30;

				// pick the token type and the key it is signed with
				if (!bAPI)
				{
					bearerType = USER_TYPE;
					hashKey = getWebSecretKey(contextT);
				}
				else
				{
					bearerType = API_TYPE;
					hashKey = getAPISecretKey(contextT);
				}

				sha256_MAC = Mac.getInstance("HmacSHA256");
				SecretKeySpec secret_key = new SecretKeySpec(hashKey, "HmacSHA256");
				sha256_MAC.init(secret_key);

				// encode header and body
				jHeader.set("alg", "HS256");
				jHeader.set("typ", "JWT");

				jBody.set("userid", user.getUserID());
				jBody.set("type", bearerType);
				Date startDate = new Date();
				jBody.set("iat", "" + startDate.getTime());
				// exp is written only for web tokens, so API tokens carry no expiry date and
				// isDateValid skips them too.
				if (!isAPI())
				{
					jBody.set("exp", "" + DateUtil.getDateNDaysFromDate(startDate, userExpireDays).getTime());
				}
				// A negative session ID means the caller's current session is used.
				if (nSessionID > -1)
					jBody.set("sessionid", nSessionID);
				else
					jBody.set("sessionid", context.getSessionID());
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			throw ex;
		}
	}

	public BearerToken(UserContext context, CHSC_CONTACTS contact, int nSessionID, boolean bAPI) throws Exception
	{
		try
		{
			try (UserContext contextT = context.startTransaction())
			{
				contactExpireDays = contextT.getGlobalPreferences("WEB").get("CONTACT_LOGIN_EXPIRATION", 30);
				if (contactExpireDays == -1)
					contactExpireDays = 30;

				// pick the token type and the key it is signed with
				if (!bAPI)
				{
					bearerType = CONTACT_TYPE;
					hashKey = getWebSecretKey(contextT);
				}
				else
				{
					bearerType = CONTACT_API_TYPE;
					hashKey = getAPISecretKey(contextT);
				}

				sha256_MAC = Mac.getInstance("HmacSHA256");
				SecretKeySpec secret_key = new SecretKeySpec(hashKey, "HmacSHA256");
				sha256_MAC.init(secret_key);

				// encode header and body
				jHeader.set("alg", "HS256");
				jHeader.set("typ", "JWT");

				jBody.set("contactdbid", contact.getDBID());
				jBody.set("contactid", contact.getContactID());
				jBody.set("type", bearerType);
				Date startDate = new Date();
				jBody.set("iat", "" + startDate.getTime());
				if (!isContactAPI())
				{
					jBody.set("exp", "" + DateUtil.getDateNDaysFromDate(startDate, contactExpireDays).getTime());
				}
				if (nSessionID > -1)
					jBody.set("sessionid", nSessionID);
				else
					jBody.set("sessionid", context.getSessionID());
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			throw ex;
		}
	}

	public BearerToken(String strJWT)
	{
		// break up the JWT
		if (!NString.blank(strJWT))
		{
			try
			{
				// The "Bearer " prefix of an Authorization header is stripped, and only a string
				// with exactly three parts is decoded; otherwise the header, body and hashKey keep
				// their empty defaults.
				strJWT = NString.replace(strJWT, "Bearer ", "");
				String[] strSplits = NString.splitBy(strJWT, '.');
				if (strSplits != null && strSplits.length == 3)
				{
					String strDecodeHeader = new String(Base64.getUrlDecoder().decode(strSplits[0].getBytes("UTF-8")));
					if (!NString.blank(strDecodeHeader))
						jHeader = new JObject(strDecodeHeader);

					String strDecodePayload = new String(Base64.getUrlDecoder().decode(strSplits[1].getBytes("UTF-8")));
					if (!NString.blank(strDecodePayload))
						jBody = new JObject(strDecodePayload);

					hashKey = Base64.getUrlDecoder().decode(strSplits[2].getBytes("UTF-8"));
				}
			}
			catch (Exception ex)
			{
				// Any decoding or JSON failure resets the token to empty with a null hashKey, so
				// the signature check in isValid cannot succeed.
				Debug.getInstance().log(ex);
				jHeader = new JObject();
				jBody = new JObject();
				hashKey = null;
			}
		}
	}

	public boolean isValid() throws Exception
	{
		boolean bSame = false;
		Connection conn = null;
		String strActivity = "";
		try
		{
			strActivity = "ingen.oasis.core.awi.nww.BearerToken.isValid(key=" + getLoginKey() + ")";
			conn = DatabaseConnector.getInstance().getDBContext(strActivity);

			String strKey = null;
			// Both web types share the web secret and both API types share the API secret,
			// matching the keys chosen when the token was issued.
			if (!isAPI() && !isContactAPI())
				strKey = CHSC_PREFERENCES.getPreference(conn, WEB_KEY, "");
			else
				strKey = CHSC_PREFERENCES.getPreference(conn, API_KEY, "");

			conn.commit();

			if (!NString.blank(strKey) && hashKey != null)
			{
				sha256_MAC = Mac.getInstance("HmacSHA256");
				SecretKeySpec secret_key = new SecretKeySpec(strKey.getBytes("UTF-8"), "HmacSHA256");
				sha256_MAC.init(secret_key);

				// The signature is recomputed over the header and body re-encoded from the parsed
				// JSON, so it matches only if getJSON reproduces the text that was originally
				// signed.
				byte[] byCompareSecret = sha256_MAC.doFinal(getCombinedEncoded().getBytes("UTF-8"));

				// Constant-time comparison of the received and computed signatures.
				bSame = MessageDigest.isEqual(hashKey, byCompareSecret);
			}

			if (bSame)
			{
				// check the expiration date
				bSame = isDateValid();
			}

			// check to see if the session is valid
			bSame = isSessionValid(conn, bSame);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(Debug.getInstance().getStackTrace(ex) + "\nActivity: " + strActivity);
			bSame = false;
		}
		finally
		{
			// Only a connection that was actually opened is committed and handed back to the
			// connector.
			if (conn != null)
			{
				conn.commit();
				DatabaseConnector.getInstance().close(conn);
			}
		}

		return bSame;
	}

	public UserContext getLogin(String strHost) throws Exception
	{
		return UserLogin.getInstance().getLogin(getLoginKey(), 2, strHost);
	}

	public UserContext getAPILogin(String strHost) throws Exception
	{
		return UserLogin.getInstance().getLogin(getLoginKey(), 3, strHost);
	}

	/**
	 * Builds the login lookup key: a user token with userid "u1" and sessionid 7 gives
	 * "USERID:u1:7", and a contact with dbid "D1", contactid 42 and sessionid 7 gives
	 * "CONTACT:D1:42:7". A type matching none of the four gives an empty string.
	 */
	private String getLoginKey()
	{
		String strLoginKey = "";
		if (isUser())
			strLoginKey = "USERID:" + getUserID() + ":" + getSessionID();
		else if (isContact())
			strLoginKey = "CONTACT:" + getContactDBID() + ":" + getContactID() + ":" + getSessionID();
		else if (isAPI())
			strLoginKey = "USERID:" + getUserID() + ":" + getSessionID();
		else if (isContactAPI())
			strLoginKey = "CONTACT:" + getContactDBID() + ":" + getContactID() + ":" + getSessionID();

		return strLoginKey;
	}

	public String getUserID()
	{
		return jBody.getStringForKey("userid");
	}

	public String getContactDBID()
	{
		return jBody.getStringForKey("contactdbid");
	}

	public int getContactID()
	{
		return jBody.getIntegerForKey("contactid");
	}

	public int getSessionID()
	{
		return jBody.getIntegerForKey("sessionid");
	}

	public Date getExpireDate()
	{
		Date expireDate = null;
		long epoch = Long.parseLong(jBody.getStringForKey("exp"));
		if (epoch > -1)
			expireDate = new Date(epoch);

		return expireDate;
	}

	public boolean isAPI()
	{
		return NString.equals(API_TYPE, jBody.getStringForKey("type"));
	}

	public boolean isUser()
	{
		return NString.equals(USER_TYPE, jBody.getStringForKey("type"));
	}

	public boolean isContact()
	{
		return NString.equals(CONTACT_TYPE, jBody.getStringForKey("type"));
	}

	public boolean isContactAPI()
	{
		return NString.equals(CONTACT_API_TYPE, jBody.getStringForKey("type"));
	}

	public boolean isDateValid()
	{
		// only web tokens carry an expiration date
		if (!isAPI() && !isContactAPI())
		{
			long epoch = Long.parseLong(jBody.getStringForKey("exp"));
			if (epoch > -1)
			{
				Date expire = new Date(epoch);
				// A token is rejected once its expiry instant has passed, and a negative exp
				// rejects it outright.
				if (expire.before(new Date()))
					return false;
			}
			else
			{
				return false;
			}
		}

		return true;
	}

	public boolean isSessionValid(Connection conn, boolean bSame) throws SQLException
	{
		int nSessionID = getSessionID();
		// A session ID of -1, a type matching none of the four branches, or a missing session row
		// all reject the token without changing any session.
		if (nSessionID != -1)
		{
			if (isUser())
			{
				OSW_SESSION_USER session = OSW_SESSION_USER.getUserSession(conn, getUserID(), nSessionID);
				if (session != null)
				{
					if (session.isExpired() || !bSame)
					{
						// terminate the session
						session.setStatus(OSW_SESSION_USER.STATUS_TERMINATED);
						session.save(conn);
						// The termination is committed at once so that it persists whatever the
						// caller does next.
						conn.commit();
						bExpired = true;
						return false;
					}

					bExpired = false;
					conn.commit();
					// Even with a valid signature and an unexpired session, the result still
					// depends on the session's active flag.
					return session.isActive();
				}
			}
			else if (isAPI())
			{
				OSW_SESSION_USER session = OSW_SESSION_USER.getUserSession(conn, getUserID(), nSessionID);
				if (session != null)
				{
					if (session.isExpired() || !bSame)
					{
						// API sessions are left as they are
						bExpired = true;
						conn.commit();
						return false;
					}

					bExpired = false;
					conn.commit();
					return session.isActive();
				}
			}

			else if (isContact())
			{
				OSW_SESSION_CONTACT session = OSW_SESSION_CONTACT.getContactSession(conn, getContactDBID(),
						getContactID(), nSessionID);
				if (session != null)
				{
					if (session.isExpired() || !bSame)
					{
						// terminate the session
						session.setStatus(OSW_SESSION_CONTACT.STATUS_TERMINATED);
						session.save(conn);
						conn.commit();
						bExpired = true;
						return false;
					}

					bExpired = false;
					conn.commit();
					return session.isActive();
				}
			}
			else if (isContactAPI())
			{
				OSW_SESSION_CONTACT session = OSW_SESSION_CONTACT.getContactSession(conn, getContactDBID(),
						getContactID(), nSessionID);
				if (session != null)
				{
					if (session.isExpired() || !bSame)
					{
						// API sessions are left as they are
						bExpired = true;
						conn.commit();
						return false;
					}

					bExpired = false;
					conn.commit();
					return session.isActive();
				}
			}
		}
		return false;
	}

	public boolean isExpired()
	{
		return bExpired;
	}

	private byte[] getWebSecretKey(UserContext context) throws Exception
	{
		byte[] hash = null;

		String strBearer = CHSC_PREFERENCES.getPreference(context.getAnyConnection(), WEB_KEY, "");
		// A blank stored secret is replaced by a random 32-character one and saved, so the first
		// token issued on a server creates the key that later tokens and isValid read.
		if (NString.blank(strBearer))
		{
			// first setup on the server
			strBearer = Random.getRandomStringOfLength(32);
			CHSC_PREFERENCES.setPreference(context.getAnyConnection(), WEB_KEY, strBearer);
		}

		// Committing persists a newly created secret before isValid, which opens its own
		// connection, reads it.
		context.commit();

		hash = strBearer.getBytes("UTF-8");

		return hash;
	}

	/**
	 * Works like getWebSecretKey but under the API preference key, so API and web signatures stay
	 * independent.
	 */
	private byte[] getAPISecretKey(UserContext context) throws Exception
	{
		byte[] hash = null;

		String strBearer = CHSC_PREFERENCES.getPreference(context.getAnyConnection(), API_KEY, "");
		if (NString.blank(strBearer))
		{
			// first setup on the server
			strBearer = Random.getRandomStringOfLength(32);
			CHSC_PREFERENCES.setPreference(context.getAnyConnection(), API_KEY, strBearer);
		}

		context.commit();

		hash = strBearer.getBytes("UTF-8");

		return hash;
	}

	private String getEncodedHeader() throws UnsupportedEncodingException
	{
		return Base64.getUrlEncoder().encodeToString(jHeader.getJSON().getBytes("UTF-8"));
	}

	private String getEncodedBody() throws UnsupportedEncodingException
	{
		return Base64.getUrlEncoder().encodeToString(jBody.getJSON().getBytes("UTF-8"));
	}

	private String getCombinedEncoded() throws UnsupportedEncodingException
	{
		// The signing input is the base64url header, a dot, then the base64url body.
		return getEncodedHeader() + "." + getEncodedBody();
	}

	private String getEncodedSecretKey() throws UnsupportedEncodingException
	{
		// doFinal also resets the Mac, so repeated calls yield the same signature for the same
		// header and body.
		return Base64.getUrlEncoder()
				.encodeToString(sha256_MAC.doFinal(getCombinedEncoded().getBytes("UTF-8")));
	}

	public String getEncodedToken() throws UnsupportedEncodingException
	{
		return getCombinedEncoded() + "." + getEncodedSecretKey();
	}

	public int getUserExpireDays()
	{
		return userExpireDays;
	}

	public int getContactExpireDays()
	{
		return contactExpireDays;
	}

}
