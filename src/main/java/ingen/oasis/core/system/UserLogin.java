/*
 * Resolves logins for agency users and external contacts and keeps per-minute usage statistics.
 * get1stLogin classifies an email and password through getUserOrContact, then hands off to
 * AgencyUserContext or ExternalUserContext. getLogin rebuilds a context from a colon-separated
 * key. Each successful login is counted in hAccess, which doAverage folds into running averages
 * once the one-minute window has passed. The statistics are shared through the getInstance
 * singleton.
 */
package ingen.oasis.core.system;

import ingen.oasis.core.session.FeatureLicenseKeys;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashMap;

import norian.sql.Quote;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.PageContext;

public class UserLogin
{
static public final int ACCESS_GUI			= 1;
static public final int ACCESS_WEB			= 2;
static public final int ACCESS_API				= 3;
static public final int ACCESS_BACKGROUND	= 4;
static final String TYPE_USER		= "USER";
static final String TYPE_CONTACT	= "CONTACT";
/**
 * Hit count per login key within the current one-minute window; doAverage clears it.
 */
HashMap<String, Integer> hAccess		= new HashMap<String, Integer>();
int nAverageUserCount	= 0;
int nAverageHitCount	= 0;
/**
 * End of the current window in epoch milliseconds. Starting at 0 makes the first doAverage call
 * roll over at once.
 */
long nTimeoutAfter		= 0l;
static UserLogin one = null;
public static UserLogin getInstance()
	{
	if(one == null)
		one = new UserLogin();
	return one;
	}
/**
 * Each average blends the previous value with the current window equally. For example, an average
 * of 3 users and 5 users now gives (3+5)/2=4. Integer division can floor one user to 0, which is
 * forced up to 1; hit averages are not adjusted.
 */
synchronized void doAverage()
	{
	long nNow = System.currentTimeMillis();
	if(nNow > nTimeoutAfter)
		{
		int nUserCount	= hAccess.size();
		int nHitCount	= 0;
		// Get total hits
		for(Integer nHits : hAccess.values())
			nHitCount += nHits;
		nAverageUserCount	= (nAverageUserCount + nUserCount) / 2;
		if(nAverageUserCount == 0 && nUserCount > 0)
			nAverageUserCount = 1;
		nAverageHitCount	= (nAverageHitCount + nHitCount) / 2;
		hAccess.clear();
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 1);
		nTimeoutAfter = cal.getTimeInMillis();
		}
	}
/**
 * Rolls the window first so the hit lands in the current one. Users are keyed by user id, and
 * contacts (no user) by "DBID:ContactID".
 */
synchronized void count(UserContext context)
	{
	if(context != null)
		{
		String strKey;
		doAverage();
		if(context.getUser() == null)
			strKey = context.getContactDBID()+":"+context.getContactID();
		else
			strKey = context.getUserID();
		Integer nCount = hAccess.get(strKey);
		if(nCount == null)
			hAccess.put(strKey, 1);
		else
			hAccess.put(strKey, nCount + 1);
		}
	}
synchronized public int getAverageUserCount()
	{
	doAverage();
	return nAverageUserCount;
	}
synchronized public int getAverageHitCount()
	{
	doAverage();
	return nAverageHitCount;
	}
/**
 * On success the context keeps the connection, which is committed and counted. When no context
 * results, including after an exception, the finally block closes it.
 */
public UserContext get1stLogin(PageContext pc, String strEmailAddress, String strPassword, int nAccess, String strHost, boolean bCountAttempt) throws Exception
	{
	UserContext context = null;
	Connection	conn = null;
	try
		{
		conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.system.UserLogin.getLogin(email=" + strEmailAddress + ",XXX)");
		if(conn != null)
			{
			Quote.getInstance(conn).startLiguisticCompare(conn);
			String strAccountType = getUserOrContact(conn, strEmailAddress, strPassword);
			if(!NString.isBlank(strAccountType))
				{
				if(NString.equals(strAccountType, TYPE_USER)){
					context =  AgencyUserContext.try1stLogin(pc, conn, strEmailAddress, strPassword, nAccess, strHost, bCountAttempt);
				} else if(NString.equals(strAccountType, TYPE_CONTACT)){
					// Contact logins need the "WEB ACCESS" feature key. The exception leaves
					// context null, so the connection is closed.
					if(!FeatureLicenseKeys.getInstance().haveFeatureKey("WEB ACCESS"))
						throw new Exception("Customer Portal not activated. Please contact OASIS Support for more information.");
					context = ExternalUserContext.try1stLogin(pc, conn, strEmailAddress, strPassword, strHost);
				}
				Quote.getInstance(conn).endLiguisticCompare(conn);
				}
			else
				{
				Debug.getInstance().log("No account found for email address");
				}
			}
		}
	finally
		{
		if(conn != null)
			{
			if(context == null)
				DatabaseConnector.getInstance().close(conn);
			else
				{
				conn.commit();
				count(context);
				}
			}
		}
	return context;
	}
