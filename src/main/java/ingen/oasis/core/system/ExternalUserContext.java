/*
 * Represents a logged-in external contact as a UserContext backed by one JDBC connection. The
 * static login methods check the contact's web expiry, record login times, build the context, and
 * then reject contacts whose distributor is missing or inactive. The constructor resolves the
 * default web territory, its location, the manufacturer and the distributor. It then either
 * reloads and updates an existing contact session or creates a new one, saves it and commits.
 * startTransaction and close share a depth counter, so nested try-with-resources blocks reuse the
 * connection and only the outermost close releases it. Function access is always denied; notify
 * and launch route output to a dialog, session preferences or the log, depending on the mode.
 */
package ingen.oasis.core.system;

import ingen.oasis.core.exceptions.HardStop;
import ingen.oasis.core.preferences.ContactArea;
import ingen.oasis.core.preferences.ContactSessionArea;
import ingen.oasis.core.preferences.GlobalArea;
import ingen.oasis.core.preferences.OSW_SESSION_CONTACT;
import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.core.preferences.OldGlobalArea;
import ingen.oasis.interapp.Launcher;
import ingen.oasis.interapp.supervisor.CS;

import istad.chs.CHSC_SOFTWARE;
import istad.chs.DBLogin;
import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_LOCATION;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.sql.RawConnect;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import norian.cd.ICDContext;
import norian.cd.ds.CDJdbcContext;
import norian.pref.IArea;
import norian.swing.Message;
import norian.util.DateUtil;
import norian.util.NString;
import norian.web.widgets.PageContext;

