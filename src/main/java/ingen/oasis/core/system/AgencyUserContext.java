/*
 * Holds one agency user's database state: a JDBC connection with a nesting count, the user's
 * record, their assigned territory and location, the territory IDs they may reach, and a persisted
 * session row. The static login methods check lock status, credentials and the access kind before
 * they build a context. The constructor loads the access list, then creates or updates the session
 * row and commits. Callers wrap database work in startTransaction() with try-with-resources;
 * close() commits each time and gives the connection back only when the count returns to zero.
 * Preference, notify and launch helpers store values in session preferences when running on the
 * web.
 */
package ingen.oasis.core.system;

import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.awi.FeatureRegistry;
import ingen.oasis.core.awi.nww.login.LoginUtil;
import ingen.oasis.core.exceptions.HardStop;
import ingen.oasis.core.preferences.GlobalArea;
import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.core.preferences.OldGlobalArea;
import ingen.oasis.core.preferences.OldUserArea;
import ingen.oasis.core.preferences.UserArea;
import ingen.oasis.core.preferences.UserSessionArea;
import ingen.oasis.core.session.BCThereAreThieves;
import ingen.oasis.core.session.LicenseViewer;
import ingen.oasis.core.session.SESSION_ACTIVITY;
import ingen.oasis.interapp.Launcher;
import ingen.oasis.interapp.logging.LogEvent;

import istad.chs.CHSC_SOFTWARE;
import istad.chs.DBLogin;
import istad.chs.NoAccessException;
import istad.chs.NoLicenseException;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_LOCATION;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.sql.SQL;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.ImageIcon;

import norian.cd.ICDContext;
import norian.cd.ds.CDJdbcContext;
import norian.pref.IArea;
import norian.swing.Message;
import norian.web.widgets.PageContext;

public class AgencyUserContext implements UserContext
{
	/**
	 * Number of startTransaction calls not yet matched by close; the connection is released when
	 * this returns to zero.
	 */
	int nTransactionDepth=0;
	protected Connection conn;
	protected ICDContext cdcontext;
	protected CHSC_USERS user=null;
	protected CHSC_TERRITORY territory=null;
	protected CHSC_LOCATION location=null;
	SESSION_ACTIVITY sa;
	OSW_SESSION_USER session;
	protected HashMap hashBits = new HashMap();
	protected ImageIcon icTitle=null;
	protected ImageIcon icFooter=null;
	/**
	 * Holds the user's assigned territory ID plus every TerritoryID from CHSC_UserTerritoryAccess;
	 * strAccess holds the same IDs, each quoted and comma-separated.
	 */
	protected HashSet<String> hsAccess = new HashSet<String>();
	protected String strAccess = "";
	CHSC_SOFTWARE software;

	public Connection getAnyConnection()
	{
		return conn;
	}

	@Override
	public ICDContext getDBContext()
	{
		return cdcontext;
	}

	/**
	 * Opens a connection only when none is held, so nested calls share one connection and one
	 * CDJdbcContext. Returning this lets try-with-resources call close() on the same object.
	 * Example: depth 0 with no connection goes to 1 and opens one; a nested call goes to 2 and
	 * reuses it.
	 */
	public synchronized UserContext startTransaction() throws Exception
	{
		nTransactionDepth++;
		if (conn == null)
		{
			conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.system.AgencyUserContext.startTransaction()");
			cdcontext = new CDJdbcContext(conn);
		}
		return this;
	}

	/**
	 * Commits on every close, nested or not, so an inner close also commits the outer caller's
	 * work so far. The depth never drops below zero. At zero the connection is handed back and
	 * cleared even if the commit failed. A commit failure is rethrown as IOException after that
	 * step; a release failure is only logged.
	 */
	public synchronized void close() throws IOException
	{
		if (nTransactionDepth > 0)
			nTransactionDepth--;
		IOException failure = null;
		if (conn != null)
		{
			try
			{
				conn.commit();
			} catch (Exception ex)
			{
				Debug.log(ex);
				failure = new IOException(ex);
			}
			if (nTransactionDepth <= 0)
			{

                try
				{
					DatabaseConnector.getInstance().close(conn);
					conn = null;
					cdcontext = null;
				} catch (Exception ex)
				{
					Debug.log(ex);
				}
			}
		}
		if (failure != null)
			throw failure;
	}

	@Override
	public String getContactDBID()
	{
		return null;
	}

