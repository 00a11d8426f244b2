package ingen.oasis.interapp.supervisor;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Queues changed rows for the synchronization between databases. Synchronization is installed when
 * the database holds the CS_SYNC queue table; without it nothing is queued.
 */
public class SyncTrigger
{
	static SyncTrigger one;
	/**
	 * Null until the first check. The answer is then kept for the rest of the run, even if the
	 * table appears later.
	 */
	Boolean bSyncActive;

	public static SyncTrigger getInstance()
	{
		if (one == null)
			one = new SyncTrigger();
		return one;
	}

	/**
	 * Checked once per program run, on the first connection asked.
	 */
	public boolean isSyncActive(Connection conn) throws SQLException
	{
		if (bSyncActive == null)
		{
			DatabaseMetaData md = conn.getMetaData();
			boolean b = false;
			// Both cases are tried because metadata name matching can depend on the case the
			// database stores names in.
			for (String strName : new String[] { "CS_SYNC", "cs_sync" })
			{
				try (ResultSet rset = md.getTables(null, null, strName, null))
				{
					// Once a table is found, later lookups do not read their results.
					b = b || rset.next();
				}
			}
			bSyncActive = b;
		}
		return bSyncActive;
	}

	/**
	 * Queues one changed row for every site. nAction is 2 for a save and 3 for a delete; nPriority
	 * orders the queue (lower first).
	 */
	public void didChange(Connection conn, String strTable, String strDBID, int nID, int nSubID, int nPriority,
		int nAction) throws SQLException
	{
		// Nothing is queued when the queue table is missing.
		if (!isSyncActive(conn))
			return;
		// Values go in the table's column order: eight parameters, then NULL, 'N' and the
		// priority.
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CS_SYNC VALUES (?, ?, ?, ?, ?, ?, ?, NULL, 'N', ?)"))
		{
			ps.setString(1, "@@@@ALL@@@@");
			ps.setString(2, strTable);
			ps.setString(3, strDBID);
			ps.setInt(4, nID);
			ps.setInt(5, nSubID);
			// Only action 3 marks a delete; any other value is queued as a save.
			ps.setString(6, (nAction == 3) ? "Y" : "N");
			// The time comes from this machine's clock.
			ps.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
			ps.setInt(8, nPriority);
			ps.executeUpdate();
		}
	}
}
