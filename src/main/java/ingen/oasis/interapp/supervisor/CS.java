package ingen.oasis.interapp.supervisor;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The database synchronization ("CS") as seen by the sessions: whether its triggers run.
 */
public class CS
{
	static CS one;

	public static CS getInstance()
	{
		// Created on first use, without synchronization.
		if (one == null)
			one = new CS();
		return one;
	}

	public boolean isSyncTriggerActive(Connection conn) throws SQLException
	{
		// SyncTrigger checks this once and keeps the answer for the run.
		return SyncTrigger.getInstance().isSyncActive(conn);
	}
}