/**
 * Accepts "USERID" keys with three tokens or "CONTACT" keys with four tokens, where the contact
 * tokens are DBID, contact id and session id. Any other key returns null.
 */
public UserContext getLogin(String strKey, int nAccess, String strHost) throws Exception
	{
	UserContext	context = null;
	if(strKey != null)
		{
		String[] strs = NString.tokenize(strKey, ":");
		if(strs.length > 0)
			{
			String strType = strs[0];
			if(strType.equals("USERID"))
				if(strs.length==3)
					{
					Connection conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.system.UserLogin.getLogin(key=" + strKey + ")");
					try
						{
						context = AgencyUserContext.tryLogin(conn, strs[1], norian.math.Integer.parse(strs[2]), nAccess, strHost);
						count(context);
						}
					finally
						{
						// The context keeps the connection and frees it when its transaction ends.
						if(context == null)
							DatabaseConnector.getInstance().close(conn);
						}
					}
			if(strType.equals("CONTACT"))
				if(strs.length==4)
					if(FeatureLicenseKeys.getInstance().haveFeatureKey("WEB ACCESS"))
						{
						Connection conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.system.UserLogin.getLogin(key=" + strKey + ")");
						try
							{
							context = ExternalUserContext.tryLogin(conn, strs[1], norian.math.Integer.parse(strs[2]), norian.math.Integer.parse(strs[3]), strHost);
							count(context);
							}
						finally
							{
							DatabaseConnector.getInstance().close(conn);
							}
						}
			}
		}
	return context;
	}
public void logout(UserContext context)
	{
	}
/**
 * Returns "USER" when exactly one row matches the email's user by raw or getPass1 password and
 * that user is active, not terminated and holds the "WWW" token. Otherwise it tries a contact with
 * that email and web password.
 */
public String getUserOrContact(Connection conn, String strEmailAddress, String strPassword) throws SQLException
	{
	String strAccountType = null;
	boolean bMatchedUser = false;
	String strUserID = SQL.getString(conn, "SELECT UserID " +
													" FROM CHSC_USERS " +	
													" WHERE (SELECT COUNT(*) " + 
														" FROM CHSC_USER_PHONE " +
														" WHERE CHSC_USER_PHONE.UserID = CHSC_USERS.UserID " +
														" AND CHSC_USER_PHONE.Kind ='EMail' " + 
														" AND CHSC_USER_PHONE.PhoneNumber = " + DBObject.quote(conn,strEmailAddress)+
														") > 0" );
	if(!NString.isBlank(strUserID))
		{
		bMatchedUser = true;
		String strPass1 = CHSC_USERS.getPass1(strUserID,strPassword);
		String strQuery = "SELECT COUNT(*) as TheCount " +
					"FROM CHSC_USERS a, CHSC_USERTOKENS b " +
					"WHERE a.USERID = " + DBObject.quote(conn, strUserID)+
					" AND ( (a.PASSWORD = " + DBObject.quote(conn, strPassword) + " AND a.NOPASSWORD= 'N') " +
					" OR  (a.PASSWORD = "+ DBObject.quote(conn, strPass1) + " AND a.NOPASSWORD= 'N') ) " +
					" AND a.USERID = b.USERID " +
					" AND a.ACTIVE = 'Y' " +
					" AND (a.TERMINATIONDATE IS NULL OR a.TERMINATIONDATE > " + DBObject.quote(conn, DBObject.getDBTime(conn))+")"+
					" AND b.TOKEN = 'WWW'";

		int nValue = SQL.getInt(conn, strQuery );
		if(nValue == 1)
			strAccountType = TYPE_USER;
		}
	if(strAccountType == null)
		{
		int nContact = SQL.getInt(conn, "SELECT CONTACTID " +
									"FROM CHSC_CONTACTS " +
									" WHERE (SELECT COUNT(*) " +
										" FROM CHSC_CONTACT_PHONE " +
										" WHERE CHSC_CONTACT_PHONE.DBID = CHSC_CONTACTS.DBID " +
										" AND CHSC_CONTACT_PHONE.ContactID = CHSC_CONTACTS.ContactID " +
										" AND CHSC_CONTACT_PHONE.Kind ='EMail' " +
										" AND CHSC_CONTACT_PHONE.PhoneNumber = " + DBObject.quote(conn,strEmailAddress)+") > 0" +
										" AND WebPassword = " + DBObject.quote(conn, strPassword) );
			if(nContact > 0)
				strAccountType = TYPE_CONTACT;
		}
	// An email that matched a user but failed the password checks still reports USER when no
	// contact matched, so the agency login path handles the failure.
	if( strAccountType == null && bMatchedUser)
		strAccountType = TYPE_USER;
	// Commits to end the read-only transaction before the connection is reused for the login
	// itself.
	conn.commit();
	return strAccountType;
	}
}
