/*
 * Reads the run records of batch jobs from BATCH_CYCLE, each row becoming a snapshot of one cycle
 * keyed by job name and cycle number. The finders share one SELECT that leaves out the two output
 * columns; getOutput fetches those per call through the same key, so listing many cycles does not
 * pull their output. Deleting by job name removes every cycle of that job on the context's
 * connection.
 */
package ingen.oasis.batch.data;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * One run (cycle) of a batch job: where it ran, its state ("Running", "End", "Exception"), its
 * summary and the output it wrote.
 */
public class BATCH_CYCLE
{
	/**
	 * Leaves out StdOut and StdErr, which getOutput reads on demand; callers append a WHERE
	 * clause, so the trailing space is needed.
	 */
	static final String SELECT = "SELECT JobName, CycleNumber, HostName, CurrentState, StartTime, UpdateTime, Summary FROM BATCH_CYCLE ";

	String strJobName;
	int nCycleNumber;
	String strHostName;
	String strCurrentState;
	Date dateStart;
	Date dateUpdate;
	String strSummary;

	/**
	 * Expects the cursor on a row of a query with the SELECT columns; a SQL NULL timestamp becomes
	 * a null Date.
	 */
	BATCH_CYCLE(ResultSet res) throws SQLException
	{
		strJobName = res.getString("JobName");
		nCycleNumber = res.getInt("CycleNumber");
		strHostName = res.getString("HostName");
		strCurrentState = res.getString("CurrentState");
		dateStart = res.getTimestamp("StartTime");
		dateUpdate = res.getTimestamp("UpdateTime");
		strSummary = res.getString("Summary");
	}

	public String getJobName() { return strJobName; }
	public int getCycleNumber() { return nCycleNumber; }
	public String getHostName() { return strHostName; }
	public String getCurrentState() { return strCurrentState; }
	public Date getStartTime() { return dateStart; }
	public Date getUpdateTime() { return dateUpdate; }

	/**
	 * Never null, so callers can search it.
	 */
	public String getSummary()
	{
		return strSummary == null ? "" : strSummary;
	}

	/**
	 * The standard output of the run; read only when asked for, since it can be long.
	 */
	public String getStdOut(Connection conn) throws SQLException
	{
		return getOutput(conn, "StdOut");
	}

	public String getStdErr(Connection conn) throws SQLException
	{
		return getOutput(conn, "StdErr");
	}

	String getOutput(Connection conn, String strColumn) throws SQLException
	{
		// The column name is joined into the SQL text, and getStdOut and getStdErr pass fixed
		// names; a missing row and a null column both yield an empty string.
		try (PreparedStatement ps = conn.prepareStatement("SELECT " + strColumn + " FROM BATCH_CYCLE WHERE JobName = ? AND CycleNumber = ?"))
		{
			ps.setString(1, strJobName);
			ps.setInt(2, nCycleNumber);
			try (ResultSet res = ps.executeQuery())
			{
				String str = res.next() ? res.getString(1) : null;
				return str == null ? "" : str;
			}
		}
	}

	/**
	 * The cycles of a job, newest first.
	 */
	public static ArrayList<BATCH_CYCLE> getBatchCycles(Connection conn, String strJobName) throws SQLException
	{
		ArrayList<BATCH_CYCLE> al = new ArrayList<BATCH_CYCLE>();
		try (PreparedStatement ps = conn.prepareStatement(SELECT + "WHERE JobName = ? ORDER BY CycleNumber DESC"))
		{
			ps.setString(1, strJobName);
			try (ResultSet res = ps.executeQuery())
			{
				// With CycleNumber descending, element 0 is the latest run; an unknown job gives
				// an empty list.
				while (res.next())
					al.add(new BATCH_CYCLE(res));
			}
		}
		return al;
	}

	public static BATCH_CYCLE getCycle(Connection conn, String strJobName, int nCycleNumber) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement(SELECT + "WHERE JobName = ? AND CycleNumber = ?"))
		{
			ps.setString(1, strJobName);
			ps.setInt(2, nCycleNumber);
			try (ResultSet res = ps.executeQuery())
			{
				return res.next() ? new BATCH_CYCLE(res) : null;
			}
		}
	}

	public static void deleteJobCycleByBatchJobName(UserContext context, String strJobName) throws SQLException
	{
		// Runs on the context's connection and does not commit itself; the delete becomes lasting
		// only when the caller's transaction commits.
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement("DELETE FROM BATCH_CYCLE WHERE JobName = ?"))
		{
			ps.setString(1, strJobName);
			ps.executeUpdate();
		}
	}
}
