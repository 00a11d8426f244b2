/*
 * Implements UserContext for unattended programs: one connection serves every call, access checks
 * always pass, and the user is the fixed BATCH identity with no contact, session or screen.
 * Transactions are a nesting counter: startTransaction raises it, each close lowers it and
 * commits, and at zero a copy made by cloneNewConnection gives back or closes its connection. The
 * default workgroup is read once on first use and feeds the company name, submittal tag and
 * location lookups. Lookup failures are logged and yield null or empty values instead of
 * exceptions.
 */
package ingen.oasis.batch.service;

import ingen.oasis.core.preferences.GlobalArea;
import ingen.oasis.core.preferences.OldGlobalArea;
import ingen.oasis.core.preferences.UserArea;
import ingen.oasis.core.preferences.UserSessionArea;
import ingen.oasis.core.system.DatabaseConnector;

import istad.chs.CHSC_SOFTWARE;
import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_LOCATION;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import norian.cd.ICDContext;
import norian.cd.ds.CDJdbcContext;
import norian.pref.IArea;
import norian.util.Debug;

/**
 * The context of a batch program: the installation itself working on one connection for the
 * whole run, with access to every application and workgroup. Each close of a transaction
 * commits; the connection stays open for the run.
 */
public class OASISUserContext implements UserContext
{
	public static final String USER_ID = "BATCH";

	/**
	 * Set only by the Database constructor; cloneNewConnection opens a fresh connection through
	 * it, and without it borrows one from the DatabaseConnector.
	 */
	Database db;
	Connection conn;
	ICDContext cdcontext;
	/**
	 * Set for a copy whose connection came from the DatabaseConnector and goes back there.
	 */
	boolean bPooled = false;
	/**
	 * Set for a copy whose connection was opened for it alone and is closed with it.
	 */
	boolean bOwnConnection = false;
	/**
	 * Depth of open transactions; it starts at zero, so a context made directly is outside any
	 * transaction until startTransaction is called.
	 */
	int nTransactionDepth = 0;
	CHSC_SOFTWARE software;
	CHSC_TERRITORY territory;
	/**
	 * Set before the lookup, so a failed or empty lookup is not repeated.
	 */
	boolean bTerritoryRead = false;

	public OASISUserContext(Database db) throws Exception
	{
		this(db.getConnection());
		// Assigned after the connection is opened and the software row read, so if either step
		// throws, no context is created.
		this.db = db;
	}

	public OASISUserContext(Connection conn) throws Exception
	{
		this.conn = conn;
		this.cdcontext = new CDJdbcContext(conn);
		// getDBID and getCompanyName treat a null software row as unknown.
		software = CHSC_SOFTWARE.getVersion(conn);
	}

	public String getDBID()
	{
		return (software == null) ? null : software.getDatabaseID();
	}

	/**
	 * A copy on a new connection of the same database, already in a transaction.
	 */
	public UserContext cloneNewConnection() throws Exception
	{
		OASISUserContext c;
		if (db != null)
		{
			c = new OASISUserContext(db);
			c.bOwnConnection = true;
		}
		else
		{
			c = new OASISUserContext(DatabaseConnector.getInstance().getDBContext("ingen.oasis.batch.service.OASISUserContext(copy)"));
			c.bPooled = true;
		}
		// The copy is returned at depth one, so its first close commits and releases its
		// connection.
		return c.startTransaction();
	}

	public synchronized UserContext startTransaction() throws Exception
	{
		nTransactionDepth++;
		return this;
	}

	public synchronized void close() throws IOException
	{
		// The depth never drops below zero; a close without a matching start still commits.
		if (nTransactionDepth > 0)
			nTransactionDepth--;
		try
		{
			// Each close commits, inner ones included, so work is committed at every close, not
			// held until the outermost one.
			conn.commit();
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			throw new IOException(ex);
		}
		finally
		{
			// Runs even when the commit failed, so a copy at depth zero still releases its
			// connection; a context that is not a copy keeps its connection open.
			if (nTransactionDepth == 0)
			{
				try
				{
					if (bPooled)
						DatabaseConnector.getInstance().close(conn);
					else if (bOwnConnection)
						conn.close();
				}
				catch (Exception ex)
				{
					Debug.getInstance().log(ex);
				}
			}
		}
	}

	public ICDContext getDBContext()
	{
		return cdcontext;
	}

	public Connection getAnyConnection()
	{
		return conn;
	}

	public Connection getConnection(int nApplication, int nMode) throws NoAccessException, SQLException
	{
		tryAccess(nApplication, nMode);
		return conn;
	}

	public void commit() throws SQLException
	{
		conn.commit();
	}

	public void rollback() throws SQLException
	{
		conn.rollback();
	}

	public Date getDBTime()
	{
		return DBObject.getDBTime(conn);
	}

	/**
	 * The installation may do everything.
	 */
	public boolean hasAccess(int nApplication, int nMode)
	{
		return true;
	}