	@Override
	public int getContactID()
	{
		return -1;
	}

	/**
	 * Opens its own connection but shares the same user, territory, location, access set, string
	 * list, session and software objects with the original. Depth starts at 0.
	 */
	AgencyUserContext(AgencyUserContext old) throws Exception
	{
		conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.system.AgencyUserContext(copy)");
		cdcontext = new CDJdbcContext(conn);
		user=old.user;
		territory=old.territory;
		location=old.location;
		hashBits = old.hashBits;
		hsAccess = old.hsAccess;
		strAccess = old.strAccess;
		session = old.session;
		software = old.software;
	}
	@Override
	public CHSC_CONTACTS getContact()
	{
		return null;
	}

	/**
	 * Outside web mode a license session must exist for the user. If it is missing, the license
	 * viewer is shown and the check runs once more, then NoLicenseException(-1) is thrown. The
	 * connection is taken with depth 0, so the first close() after any nested transaction releases
	 * it.
	 */
	public AgencyUserContext(Connection conn, String strUserID, int nSessionID, int nAccess, String strHost) throws SQLException, NoLicenseException
	{
		this.conn = conn;
		this.cdcontext = new CDJdbcContext(conn);
		if (!DBLogin.isWEB())
		{
			if (!BCThereAreThieves.getInstance(conn).hasSession(conn, strUserID))
			{
				LicenseViewer.activate(null, conn, new NoLicenseException(-1));
				if (!BCThereAreThieves.getInstance(conn).hasSession(conn, strUserID))
					throw new NoLicenseException(-1);
			}
		}
		user = CHSC_USERS.getUserAtom(conn, strUserID);
		// The territory may be null; the location is only looked up when a territory was found.
		territory = CHSC_TERRITORY.getTerritory(this, user.getTerritoryID());
		if (territory != null)
			location = CHSC_LOCATION.getLocation(conn, territory.getLocationID());
		// The assigned territory is added first, so the user can always reach it even with no rows
		// in the access table.
		hsAccess.add(user.getTerritoryID());
		String[] strs = SQL.getStringArray(conn,
				" SELECT TerritoryID " +
						" FROM CHSC_UserTerritoryAccess " +
						" WHERE UserID = " + DBObject.quote(user.getUserID()));
		for (String s2 : strs)
			hsAccess.add(s2);
		// Joins the set into strAccess; HashSet order is unspecified, so the order of the list is
		// arbitrary. Example: {A, B} gives quote(A) + ", " + quote(B).
		boolean bFirst = true;
		for (String s2 : hsAccess)
		{
			if (bFirst)
			{
				strAccess = DBObject.quote(s2);
				bFirst = false;
			} else
				strAccess += ", " + DBObject.quote(s2);
		}
		software = CHSC_SOFTWARE.getVersion(conn);
		sa = SESSION_ACTIVITY.getSession(conn, strUserID);

		// A positive session ID resumes that stored row, bumping its update date and hit count.
		// When no row is found or the ID is 0 or less, a new row is built below.
		if (nSessionID > 0)
		{
			session = OSW_SESSION_USER.getUserSession(conn, strUserID, nSessionID);
			if (session != null)
			{
				session.setUpdateDate(getDBTime());
				session.setHitCount(session.getHitCount() + 1);
			}
		}
		if (session == null)
		{
			session = new OSW_SESSION_USER(conn, strUserID);
			session.setCreateDate(getDBTime());
			session.setUpdateDate(getDBTime());
			session.setHitCount(1);
			session.setTerritoryID(user.getTerritoryID());
			// Keeps the caller's ID when a requested session row was not found.
			if (nSessionID > 0)
				session.setSessionID(nSessionID);
			// Access codes 1 to 4 give GUI, WEB, API and BKGND prefixes; any other value gives
			// UNK. Only web (2) and API (3) set a token kind and mark the row active.
			switch (nAccess)
			{
				default:
					session.setExternalHost("UNK: " + strHost);
					break;
				case 1:
				session.setExternalHost("GUI: " + strHost);
					break;
				case 2:
					session.setExternalHost("WEB: " + strHost);
					session.setTokenKind(OSW_SESSION_USER.TOKEN_KIND_USER);
					session.setStatus(OSW_SESSION_USER.STATUS_ACTIVE);
					break;
				case 3:
					session.setExternalHost("API: " + strHost);
					session.setTokenKind(OSW_SESSION_USER.TOKEN_KIND_API);
					session.setStatus(OSW_SESSION_USER.STATUS_ACTIVE);
					break;
				case 4:
					session.setExternalHost("BKGND: " + strHost);
					break;
			}
		}
		// Saves and commits both new and resumed rows before the constructor returns.
		session.save(conn);
		conn.commit();
	}
	public String getDBID()
	{
		return software.getDatabaseID();
	}

