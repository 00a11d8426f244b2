/*
 * Builds and checks HMAC-SHA256 signed, JWT-shaped tokens whose body carries a user id, a type
 * code, issue and expiry times as epoch-millisecond strings, and a session id. The first
 * constructor makes a new token: it reads or creates the shared secret for web or API use in
 * global preferences and initialises the Mac, after which getEncodedToken yields
 * header.body.signature. The second constructor parses an incoming string, and isValid then
 * re-signs the header and body with the secret stored under the same preference key, and checks
 * the session and the expiry. The field hashKey holds the secret in the first path and the
 * received signature bytes in the second.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.core.system.UserLogin;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.io.UnsupportedEncodingException;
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

public class SupportToken
{
	/**
	 * Type codes written to and compared against the body's "type" claim.
	 */
	static final String SUPPORT_USER_TYPE = "S";
	static final String SUPPORT_API_TYPE = "X";
	static final String CREATE_USER_TYPE = "Z";

	/**
	 * Preference keys under which the web and API secrets are stored and read back.
	 */
	static final String WEB_KEY = "SUPPORT_KEY_WEB";
	static final String API_KEY = "SUPPORT_KEY_API";
	
	String tokenType;

	JObject jHeader;
	JObject jBody;

	byte[] hashKey;
	Mac sha256_MAC;

	
	/**
	 * True only when the parsed string had exactly three dot-separated parts; otherwise isValid
	 * returns false without touching the database.
	 */
	boolean bDoValidate;
	/**
	 * Fallback lifetime in hours, used when the caller passes 0 or fewer hours.
	 */
	int userExpireHours;

	
	public SupportToken(UserContext context, CHSC_USERS user, int nSessionID, int nExpireHours, boolean bAPI) throws Exception
	{
		jHeader = new JObject();
		jBody = new JObject();
		bDoValidate = false;
		userExpireHours = 1;

		// The transaction context is used only to read or create the secret and is closed by
		// try-with-resources; the session id fallback below reads the outer context.
		try (UserContext contextT = context.startTransaction();)
		{
			// User or API...
			if (!bAPI)
			{
				tokenType = SUPPORT_USER_TYPE;
				hashKey = getWebSecretKey(contextT);
			}
			else
			{
				tokenType = SUPPORT_API_TYPE;
				hashKey = getAPISecretKey(contextT);
			}

			//Get HmacSHA256 signer
			sha256_MAC = Mac.getInstance("HmacSHA256");
			SecretKeySpec secret_key = new SecretKeySpec(hashKey, "HmacSHA256");
			sha256_MAC.init(secret_key);

			// Header values
			jHeader.set("alg", "HS256");
			jHeader.set("typ", "JWT");

			// Body Values
			jBody.set("userid", user.getUserID());
			jBody.set("type", tokenType);

			Date startDate = new Date();
			// Times are stored as strings of epoch milliseconds because getExpireDate and
			// isDateValid read them back with Long.parseLong.
			jBody.set("iat", "" + startDate.getTime());

			Date expirationDate = null;
			// With nExpireHours of 0 or less, exp is computed from the one-hour fallback instead.
			if (nExpireHours > 0)
			{
				jBody.set("exp", "" + DateUtil.getDateNHoursFromDate(startDate, nExpireHours).getTime());
			}
			else
			{
				jBody.set("exp", "" + DateUtil.getDateNHoursFromDate(startDate, userExpireHours).getTime());
			}

			// Session info..
			if (nSessionID > -1)
			{
				jBody.set("sessionid", nSessionID);
			}
			else
			{
				jBody.set("sessionid", context.getSessionID());
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			throw ex;
		}
	}

	/**
	 * A blank string or one without exactly three segments leaves empty header and body and
	 * bDoValidate false.
	 */
	public SupportToken(String strJWT) throws Exception
	{
		jHeader = new JObject();
		jBody = new JObject();
		bDoValidate = false;
		userExpireHours = 1;

		if (!NString.blank(strJWT))
		{
			// Validate...
			String[] strSplits = NString.splitBy(strJWT, '.');
			if ((strSplits != null) && (strSplits.length == 3))
			{
				bDoValidate = true;

				//Get Header
				String strDecodeHeader = new String(Base64.getUrlDecoder().decode(strSplits[0].getBytes("UTF-8")));
				if (!NString.blank(strDecodeHeader))
				{
					jHeader = new JObject(strDecodeHeader);
				}

				//Get Payload
				String strDecodePayload = new String(Base64.getUrlDecoder().decode(strSplits[1].getBytes("UTF-8")));
				if (!NString.blank(strDecodePayload))
				{
					jBody = new JObject(strDecodePayload);
				}

				// The third segment is the signature itself, kept for comparison in isValid.
				hashKey = Base64.getUrlDecoder().decode(strSplits[2].getBytes("UTF-8"));
			}
		}
	}
	
	public boolean isValid() throws Exception
	{
		Connection conn = null;
		boolean bSame = false;
		try
		{
			if (bDoValidate)
			{
				// Find userid append string...
				conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.awi.nww.SupportToken.isValid(key=" + getLoginKey() + ")");
				
				String strKey = null;
				// The key is chosen by the token's own type claim; any type other than the API
				// code, including the create-user code, uses the web secret.
				if (isAPI())
					strKey = CHSC_PREFERENCES.getPreference(conn, API_KEY, "");
				else
					strKey = CHSC_PREFERENCES.getPreference(conn, WEB_KEY, "");
					
				conn.commit();
				
				// A blank stored secret or a missing signature leaves bSame false.
				if (!NString.blank(strKey) && hashKey != null)
				{
					sha256_MAC = Mac.getInstance("HmacSHA256");
					SecretKeySpec secret_key = new SecretKeySpec(strKey.getBytes("UTF-8"), "HmacSHA256");
					sha256_MAC.init(secret_key);
					
					// The signature is computed over the header and body re-serialised from the
					// parsed JSON, so it matches only when getJSON and the encoder reproduce the
					// received segment text exactly.
					byte[] byCompareSecret = sha256_MAC.doFinal(getCombinedEncoded().getBytes("UTF-8"));
					
					// Lengths are checked first, then every byte difference is OR-ed together so
					// the loop runs the full length regardless of where the first mismatch is.
					bSame = (hashKey.length == byCompareSecret.length);
					if (bSame)
					{
						// Sigs are equal...
						int nDiff = 0;
						for (int nByte = 0; nByte < byCompareSecret.length; nByte++)
						{
							nDiff |= hashKey[nByte] ^ byCompareSecret[nByte];
						}
						bSame = (nDiff == 0);
					}
				}

				// Check session...
				if (bSame)
					bSame = isSessionValid(conn);

				// Dates..
				if (bSame)
					bSame = isDateValid();
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			bSame = false;
		}
		finally
		{
			if (conn != null)
				DatabaseConnector.getInstance().close(conn);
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
	 * For example user "u1" with session 42 gives "USERID:u1:42".
	 */
	private String getLoginKey()
	{
		return "USERID:" + getUserID() + ":" + getSessionID();
	}
	
	public String getUserID()
	{
		return jBody.getStringForKey("userid");
	}
	
	public int getSessionID()
	{
		return jBody.getIntegerForKey("sessionid");
	}

	
	public Date getExpireDate()
	{
		Date expireDate = null;
		long epoch = Long.parseLong(jBody.getStringForKey("exp"));
		// A negative epoch yields null rather than a date.
		if (epoch > -1)
			expireDate = new Date(epoch);
		return expireDate;
	}

	public boolean isAPI()
	{
		return NString.equals(SUPPORT_API_TYPE, jBody.getStringForKey("type"));
	}

	public boolean isUser()
	{
		return NString.equals(SUPPORT_USER_TYPE, jBody.getStringForKey("type"));
	}

	public boolean isCreateUser()
	{
		return NString.equals(CREATE_USER_TYPE, jBody.getStringForKey("type"));
	}

	/**
	 * A negative exp counts as invalid, and an exp earlier than now counts as expired.
	 */
	public boolean isDateValid()
	{
		long epoch = Long.parseLong(jBody.getStringForKey("exp"));
		if (epoch > -1)
		{
			Date expire = new Date(epoch);
			if (expire.before(new Date()))		// Expired?
				return false;
	
			return true;
		}
	
		return false;
	}
	
	/**
	 * A session id of -1 or an unknown session returns false; an expired session is marked
	 * terminated and saved before returning false, otherwise the session's active flag decides.
	 */
	public boolean isSessionValid(Connection conn) throws SQLException
	{
		int nSessionID = getSessionID();
		if (nSessionID != -1)
		{
			// Check Session...
			OSW_SESSION_USER session = OSW_SESSION_USER.getUserSession(conn, getUserID(), nSessionID);
			if (session != null)
			{
				if (session.isExpired())
				{
					session.setStatus(OSW_SESSION_USER.STATUS_TERMINATED);
					session.save(conn);
					conn.commit();
					return false;
				}

				conn.commit();
				return session.isActive();
			}
		}
	
		return false;
	}
	
	/**
	 * On first use a random 32-character secret is generated and stored in global preferences, so
	 * later tokens and isValid use the same value.
	 */
	private byte[] getWebSecretKey(UserContext context) throws Exception
	{
		byte[] hash = null;
		String strBearer = context.getGlobalPreferences(null).get(WEB_KEY, "");
		if (NString.blank(strBearer))
		{
			strBearer = Random.getRandomStringOfLength(32);
			context.getGlobalPreferences(null).set(WEB_KEY, strBearer);
		}
	
		hash = strBearer.getBytes("UTF-8");
	
		return hash;
	}

	/**
	 * Same as the web secret but under the API key, so the two token kinds never share a secret.
	 */
	private byte[] getAPISecretKey(UserContext context) throws Exception
	{
		byte[] hash = null;
		String strBearer = context.getGlobalPreferences(null).get(API_KEY, "");
		if (NString.blank(strBearer))
		{
			strBearer = Random.getRandomStringOfLength(32);
			context.getGlobalPreferences(null).set(API_KEY, strBearer);
		}
	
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
		return getEncodedHeader() + "." + getEncodedBody();
	}

	/**
	 * Requires sha256_MAC to be initialised, which happens in the creating constructor or in
	 * isValid; doFinal resets the Mac so it can sign again.
	 */
	private String getEncodedSecretKey() throws UnsupportedEncodingException
	{
		return Base64.getUrlEncoder().encodeToString(sha256_MAC.doFinal(getCombinedEncoded().getBytes("UTF-8")));
	}
	
	public String getEncodedToken() throws UnsupportedEncodingException
	{
		return getCombinedEncoded() + "." +  getEncodedSecretKey();
	}
}