public class ExternalUserContext implements UserContext
{
	protected Connection		conn;
	protected ICDContext		cdcontext;
	CHSC_CONTACTS				cnt;
	OSW_SESSION_CONTACT			session			= null;
	protected CHSC_TERRITORY		territory		= null;
	protected CHSC_LOCATION		location		= null;
	protected CHSC_MANUFACTURERS	mfg				= null;
	protected CHSC_DISTRIBUTORS	dist				= null;
	/**
	 * Nesting depth shared by startTransaction and close; the connection is released only when
	 * close brings it back to zero.
	 */
	int							nTransactionDepth	= 0;
	CHSC_SOFTWARE				software;
	protected ExternalUserContext()
			{
			}
	/**
	 * Takes over conn and leaves it open. An nSessionID above zero reloads and updates that stored
	 * session; zero or below creates a new one. Everything ends in a single commit.
	 */
	public ExternalUserContext(Connection conn, CHSC_CONTACTS cnt, int nSessionID, String strHost) throws Exception
		{
		this.conn = conn;
		cdcontext = new CDJdbcContext(conn);
		this.cnt = cnt;
		software = CHSC_SOFTWARE.getVersion(conn);
		// The pre-increment keeps the try-with-resources close from releasing conn. Depth 0→1
		// here, startTransaction makes it 2, close drops it to 1 (commit only), and the decrement
		// below returns it to 0.
		nTransactionDepth++;
		try(UserContext context= this.startTransaction())
			{
			territory = CHSC_TERRITORY.getDefaultWebWorkgroup(context);
			}
		nTransactionDepth--;
		// With no default web workgroup, both territory and location stay null, so
		// getAssignedLocationID and getUserTerritoryID need a resolved territory.
		if(territory != null)
			location = CHSC_LOCATION.getLocation(conn, territory.getLocationID());
		mfg = cnt.getManufacturer(this);
		dist = cnt.getDistributor(this);
		if(nSessionID > 0)
			{
			session = OSW_SESSION_CONTACT.getContactSession(conn, cnt.getDBID(), cnt.getContactID(), nSessionID);
			// A session id that does not resolve for this contact aborts the login instead of
			// silently opening a new session.
			if(session == null)
					throw new HardStop("Session not found: " + nSessionID + " for contact " + cnt);
			session.setUpdateDate(getDBTime());
			session.setHitCount(session.getHitCount() + 1);
			}
		else
			{
			session = new OSW_SESSION_CONTACT(conn, cnt.getDBID(), cnt.getContactID());
			session.setCreateDate(getDBTime());
			session.setUpdateDate(getDBTime());
			session.setHitCount(1);
			session.setTerritoryID((territory == null) ? null : territory.getTerritoryID());
			session.setExternalHost("WEB: " + strHost);
			session.setStatus(OSW_SESSION_USER.STATUS_ACTIVE);
			}
		// The session row is saved and the triggers are set before the one commit that makes both
		// durable.
		session.save(conn);
		startTriggers(conn);
		conn.commit();
		}
	// Copy with its own new connection, used by cloneNewConnection()
	public ExternalUserContext(ExternalUserContext c) throws Exception
		{
		// Only the connection is new; territory, location, manufacturer, distributor, contact,
		// software and session are the same object references as the source. Depth starts at 0.
		this.conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.system.ExternalUserContext(copy)");
		cdcontext = new CDJdbcContext(conn);
		this.cnt = c.cnt;
		this.territory = c.territory;
		this.location = c.location;
		this.dist = c.dist;
		this.mfg = c.mfg;
		this.cnt = c.cnt;
		this.cnt = c.cnt;
		this.cnt = c.cnt;
		this.software = c.software;
		this.session = c.session;
		}
	@Override
	public String getDBID()
		{
		return software.getDatabaseID();
		}
	/**
	 * Returns null when the password is blank or no contact matches the email and password. A
	 * returned context keeps conn.
	 */
	public static ExternalUserContext try1stLogin(PageContext pc, Connection conn, String strEmail, String strPassword, String strHost) throws Exception
		{
		ExternalUserContext context = null;
		if(!StringExtras.isBlankNULL(strPassword))
			{
			CHSC_CONTACTS cntLogin = CHSC_CONTACTS_Factory.getInstance().getContactLoginAtom(conn, strEmail, strPassword);
			if(cntLogin != null)
				{
				// A null web expiry date counts as expired, the same as a date earlier than the
				// database clock.
				if(cntLogin.getWebExpiresOn() == null || cntLogin.getWebExpiresOn().before(DBObject.getDBTime(conn)))
					{
					throw new HardStop("Login expired. Please contact " + DBLogin.getSoftware(conn).getLIC_TO() + " to update your login");
					}
				// Reject a repeated login from the same host within 30 seconds of an active session
				OSW_SESSION_CONTACT currentSession = OSW_SESSION_CONTACT.getActiveUISession(conn, cntLogin.getDBID(), cntLogin.getContactID());
				if(currentSession != null)
					{
					String strCurrentHost = NString.replace(currentSession.getExternalHost(), "WEB: ", "");
					if(DateUtil.withinSeconds(30, DBObject.getDBTime(conn), currentSession.getCreateDate()))
						if(NString.equals(strCurrentHost, strHost))
							{
							// Request details are logged before the rejection is thrown.
							logEvent(pc, cntLogin.getDBID(), cntLogin.getContactID());
							throw new HardStop("Login attempt failed");
							}
					}
				// The previous login time shifts into the last-login slot before the current
				// database time is stored.
				cntLogin.setLastWebLogin(cntLogin.getThisWebLogin());
				cntLogin.setThisWebLogin(DBObject.getDBTime(conn));
				cntLogin.save(conn);
				// -1 makes the constructor create a fresh session rather than reuse one.
				context = new ExternalUserContext(conn, cntLogin, -1, strHost);
				CHSC_DISTRIBUTORS dist = cntLogin.getDistributor(context);
				// && binds tighter than ||, so this rejects a null distributor or one that is
				// neither active nor a parent. An inactive parent passes. The session is already
				// committed at this point.
				if(dist == null || !dist.isActive() && !dist.isParent())
					{
					throw new HardStop("Customer entry is not active (" + cntLogin.getDistributorID() + "). Please contact " + DBLogin.getSoftware(conn).getLIC_TO() + " to update your login");
					}
				}
			}
		return context;
		}
	/**
	 * Same checks as try1stLogin without the duplicate-host guard. It reuses nSessionID, and
	 * returns null when no contact has that DBID and id.
	 */
	public static ExternalUserContext tryLogin(Connection conn, String strDBID, int nCotactID, int nSessionID, String strHost) throws Exception
		{
		ExternalUserContext context = null;
		CHSC_CONTACTS cntLogin = CHSC_CONTACTS_Factory.getInstance().getContactAtom(conn, strDBID, nCotactID);
		if(cntLogin != null)
			{
			if(cntLogin.getWebExpiresOn() == null || cntLogin.getWebExpiresOn().before(DBObject.getDBTime(conn)))
				throw new HardStop("Login expired. Please contact " + DBLogin.getSoftware(conn).getLIC_TO() + " to update your login");
			cntLogin.setLastWebLogin(cntLogin.getThisWebLogin());
			cntLogin.setThisWebLogin(DBObject.getDBTime(conn));
			cntLogin.save(conn);
			context = new ExternalUserContext(conn, cntLogin, nSessionID, strHost);
			CHSC_DISTRIBUTORS dist = cntLogin.getDistributor(context);
			if(dist == null || ! dist.isActive() && ! dist.isParent())
				throw new HardStop("Customer entry is not active (" + cntLogin.getDistributorID() + "). Please contact " + DBLogin.getSoftware(conn).getLIC_TO() + " to update your login");
			}
		return context;
		}
	/**
	 * Enables trigger firing only on Sybase connections while the sync trigger is active, and
	 * commits that setting on its own.
	 */
	void startTriggers(Connection conn) throws SQLException
		{
		if(RawConnect.isSybase(conn))
			if(CS.getInstance().isSyncTriggerActive(conn))
				{
				try(Statement stmt = conn.createStatement())
					{
					stmt.execute("SET OPTION fire_triggers = On");
					}
				conn.commit();
				}
		}
	/**
	 * The copy's depth becomes 1, so the caller's first close commits and releases the copy's own
	 * connection without touching this one.
	 */
	@Override
	public UserContext cloneNewConnection() throws Exception
		{
		UserContext c = new ExternalUserContext(this);
		return c.startTransaction();
		}
	/**
	 * Reacquires a connection if an outermost close has already released it. It returns this, so
	 * the caller's try-with-resources closes this same object.
	 */
	@Override
	synchronized public UserContext startTransaction() throws Exception
		{
		nTransactionDepth++;
		if(conn == null)
			{
			conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.system.ExternalUserContext.startTransaction()");
			cdcontext = new CDJdbcContext(conn);
			}
		return this;
		}