	public SESSION_ACTIVITY getSessionActivity()
	{
		return sa;
	}


	/**
	 * Uses the territory's mail name; without a territory the fallback ID is also null.
	 */
	public String getCompanyName()
	{
		if (getAssignedTerritory()!=null)
			return getAssignedTerritory().getMailName();
		return getAssignedTerritoryID();
	}


	public String getFullName()
	{
		return user.getFullName();
	}
	public boolean isAgencyUser()
	{
		return true;
	}
	public boolean isManufacturerUser()
	{
		return false;
	}
	public boolean isCustomerUser()
	{
		return false;
	}
	public String getDistributorID()
	{
		return null;
	}
	public CHSC_DISTRIBUTORS getDistributor()
	{
		return null;
	}
	public String getManufacturerID()
	{
		return null;
	}
	public CHSC_MANUFACTURERS getManufacturer()
	{
		return null;
	}
	/**
	 * Runs in a nested transaction so a connection exists for the check. Any exception, including
	 * a failed connection, maps to false, which tryAccess turns into NoAccessException.
	 */
	public boolean hasAccess(int nApp, int nMode)
	{
		try
		{
			try (UserContext context = startTransaction())
			{
				return user.hasAccess(context.getAnyConnection(), nApp, nMode);
			}
		} catch (Exception ex)
		{
			return false;
		}
	}

	public Date getDBTime()
	{
		return DBObject.getDBTime(getAnyConnection());
	}

	/**
	 * The connection is returned after hasAccess has closed its nested transaction. It is only
	 * non-null when the caller is already inside startTransaction.
	 */
	public Connection getConnection(int nApplication, int nMode) throws NoAccessException, SQLException
	{
		tryAccess(nApplication, nMode);
		return getAnyConnection();
	}

	public void tryAccess(int nApp, int nMode) throws NoAccessException
	{
		if (!hasAccess(nApp, nMode))
			throw new NoAccessException(nApp);
	}

