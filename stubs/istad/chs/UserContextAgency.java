// Stand-in for the istad.chs library: the context of an agency user on one connection, for the desktop program and batch jobs.
package istad.chs;

import ingen.oasis.core.preferences.GlobalArea;
import ingen.oasis.core.preferences.OldGlobalArea;
import ingen.oasis.core.preferences.OldUserArea;
import ingen.oasis.core.preferences.UserArea;
import ingen.oasis.core.preferences.UserSessionArea;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_LOCATION;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USERTERRITORYACCESS;
import istad.sql.DBObject;

import java.awt.Component;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;

import javax.swing.JOptionPane;

import norian.cd.ICDContext;
import norian.cd.ds.CDJdbcContext;
import norian.pref.IArea;
import norian.util.Debug;

public class UserContextAgency implements UserContext
{
	Connection conn;
	ICDContext cdcontext;
	CHSC_USERS user;
	CHSC_TERRITORY territory = null;
	CHSC_LOCATION location = null;
	HashSet<String> hsAccess = new HashSet<String>();
	String strAccess = "";
	int nTransactionDepth = 0;
	/** A context of cloneNewConnection takes its connection from the pool and gives it back when its last transaction ends. */
	boolean bOwnConnection = false;
	boolean bAutoCommit;

	/**
	 * The context of strUserID on conn; the connection commits every statement when bAutoCommit, else on commit().
	 */
	public UserContextAgency(Connection conn, String strUserID, boolean bAutoCommit) throws SQLException
	{
		this.conn = conn;
		this.bAutoCommit = bAutoCommit;
		conn.setAutoCommit(bAutoCommit);
		cdcontext = new CDJdbcContext(conn);
		user = CHSC_USERS.getUserAtom(conn, strUserID);
		if (user == null)
			throw new SQLException("No user " + strUserID);
		territory = CHSC_TERRITORY.getTerritory(this, user.getTerritoryID());
		if (territory != null)
			location = CHSC_LOCATION.getLocation(conn, territory.getLocationID());
		for (String strID : CHSC_USERTERRITORYACCESS.getAccessableTerritories(this, conn))
			hsAccess.add(strID);
		for (String strID : hsAccess)
			strAccess += (strAccess.isEmpty() ? "" : ", ") + DBObject.quote(strID);
	}

	public String getDBID()
	{
		try
		{
			CHSC_SOFTWARE software = DBLogin.getSoftware(conn());
			return software == null ? null : software.getDatabaseID();
		} catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}

	/**
	 * The same user on a connection of its own from the login's pool, in a transaction: closing it
	 * gives the connection back.
	 */
	public UserContext cloneNewConnection() throws Exception
	{
		UserContextAgency context = new UserContextAgency(DBLogin.getTestConnection(), user.getUserID(), bAutoCommit);
		context.bOwnConnection = true;
		return context.startTransaction();
	}

	public synchronized UserContext startTransaction() throws Exception
	{
		nTransactionDepth++;
		return this;
	}

	/**
	 * Ends a transaction begun with startTransaction and commits it; a context of cloneNewConnection
	 * gives its connection back to the pool when no transaction is left, and takes another when used again.
	 */
	public synchronized void close() throws IOException
	{
		if (nTransactionDepth > 0)
			nTransactionDepth--;
		try
		{
			if (conn != null && !conn.getAutoCommit())
				conn.commit();
			if (conn != null && bOwnConnection && nTransactionDepth == 0)
			{
				conn.close();
				conn = null;
			}
		} catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	/** The context's connection, taken from the pool again after close gave it back. */
	synchronized Connection conn() throws SQLException
	{
		if (conn == null)
		{
			try
			{
				conn = DBLogin.getTestConnection();
			} catch (Exception ex)
			{
				throw new SQLException(ex.getMessage(), ex);
			}
			conn.setAutoCommit(bAutoCommit);
			cdcontext = new CDJdbcContext(conn);
		}
		return conn;
	}

	public ICDContext getDBContext()
	{
		try
		{
			conn();
		} catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		return cdcontext;
	}

	public Connection getAnyConnection()
	{
		try
		{
			return conn();
		} catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}

	public Connection getConnection(int nApplication, int nMode) throws NoAccessException, SQLException
	{
		tryAccess(nApplication, nMode);
		return conn();
	}

	public void commit() throws SQLException
	{
		if (!conn().getAutoCommit())
			conn.commit();
	}

	public void rollback() throws SQLException
	{
		if (!conn().getAutoCommit())
			conn.rollback();
	}

	public Date getDBTime()
	{
		return DBObject.getDBTime(getAnyConnection());
	}

	public boolean hasAccess(int nApplication, int nMode)
	{
		try
		{
			return user.hasAccess(conn(), nApplication, nMode);
		} catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return false;
		}
	}