	public void tryAccess(int nApplication, int nMode) throws NoAccessException
	{
		if (!hasAccess(nApplication, nMode))
			throw new NoAccessException("No access for " + getFullName());
	}

	public String getFullName()
	{
		return "OASIS Batch";
	}

	public String getCompanyName()
	{
		CHSC_TERRITORY trty = getAssignedTerritory();
		// Uses the workgroup's mail name, else the licensee from the software row, else an empty
		// string.
		return (trty == null) ? ((software == null) ? "" : software.getLIC_TO()) : trty.getMailName();
	}

	public String getContactDBID() { return null; }
	public int getContactID() { return -1; }
	public CHSC_CONTACTS getContact() { return null; }
	public boolean isAgencyUser() { return true; }
	public boolean isManufacturerUser() { return false; }
	public boolean isCustomerUser() { return false; }
	public String getDistributorID() { return null; }
	public CHSC_DISTRIBUTORS getDistributor() { return null; }
	public String getManufacturerID() { return null; }
	public CHSC_MANUFACTURERS getManufacturer() { return null; }
	public String getUserName() { return getFullName(); }
	public CHSC_USERS getUser() { return null; }
	public String getUserID() { return USER_ID; }
	public String getUserDisplayID() { return USER_ID; }

	public String getSubmittalTag()
	{
		CHSC_TERRITORY trty = getAssignedTerritory();
		// Gives "Footer" when there is no default workgroup.
		return (trty == null) ? "Footer" : trty.getSubmittalTag();
	}

	public boolean hasTerritoryAccess(String strTerritoryID)
	{
		return true;
	}

	/**
	 * Every workgroup, quoted for an IN list.
	 */
	public String getTerritoryIDAccessList()
	{
		StringBuilder sb = new StringBuilder();
		// Each ID is quoted and joined with a comma and a space; with no workgroups the result is
		// an empty string.
		for (String str : getTerritoryIDAccessHashSet())
		{
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(DBObject.quote(str));
		}
		return sb.toString();
	}

	public HashSet<String> getTerritoryIDAccessHashSet()
	{
		try
		{
			// Queries every workgroup on each call; a failed query is logged and gives an empty
			// set.
			return new HashSet<String>(Arrays.asList(SQL.getStringArray(conn, "SELECT TerritoryID FROM CHSC_TERRITORY")));
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			return new HashSet<String>();
		}
	}

	/**
	 * The installation's default web workgroup, read once.
	 */
	public CHSC_TERRITORY getAssignedTerritory()
	{
		if (!bTerritoryRead)
		{
			bTerritoryRead = true;
			try
			{
				// Passes this context, so the lookup runs on the batch connection.
				territory = CHSC_TERRITORY.getDefaultWebWorkgroup(this);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		return territory;
	}

	public String getAssignedTerritoryID()
	{
		CHSC_TERRITORY trty = getAssignedTerritory();
		return (trty == null) ? null : trty.getTerritoryID();
	}

	public String getAssignedLocationID()
	{
		CHSC_TERRITORY trty = getAssignedTerritory();
		return (trty == null) ? null : trty.getLocationID();
	}

	public CHSC_TERRITORY getUserTerritory()
	{
		return getAssignedTerritory();
	}

	public String getUserTerritoryID()
	{
		return getAssignedTerritoryID();
	}

	public CHSC_LOCATION getAssignedLocation()
	{
		CHSC_TERRITORY trty = getAssignedTerritory();
		try
		{
			// Queries the location on each call; gives null when there is no workgroup or the
			// lookup fails.
			return (trty == null) ? null : CHSC_LOCATION.getLocation(conn, trty.getLocationID());
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}

	/**
	 * A batch run has no session.
	 */
	public int getSessionID()
	{
		return -1;
	}

	public IArea getSessionPreferences(String strArea) throws Exception
	{
		// Session preferences are keyed by the BATCH user and session -1.
		return new UserSessionArea(this, USER_ID, getSessionID(), strArea);
	}

	public IArea getUserPreferences(String strArea) throws Exception
	{
		return new UserArea(this, USER_ID, strArea);
	}

	public IArea getGlobalPreferences(String strArea) throws Exception
	{
		// A null area selects OldGlobalArea; any other name gives a GlobalArea for that area.
		if (strArea == null)
			return new OldGlobalArea(this);
		return new GlobalArea(this, strArea);
	}

	/**
	 * A batch run has no screen: messages go to the log.
	 */
	public void notify(Object oComponent, String strTitle, String strMessage)
	{
		Debug.getInstance().log(strTitle + ": " + strMessage);
	}

	public void notify(Object oComponent, String strTitle, Exception ex)
	{
		Debug.getInstance().log(strTitle + ": " + ex);
		Debug.getInstance().log(ex);
	}

	public void launch(Object oComponent, String strURI)
	{
		Debug.getInstance().log("Unable to launch '" + strURI + "'");
	}
}