	/**
	 * Joins first and last name with one space, or returns "none" when no user is held.
	 */
	public String getUserName()
	{
		getUserID();
		if (user != null)
			return user.getFirstName() + ' ' + user.getLastName();
		else
			return "none";
	}
	public CHSC_USERS getUser()
	{
		return user;
	}
	public String getUserID()
	{
		return getUser().getUserID();
	}
	public String getUserDisplayID()
	{
		return getUser().getDisplayID();
	}
	public String getSubmittalTag()
	{
		// "Footer" is the tag used when the user has no territory.
		if (territory==null)
			return "Footer";
		return territory.getSubmittalTag();
	}
	public boolean hasTerritoryAccess(String strTerritoryID)
	{
		// Exact string match against the access set built in the constructor.
		return hsAccess.contains(strTerritoryID);
	}
	public String getTerritoryIDAccessList()
	{
		return strAccess;
	}
	public HashSet<String> getTerritoryIDAccessHashSet()
	{
		// Returns the live set that copies made with cloneNewConnection also share.
		return hsAccess;
	}
	public String getAssignedTerritoryID()
	{
		if (getAssignedTerritory()==null)
			return null;
		return getAssignedTerritory().getTerritoryID();
	}
	public String getUserTerritoryID()
	{
		return getAssignedTerritoryID();
	}
	public String getAssignedLocationID()
	{
		if (getAssignedLocation()==null)
			return null;
		return getAssignedLocation().getLocationID();
	}
	public CHSC_TERRITORY getAssignedTerritory()
	{
		return territory;
	}
	public CHSC_TERRITORY getUserTerritory()
	{
		return territory;
	}
	public CHSC_LOCATION getAssignedLocation()
	{
		return location;
	}

//	Login by e-mail address and password for O4 web or API access
	public static AgencyUserContext try1stLogin(PageContext pc, Connection conn, String strEmail, String strPassword, int nAccess, String strHost, boolean bCountAttempt) throws Exception
	{
		// Returns null for a blank password, an unknown e-mail, an inactive user, an access code
		// other than 2 or 3, or a wrong password when bCountAttempt is false.
		AgencyUserContext context = null;

		if (!StringExtras.isBlankNULL(strPassword))
		{
			// The e-mail is matched against CHSC_USER_PHONE rows of kind EMail.
			String strUserID = SQL.getString(conn, "SELECT UserID FROM CHSC_USER_PHONE  WHERE PhoneNumber = " + DBObject.quote(conn, strEmail) + " AND KIND='EMail' ");
			if (!StringExtras.isBlankNULL(strUserID))
			{
				// A locked account clears the bearer token and stops before any password check.
				if(LoginUtil.getInstance().isUserLocked(conn, strUserID))
				{
					pc.setBearerToken("", 0);
					throw new HardStop("User account is locked.\n\nContact an OASIS admin to unlock your account or contact OASIS Support for assistance at 555-0100.");
				}
				else
				{
					// Accepts either the raw password or the getPass1 value. The user must be
					// active, not past the termination date by database time, have NOPASSWORD 'N',
					// and have a WWW token row. The count must be exactly 1, so two WWW rows for
					// one user give 2 and follow the failed-password path.
					String strPass1 = CHSC_USERS.getPass1(strUserID, strPassword);
					String strQuery = "SELECT COUNT(*) as TheCount " +
							"FROM CHSC_USERS a, CHSC_USERTOKENS b " +
							"WHERE a.USERID = " + DBObject.quote(conn, strUserID) +
							" AND ( (a.PASSWORD = " + DBObject.quote(conn, strPassword) + " AND a.NOPASSWORD= 'N')  OR  " +
							"(a.PASSWORD = " + DBObject.quote(conn, strPass1) + " AND a.NOPASSWORD= 'N') )" +
							" AND a.USERID = b.USERID  " +
							"AND a.ACTIVE = 'Y'  " +
							"AND (a.TERMINATIONDATE IS NULL OR a.TERMINATIONDATE > " + DBObject.quote(conn, DBObject.getDBTime(conn)) + ") " +
							"AND b.TOKEN = 'WWW'";

					int nValue = SQL.getInt(conn, strQuery);

					// Ends the read transaction before branching on the result.
					conn.commit();

					if (nValue == 1) {
						// A match clears the failed-attempt counter before the context is built.
						LoginUtil.getInstance().resetLoginAttempts(conn, strUserID);

						CHSC_USERS user = CHSC_USERS.getUserAtom(conn, strUserID);
						if (user != null && user.isActive())
						{
							switch (nAccess)
							{
								case 2:
									if (user.hasO4UIAccess(conn))
									{
									int nActiveSessionCount = OSW_SESSION_USER.getActiveUniqueUISessionCount(conn, 14);
									norian.util.Debug.getInstance().log("Current Active User Session Count: " + nActiveSessionCount);
									boolean bContinueLogin = true;
										int nMaximumUserCount = FeatureRegistry.getInstance().getMaxUserCount();
										// -1 means no limit is set, and the check is skipped.
										// Otherwise, example: 10 active sessions and a limit of 10
										// gives 11 > 10, so a MaximumLoginsExceeded event is
										// logged.
										if (nMaximumUserCount == -1)
											norian.util.Debug.getInstance().log("Maximum user count not configured.");
										else
									if (nActiveSessionCount + 1 > nMaximumUserCount)
									{
										LogEvent.getInstance().logEvent(pc, null, "MaximumLoginsExceeded", "Maximum number of user logins exceeded for O4 tier.\n" +
											"DBID: " + SystemIntalizer.getDatabaseID() + "\n" +
											"Active: " + nActiveSessionCount + "\n" +
											"Max: " + nMaximumUserCount);
									}
									if (bContinueLogin)
									{
										// Passing -1 as the session ID always creates a new
										// session row.
										context = new AgencyUserContext(conn, strUserID, -1, nAccess, strHost);
									}
									else
									{
										throw new HardStop("Maximum number of user logins reached for your O4 tier.\n\nPlease contact OASIS support for more information.");
									}
								} else
										throw new HardStop("User does not have access to O4 Web");
										break;
								case 3:
									if (user.hasAnyO4(conn))
										context = new AgencyUserContext(conn, strUserID, -1, nAccess, strHost);
									else
										throw new HardStop("User does not have access to O4 API");
									break;
							}
						}
					} else
					{
						// Failed attempts count only when bCountAttempt is set. Past the limit the
						// user is locked, the bearer token is cleared and a lock e-mail is tried,
						// with failures only logged; then HardStop is thrown. Otherwise a plain
						// Exception carries the remaining-attempts text.
						if(bCountAttempt)
								{
									if(LoginUtil.getInstance().isMaxAttemptsExceeded(conn, strUserID))
									{	
										LoginUtil.getInstance().lockUser(conn, strUserID);
										pc.setBearerToken("", 0);
										
										try
										{
											CHSC_USERS user = CHSC_USERS.getUserAtom(conn, strUserID); 
											LoginUtil.getInstance().sendUserAccountLockedEmail(pc, strUserID, strEmail, user.getFullName());
										}
										catch(Exception ex)
										{
											norian.util.Debug.getInstance().log(ex);
										}
										
										throw new HardStop("User account is locked.\n\nContact an OASIS admin to unlock your account or contact OASIS Support for assistance.");
									}
									else
									{
										String strAttemptsRemaining = LoginUtil.getInstance().getNumberOfRemainingAttempts(conn, strUserID);
										throw new Exception("Incorrect password.\n\n" + strAttemptsRemaining);
									}
						}
					}
				}
			}
		}

		return context;
	}

//	Standard Login
	public static AgencyUserContext tryLogin(Connection conn, String strUserID, int nSessionID, int nAccess, String strHost) throws Exception
	{
		// Checks no password; it only checks the lock, that the user is active, and access kind 2
		// or 3. nSessionID is passed on, so an existing session row can be resumed. Other access
		// codes return null.
		AgencyUserContext context = null;
		if(LoginUtil.getInstance().isUserLocked(conn, strUserID))
		{
			throw new HardStop("User account is locked.\n\nContact an OASIS admin to unlock your account or contact OASIS Support for assistance at 555-0100.");
		}

		CHSC_USERS user = CHSC_USERS.getUserAtom(conn, strUserID);
		if (user != null && user.isActive())
		{
			switch (nAccess)
			{
				case 2:
					if (user.hasO4UIAccess(conn))
						context = new AgencyUserContext(conn, strUserID, nSessionID, nAccess, strHost);
					else
						throw new HardStop("User does not have access to O4 Web");
					break;
				case 3:
			if (user.hasAnyO4(conn))
						context = new AgencyUserContext(conn, strUserID, nSessionID, nAccess, strHost);
					else
						throw new HardStop("User does not have access to O4 API");
					break;
			}
		}
		return context;
	}

