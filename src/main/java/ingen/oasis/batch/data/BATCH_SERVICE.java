/*
 * Reads and writes host rows of BATCH_SERVICE keyed by IP address. An object built from an address
 * starts new, so save inserts; a row read by getRows updates in place. A caller looks the host up
 * by address, sets host name, state, versions and the renewal time, then saves. isActive compares
 * the stored renewal time with the database clock, so hosts whose own clocks differ are judged
 * alike.
 */
package ingen.oasis.batch.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * One row per host running OASIS services, by IP address. The host renews UpdateTime while it
 * runs; Server "Y" marks a host that runs batch jobs, with up to Processes jobs at once.
 */
public class BATCH_SERVICE
{
	/**
	 * A host that has not renewed its row for this long is no longer running.
	 */
	public static final int ACTIVE_MINUTES = 5;

	/**
	 * Callers append WHERE or ORDER BY text after the trailing space.
	 */
	static final String SELECT = "SELECT IPAddress, HostName, ServerState, Server, Processes, UpdateTime, SoftwareVersion, SoftwareRelease FROM BATCH_SERVICE ";

	boolean bNew = true;
	String strIPAddress;
	String strHostName;
	String strServerState;
	/**
	 * A new host starts as not a batch job server, allowed one process at a time.
	 */
	String strServer = "N";
	int nProcesses = 1;
	Date dateUpdate;
	String strSoftwareVersion;
	String strSoftwareRelease;

	public BATCH_SERVICE(String strIPAddress)
	{
		this.strIPAddress = strIPAddress;
	}

	BATCH_SERVICE(ResultSet res) throws SQLException
	{
		bNew = false;
		strIPAddress = res.getString("IPAddress");
		strHostName = res.getString("HostName");
		strServerState = res.getString("ServerState");
		strServer = res.getString("Server");
		nProcesses = res.getInt("Processes");
		dateUpdate = res.getTimestamp("UpdateTime");
		strSoftwareVersion = res.getString("SoftwareVersion");
		strSoftwareRelease = res.getString("SoftwareRelease");
	}

	public String getIPAddress() { return strIPAddress; }
	public String getHostName() { return strHostName; }
	public void setHostName(String str) { strHostName = str; }
	public String getServerState() { return strServerState; }
	public void setServerState(String str) { strServerState = str; }
	public String getServer() { return strServer; }
	public void setServer(boolean b) { strServer = b ? "Y" : "N"; }
	public int getProcesses() { return nProcesses; }
	public void setProcesses(int n) { nProcesses = n; }
	public Date getUpdateTime() { return dateUpdate; }
	public void setUpdateTime(Date date) { dateUpdate = date; }
	public String getSoftwareVersion() { return strSoftwareVersion; }
	public void setSoftwareVersion(String str) { strSoftwareVersion = str; }
	public String getSoftwareRelease() { return strSoftwareRelease; }
	public void setSoftwareRelease(String str) { strSoftwareRelease = str; }

	/**
	 * True when the host renewed its row within ACTIVE_MINUTES of the database's time.
	 */
	public boolean isActive(Connection conn) throws SQLException
	{
		if (dateUpdate == null)
			return false;
		// Both times come from the database. Example: renewed at 10:00:00 and checked at 10:05:00
		// gives 300000 ms, equal to 5 * 60000, so the host is still active; one millisecond later
		// it is not. The long literal keeps the product in long arithmetic.
		return DBObject.getDBTime(conn).getTime() - dateUpdate.getTime() <= ACTIVE_MINUTES * 60000L;
	}

	public void save(Connection conn) throws SQLException
	{
		// Both statements bind IPAddress last, as the INSERT's last column or the UPDATE's key, so
		// the same eight setter calls serve both.
		String strSQL = bNew
				? "INSERT INTO BATCH_SERVICE (HostName, ServerState, Server, Processes, UpdateTime, SoftwareVersion, SoftwareRelease, IPAddress) VALUES (?, ?, ?, ?, ?, ?, ?, ?)"
				: "UPDATE BATCH_SERVICE SET HostName = ?, ServerState = ?, Server = ?, Processes = ?, UpdateTime = ?, SoftwareVersion = ?, SoftwareRelease = ? WHERE IPAddress = ?";
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			ps.setString(1, strHostName);
			ps.setString(2, strServerState);
			ps.setString(3, strServer);
			ps.setInt(4, nProcesses);
			// A null time is stored as SQL NULL; read back, it leaves dateUpdate null, and
			// isActive returns false.
			ps.setTimestamp(5, dateUpdate == null ? null : new Timestamp(dateUpdate.getTime()));
			ps.setString(6, strSoftwareVersion);
			ps.setString(7, strSoftwareRelease);
			ps.setString(8, strIPAddress);
			ps.executeUpdate();
		}
		// Later saves update the row that was just inserted.
		bNew = false;
	}

	public static BATCH_SERVICE getServiceByIPAddress(Connection conn, String strIPAddress) throws SQLException
	{
		ArrayList<BATCH_SERVICE> al = getRows(conn, "WHERE IPAddress = ?", strIPAddress);
		// First row for the address, or null when the address has none.
		return al.isEmpty() ? null : al.get(0);
	}

	public static ArrayList<BATCH_SERVICE> getAllServices(Connection conn) throws SQLException
	{
		return getRows(conn, "ORDER BY HostName");
	}

	/**
	 * Binds the parameters as strings in order; their count must match the placeholders in
	 * strWhere.
	 */
	static ArrayList<BATCH_SERVICE> getRows(Connection conn, String strWhere, String... astrParams) throws SQLException
	{
		ArrayList<BATCH_SERVICE> al = new ArrayList<BATCH_SERVICE>();
		try (PreparedStatement ps = conn.prepareStatement(SELECT + strWhere))
		{
			for (int n = 0; n < astrParams.length; n++)
				ps.setString(n + 1, astrParams[n]);
			try (ResultSet res = ps.executeQuery())
			{
				while (res.next())
					al.add(new BATCH_SERVICE(res));
			}
		}
		return al;
	}
}