	/**
	 * Commits on every call but releases the connection only at depth zero. With depth 2, one
	 * close leaves 1 and the connection open; a second close leaves 0 and releases it. A commit
	 * failure is rethrown as IOException after the release attempt, while a release failure is
	 * only logged.
	 */
	@Override
	synchronized public void close() throws  IOException
		{
		if(nTransactionDepth > 0)
			nTransactionDepth--;
		IOException failure = null;
		if(conn != null)
			{
			try { conn.commit(); }
				catch (Exception ex) { Debug.log(ex); failure = new IOException(ex); }
			if(nTransactionDepth <= 0)
				{
				try 	{ DatabaseConnector.getInstance().close(conn); conn = null; cdcontext = null; }
				catch (Exception ex) { Debug.log(ex); }
				}
			}
		if(failure != null)
			throw failure;
		}
	@Override
	public String getFullName()
		{
		return cnt.getFullName();
		}
	@Override
	public String getContactDBID()
		{
		return cnt.getDBID();
		}
	@Override
	public int getContactID()
		{
		return cnt.getContactID();
		}
	@Override
	public CHSC_CONTACTS getContact()
		{
		return cnt;
		}
	/**
	 * External contacts hold no function rights, so every function and access type is refused.
	 */
	@Override
	public boolean hasAccess(int nFunctionID, int nAccessType)
		{
		return false;
		}
	public void tryAccess(int nFunctionID, int nAccessType) throws NoAccessException
		{
		throw new NoAccessException("No access for customer WWW login");
		}
	@Override
	public ICDContext getDBContext()
		{
		return cdcontext;
		}
	@Override
	public Connection getAnyConnection()
		{
		return conn;
		}
	@Override
	public void commit() throws SQLException
		{
		if(conn != null)
			conn.commit();
		}
	@Override
	public void rollback() throws SQLException
		{
		conn.rollback();
		}
	/**
	 * tryAccess always throws, so the null return is never reached.
	 */
	public Connection getConnection(int nFunctionID, int nAccessType) throws NoAccessException, SQLException
		{
		tryAccess(nFunctionID, nAccessType);
		return null;
		}
	@Override
	public Date getDBTime()
		{
		// Reads the clock from the database, so it needs an open connection.
		return DBObject.getDBTime(conn);
		}
	public String getCompanyName()
		{
		return cnt.getCompanyName();
		}
	@Override
		public boolean isAgencyUser()
			{
			return false;
			}
	@Override
		public boolean isManufacturerUser()
			{
			// True only when the contact had a manufacturer at construction time; isCustomerUser
			// does the same for the distributor.
			return mfg != null;
			}
	@Override
		public boolean isCustomerUser()
			{
			return dist != null;
			}
	public String getDistributorID()
		{
		return cnt.getDistributorID();
		}
	public CHSC_DISTRIBUTORS getDistributor()
		{
		return dist;
		}
	public String getManufacturerID()
		{
		return cnt.getManufacturerID();
		}
	public CHSC_MANUFACTURERS getManufacturer()
		{
		return mfg;
		}
	@Override
	public String getUserName()
		{
		// Builds a synthetic name from the contact's full name; getUserID and getUserDisplayID
		// return the same string.
		return "WWW (" + cnt.getFullName() + ")";
		}
	@Override
	public CHSC_USERS getUser()
		{
		// A null user is what UserLogin.count uses to key this login by contact rather than by
		// user id.
		return null;
		}
	@Override
	public String getUserID()
		{
		return "WWW (" + cnt.getFullName() + ")";
		}
	public String getUserDisplayID()
		{
		return "WWW (" + cnt.getFullName() + ")";
		}
	public String getSubmittalTag()
		{
		throw new UnsupportedOperationException("Not supported yet.");
		}
	@Override
	public boolean hasTerritoryAccess(String strTerritoryID)
		{
		return false;
		}
	public String getTerritoryIDAccessList()
		{
		return null;
		}
	@Override
		public String getAssignedTerritoryID()
			{
			return territory.getTerritoryID();
			}
		@Override
	public HashSet<String> getTerritoryIDAccessHashSet()
		{
		return null;
		}
	public String getAssignedLocationID()
		{
		return location.getLocationID();
		}
		@Override
		public CHSC_TERRITORY getAssignedTerritory()
			{
			return territory;
			}
	public CHSC_TERRITORY getUserTerritory()
		{
		return territory;
		}
	public String getUserTerritoryID()
		{
		return territory.getTerritoryID();
		}
	public CHSC_LOCATION getAssignedLocation()
		{
		return location;
		}
	@Override
	public int getSessionID()
		{
		// Returns -1 when no session exists.
		int n = -1;
		if(session != null)
			n = session.getSessionID();
		return n;
		}
	@Override
	public IArea getSessionPreferences(String strArea) throws Exception
		{
		// The area is keyed by contact DBID, contact id and session id, so values do not carry
		// across sessions.
		return new ContactSessionArea(this, cnt.getDBID(), cnt.getContactID(), session.getSessionID(), strArea);
		}
	@Override
	public IArea getUserPreferences(String strArea) throws Exception
		{
		return new ContactArea(this, cnt.getDBID(), cnt.getContactID(), strArea);
		}
	@Override
	public IArea getGlobalPreferences(String strArea) throws Exception
		{
		// A null area name selects OldGlobalArea; any other name selects GlobalArea. Either is
		// built inside a nested transaction so the depth stays balanced.
		IArea area = null;
		try(UserContext c = this.startTransaction())
			{
			if(strArea == null)
				area = new OldGlobalArea(c);
			else
				area = new GlobalArea(c, strArea);
			}
		return area;
		}
	@Override
	public void notify(Object oComponent, String strTitle, String strMessage)
		{
		// GUI mode shows a dialog. Web mode stores msg_title and msg_message in the "OASIS"
		// session area. Any other mode only logs.
		if(DBLogin.isGUI())
			Message.msg((Component) oComponent, strTitle, strMessage);
		else if(DBLogin.isWEB())
			{
			try
				{
				this.getSessionPreferences("OASIS").set("msg_title", strTitle);
				this.getSessionPreferences("OASIS").set("msg_message", strMessage);
				}
			catch(Exception exNotify)
				{
				norian.util.Debug.getInstance().log("Error sending message: " + exNotify);
				}
			}
		else
			norian.util.Debug.getInstance().log(strTitle + ": " + strMessage);
		}
	@Override
	public void notify(Object oComponent, String strTitle, Exception ex)
		{
		if(DBLogin.isGUI())
			Message.msg((Component) oComponent, strTitle, ex);
		else if(DBLogin.isWEB())
			{
			try
				{
				this.getSessionPreferences("OASIS").set("msg_title", strTitle);
				this.getSessionPreferences("OASIS").set("msg_message", ex.toString());
				}
			catch(Exception exNotify)
				{
				norian.util.Debug.getInstance().log("Error sending exception: " + exNotify);
				}
			}
		// These two log lines run in every mode, after any dialog or stored message.
		norian.util.Debug.getInstance().log(strTitle + ": " + ex);
		norian.util.Debug.getInstance().log(ex);
		}
	public void launch(Object oComponent, String strURI)
		{
		// Web mode records the URI under "launch" in the "OASIS" session area.
		if(DBLogin.isGUI())
			Launcher.getInstance().openPage((Component) oComponent, strURI);
		else if(DBLogin.isWEB())
			{
			try
				{
				this.getSessionPreferences("OASIS").set("launch", strURI);
				}
			catch(Exception exLaunch)
				{
				norian.util.Debug.getInstance().log("Error launching: " + exLaunch);
				}
			}
		else
			norian.util.Debug.getInstance().log("Unable to launch '" + strURI + "'");
		}
	public OSW_SESSION_CONTACT getSession()
		{
		return session;
		}
	/**
	 * Does nothing without a session. Otherwise it saves and commits through a nested transaction,
	 * which leaves the outer depth unchanged.
	 */
	public void setSessionToken(String strToken) throws Exception
		{
		if(session != null)
			try(UserContext c = this.startTransaction())
				{
				session.setToken(strToken);
				session.save(c.getAnyConnection());
				c.commit();
				}
		}
	public void setSessionExpiration(Date expireDate) throws Exception
		{
		if(session != null)
			try(UserContext c = this.startTransaction())
				{
				session.setExpirationDate(expireDate);
				session.save(c.getAnyConnection());
				c.commit();
				}
		}
	/**
	 * Logs the request's host, URL and query string. For each parameter it logs only the length of
	 * the value, never its content. A String[] gives one line per element, with a null element
	 * shown as 0 chars.
	 */
	public static void logEvent(PageContext pc, String strContactDBID, int nContactID)
		{
		norian.util.Debug.getInstance().log("--- ContactDBID: " + strContactDBID + " ContactID: " + nContactID + " attempted login within 1 minute threshold ---");
		norian.util.Debug.getInstance().log("Remote Host: " + pc.getRemoteAddr());
		norian.util.Debug.getInstance().log("Request URL: " + pc.getRequestURL());
		norian.util.Debug.getInstance().log("Query String: " + pc.getQueryString());
		HashMap hm = pc.getAllParameterValues();
		for(Object oKey : hm.keySet())
			if(hm.get(oKey) != null)
				if(hm.get(oKey) instanceof String[])
					{
					String[] strValues = (String[]) hm.get(oKey);
					for(String strVal : strValues)
						norian.util.Debug.getInstance().log("  Key=" + oKey + ", Value=(" + (strVal == null ? 0 : strVal.length()) + " chars)");
					}
				else
					norian.util.Debug.getInstance().log("  Key=" + oKey + ", Value=(" + hm.get(oKey).toString().length() + " chars)");
		}
	}