	public UserContext cloneNewConnection() throws Exception
	{
		// The copy holds depth 0 and a fresh connection, so startTransaction raises depth to 1
		// without opening another.
		UserContext c = new AgencyUserContext(this);
		return c.startTransaction();
	}
	public void commit() throws SQLException
	{
		// Does nothing when no connection is held; rollback below behaves the same way.
		if (conn!=null)
			getAnyConnection().commit();
	}
	public void rollback() throws SQLException
	{
		if (conn!=null)
			conn.rollback();
	}

	public int getSessionID()
	{
		// -1 means no session row is held.
		int n = -1;
		if (session != null)
			n = session.getSessionID();
		return n;
	}
	public IArea getSessionPreferences(String strArea) throws Exception
	{
		// The area is built inside a nested transaction; a session must be held, since its ID is
		// read.
		try (UserContext c = startTransaction())
		{
			return new UserSessionArea(c, user.getUserID(), session.getSessionID(), strArea);
		}
	}

	/**
	 * Cache for the unnamed global and user areas: each is built once per context and reused,
	 * while named areas are built fresh on every call.
	 */
	IArea areaGlobal = null;
	IArea areaUserGlobal = null;
	public IArea getUserPreferences(String strArea) throws Exception
	{
		IArea area = null;
		try (UserContext c = startTransaction())
		{
			if (strArea == null)
			{
				if (areaUserGlobal == null)
					areaUserGlobal = new OldUserArea(this, user.getUserID());
			    area = areaUserGlobal;
			} else
				area = new UserArea(c, user.getUserID(), strArea);
		}
		return area;
	}