	public void tryAccess(int nApplication, int nMode) throws NoAccessException
	{
		if (!hasAccess(nApplication, nMode))
			throw new NoAccessException(nApplication);
	}

	public String getFullName()
	{
		return user.getFullName();
	}

	public String getCompanyName()
	{
		return territory == null ? getAssignedTerritoryID() : territory.getMailName();
	}

	public String getContactDBID()
	{
		return null;
	}

	public int getContactID()
	{
		return -1;
	}

	public CHSC_CONTACTS getContact()
	{
		return null;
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

	public String getUserName()
	{
		return user.getFirstName() + ' ' + user.getLastName();
	}

	public CHSC_USERS getUser()
	{
		return user;
	}

	public String getUserID()
	{
		return user.getUserID();
	}

	public String getUserDisplayID()
	{
		return user.getDisplayID();
	}

	public String getSubmittalTag()
	{
		return territory == null ? "Footer" : territory.getSubmittalTag();
	}

	public boolean hasTerritoryAccess(String strTerritoryID)
	{
		return hsAccess.contains(strTerritoryID);
	}

	public String getTerritoryIDAccessList()
	{
		return strAccess;
	}

	public HashSet<String> getTerritoryIDAccessHashSet()
	{
		return hsAccess;
	}

	public String getAssignedTerritoryID()
	{
		return territory == null ? null : territory.getTerritoryID();
	}

	public String getAssignedLocationID()
	{
		return location == null ? null : location.getLocationID();
	}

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
		return user.getTerritoryID();
	}

	public CHSC_LOCATION getAssignedLocation()
	{
		return location;
	}

	/**
	 * This context keeps no session row: -1.
	 */
	public int getSessionID()
	{
		return -1;
	}

	public IArea getSessionPreferences(String strArea) throws Exception
	{
		return new UserSessionArea(this, user.getUserID(), getSessionID(), strArea);
	}

	public IArea getUserPreferences(String strArea) throws Exception
	{
		return strArea == null ? new OldUserArea(this, user.getUserID()) : new UserArea(this, user.getUserID(), strArea);
	}

	public IArea getGlobalPreferences(String strArea) throws Exception
	{
		return strArea == null ? new OldGlobalArea(this) : new GlobalArea(this, strArea);
	}

	public void notify(Object oComponent, String strTitle, String strMessage)
	{
		if (DBLogin.isGUI() && !java.awt.GraphicsEnvironment.isHeadless())
			JOptionPane.showMessageDialog((Component) oComponent, strMessage, strTitle, JOptionPane.INFORMATION_MESSAGE);
		else
			Debug.getInstance().log(strTitle + ": " + strMessage);
	}

	public void notify(Object oComponent, String strTitle, Exception ex)
	{
		Debug.getInstance().log(ex);
		notify(oComponent, strTitle, String.valueOf(ex.getMessage()));
	}

	/**
	 * The library opens no pages itself; the URI is logged for the program to pick up.
	 */
	public void launch(Object oComponent, String strURI)
	{
		Debug.getInstance().log("Unable to launch '" + strURI + "'");
	}
}