	public IArea getGlobalPreferences(String strArea) throws Exception
	{
		IArea area3 = null;
		try (UserContext c = startTransaction())
		{
			if (strArea == null)
			{
				if (areaGlobal == null)
					areaGlobal = new OldGlobalArea(c);
			    area3 = areaGlobal;
			} else
				area3 = new GlobalArea(c, strArea);
		}
			return area3;
	}

	public void notify(Object oComponent, String strTitle, String strMessage)
	{
		// In GUI mode oComponent must be an AWT Component for the cast. On the web, title and
		// message go into session preferences; otherwise they are only logged. Each preference
		// call opens its own nested transaction.
		if (DBLogin.isGUI())
			Message.msg((Component) oComponent, strTitle, strMessage);
		else
		if (DBLogin.isWEB())
		{
			try
			{
				getSessionPreferences("OASIS").set("msg_title", strTitle);
				getSessionPreferences("OASIS").set("msg_message", strMessage);
			} catch (Exception ex2)
			{
				norian.util.Debug.getInstance().log("Error sending message: " + ex2);
			}
		} else
			norian.util.Debug.getInstance().log(strTitle + ": " + strMessage);
	}
	public void notify(Object oComponent, String strTitle, Exception ex)
	{
		// On the web the stack trace is stored as the message. Unlike the string version, the
		// exception is logged in every mode.
		if (DBLogin.isGUI())
			Message.msg((Component) oComponent, strTitle, ex);
		else
		if (DBLogin.isWEB())
		{
			try
			{
				getSessionPreferences("OASIS").set("msg_title", strTitle);
				getSessionPreferences("OASIS").set("msg_message", norian.util.Debug.getInstance().getStackTrace(ex));
			} catch (Exception ex2)
			{
				norian.util.Debug.getInstance().log("Error sending exception: " + ex2);
			}
		}
		norian.util.Debug.getInstance().log(strTitle + ": " + ex);
		norian.util.Debug.getInstance().log(ex);
	}

	public void launch(Object oComponent, String strURI)
	{
		// On the web the URI is stored under the key launch; in modes other than GUI or web it is
		// only logged.
		if (DBLogin.isGUI())
			Launcher.getInstance().openPage((Component) oComponent, strURI);
		else
		if (DBLogin.isWEB())
		{
			try
			{
				getSessionPreferences("OASIS").set("launch", strURI);
			} catch (Exception ex2)
			{
				norian.util.Debug.getInstance().log("Error launching: " + ex2);
			}
		} else
			norian.util.Debug.getInstance().log("Unable to launch '" + strURI + "'");
	}

	public OSW_SESSION_USER getSession()
	{
		return session;
	}
	
	public void setSessionToken(String strToken) throws Exception
	{
		// Does nothing without a session; the row is saved and committed in a nested transaction,
		// and close() commits again.
		if (session != null)
		{
			try (UserContext c = startTransaction())
			{
			session.setToken(strToken);
				session.save(c.getAnyConnection());
				c.commit();
		}
		}
	}

	public void setSessionExpiration(Date expireDate) throws Exception
	{
		if (session != null)
		{
			// Same pattern as setSessionToken, for the expiration date.
			try (UserContext c = startTransaction())
			{
				session.setExpirationDate(expireDate);
				session.save(c.getAnyConnection());
				c.commit();
			}
		}
	}


	public static void logEvent(PageContext pc, String strUserID)
	{
		norian.util.Debug.getInstance().log("--- UserID: " + strUserID + " attempted login within 1 minute threshold ---");
		norian.util.Debug.getInstance().log("Remote Host: " + pc.getRemoteAddr());
		norian.util.Debug.getInstance().log("Request URL: " + pc.getRequestURL());
		norian.util.Debug.getInstance().log("Query String: " + pc.getQueryString());

		// Parameter values are logged only by length, so their contents never reach the log. Null
		// values are skipped, and each element of a String array gets its own line.
		HashMap hm = pc.getAllParameterValues();

		for (Object oKey : hm.keySet())
		{
			if (hm.get(oKey) != null)
			{
				if (hm.get(oKey) instanceof String[])
				{
					for (String strVal : (String[]) hm.get(oKey))
						norian.util.Debug.getInstance().log("  Key=" + oKey + ", Value=" + (strVal == null ? "null" : "(" + strVal.length() + " chars)"));
				} else {
					norian.util.Debug.getInstance().log("  Key=" + oKey + ", Value=(" + hm.get(oKey).toString().length() + " chars)");
				}
			}
		}
	}


}
