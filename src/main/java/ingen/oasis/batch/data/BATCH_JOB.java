/*
 * Maps rows of BATCH_JOB to editable objects and back. A new object starts with defaults (enabled,
 * never run, 20 kept cycles) and bNew set, so its first save inserts; a row read through getRows
 * clears bNew, and save then updates by JobName, which acts as the key. The static finders build
 * on getRows, which appends a WHERE or ORDER BY to the shared SELECT and binds string parameters
 * in order. Metric jobs are found by the exact "dbid:metricID" parameter string, and the current
 * cycle is looked up in BATCH_CYCLE by the stored cycle number.
 */
package ingen.oasis.batch.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A batch job: the class the batch service runs (ClassName, with ApplicationParms), when it runs
 * (TimePattern such as "DELAY=1440" or "DAILY=Monday AT 8AM"), where (AffinityHost, CWDPath for
 * the database) and its state; CycleNumber is its latest run in BATCH_CYCLE. A metric job's
 * parameters are "dbid:metricID"; a report job is named "BATCH_REPORT_" and the report ID.
 */
public class BATCH_JOB
{
	/**
	 * The row constructor reads these columns by name and save binds them, so a column added here
	 * must be added in both.
	 */
	static final String COLUMNS = "JobName, Disabled, CycleNumber, AffinityHost, TimePattern, RunAsUserID, ExpectedRuntime, NoOvertime, "
			+ "CWDPath, ClassPath, ClassName, JVM, JVMParms, ApplicationParms, CurrentState, KeepCycles";
	static final String SELECT = "SELECT " + COLUMNS + " FROM BATCH_JOB ";

	/**
	 * True until a save or a read from the database; save uses it to choose INSERT over UPDATE.
	 */
	boolean bNew = true;
	String strJobName;
	String strDisabled = "N";
	/**
	 * Number of the latest run, stored with the job so getCurrentCycle can fetch that cycle by job
	 * name and number.
	 */
	int nCycleNumber = 0;
	String strAffinityHost = "";
	String strTimePattern;
	String strRunAsUserID = "";
	int nExpectedRuntime = 0;
	String strNoOvertime = "N";
	String strCWDPath = "";
	String strClassPath = "";
	String strClassName;
	String strJVM = "NEW";
	String strJVMParms = "";
	String strApplicationParms = "";
	String strCurrentState = "Never Run";
	int nKeepCycles = 20;

	public BATCH_JOB()
	{
	}

	/**
	 * Expects the cursor on a row selected with COLUMNS; string columns holding SQL NULL stay null
	 * and replace the field defaults, and getCurrentState turns a null state into an empty string.
	 */
	BATCH_JOB(ResultSet res) throws SQLException
	{
		bNew = false;
		strJobName = res.getString("JobName");
		strDisabled = res.getString("Disabled");
		nCycleNumber = res.getInt("CycleNumber");
		strAffinityHost = res.getString("AffinityHost");
		strTimePattern = res.getString("TimePattern");
		strRunAsUserID = res.getString("RunAsUserID");
		nExpectedRuntime = res.getInt("ExpectedRuntime");
		strNoOvertime = res.getString("NoOvertime");
		strCWDPath = res.getString("CWDPath");
		strClassPath = res.getString("ClassPath");
		strClassName = res.getString("ClassName");
		strJVM = res.getString("JVM");
		strJVMParms = res.getString("JVMParms");
		strApplicationParms = res.getString("ApplicationParms");
		strCurrentState = res.getString("CurrentState");
		nKeepCycles = res.getInt("KeepCycles");
	}

	public String getJobName() { return strJobName; }
	public void setJobName(String str) { strJobName = str; }
	public int getCycleNumber() { return nCycleNumber; }
	public String getDisabled() { return strDisabled; }
	/**
	 * Only an exact "Y" counts as disabled; null or any other value reads as enabled.
	 */
	public boolean isDisabled() { return "Y".equals(strDisabled); }
	public void setDisabled(boolean b) { strDisabled = b ? "Y" : "N"; }
	public String getAffinityHost() { return strAffinityHost; }
	public void setAffinityHost(String str) { strAffinityHost = str; }
	public String getTimePattern() { return strTimePattern; }
	public void setTimePattern(String str) { strTimePattern = str; }
	public String getRunAsUserID() { return strRunAsUserID; }
	public void setRunAsUserID(String str) { strRunAsUserID = str; }
	public int getExpectedRuntime() { return nExpectedRuntime; }
	public void setExpectedRuntime(int n) { nExpectedRuntime = n; }
	public String getNoOvertime() { return strNoOvertime; }
	public void setNoOvertime(String str) { strNoOvertime = str; }
	public String getCWDPath() { return strCWDPath; }
	public void setCWDPath(String str) { strCWDPath = str; }
	public String getClassName() { return strClassName; }
	public void setClassName(String str) { strClassName = str; }
	public void setJVM(String str) { strJVM = str; }
	public String getApplicationParms() { return strApplicationParms; }
	public void setApplicationParms(String str) { strApplicationParms = str; }
	public String getCurrentState() { return strCurrentState == null ? "" : strCurrentState; }
	public void setCurrentState(String str) { strCurrentState = str; }
	public int getKeepCycles() { return nKeepCycles; }
	public void setKeepCycles(int n) { nKeepCycles = n; }

	/**
	 * The job's latest run, null when it has not run.
	 */
	public BATCH_CYCLE getCurrentCycle(Connection conn) throws SQLException
	{
		return BATCH_CYCLE.getCycle(conn, strJobName, nCycleNumber);
	}

	public void save(Connection conn) throws SQLException
	{
		// Both statements bind the same sixteen values in the same order, with JobName last as the
		// INSERT's last column or the UPDATE's key, so one set of setter calls serves both. The
		// UPDATE matches on the current JobName, so after setJobName on a read job it targets the
		// row with the new name.
		String strSQL = bNew
				? "INSERT INTO BATCH_JOB (Disabled, CycleNumber, AffinityHost, TimePattern, RunAsUserID, ExpectedRuntime, NoOvertime, CWDPath, ClassPath, ClassName, JVM, JVMParms, ApplicationParms, CurrentState, KeepCycles, JobName) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
				: "UPDATE BATCH_JOB SET Disabled = ?, CycleNumber = ?, AffinityHost = ?, TimePattern = ?, RunAsUserID = ?, ExpectedRuntime = ?, NoOvertime = ?, CWDPath = ?, ClassPath = ?, ClassName = ?, JVM = ?, JVMParms = ?, ApplicationParms = ?, CurrentState = ?, KeepCycles = ? WHERE JobName = ?";
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			ps.setString(1, strDisabled);
			ps.setInt(2, nCycleNumber);
			ps.setString(3, strAffinityHost);
			ps.setString(4, strTimePattern);
			ps.setString(5, strRunAsUserID);
			ps.setInt(6, nExpectedRuntime);
			ps.setString(7, strNoOvertime);
			ps.setString(8, strCWDPath);
			ps.setString(9, strClassPath);
			ps.setString(10, strClassName);
			ps.setString(11, strJVM);
			ps.setString(12, strJVMParms);
			ps.setString(13, strApplicationParms);
			ps.setString(14, strCurrentState);
			ps.setInt(15, nKeepCycles);
			ps.setString(16, strJobName);
			ps.executeUpdate();
		}
		// Set only after executeUpdate returns; if the insert throws, bNew stays true and the next
		// save inserts again.
		bNew = false;
	}

	public void delete(Connection conn) throws SQLException
	{
		// Removes the job row only; cycle rows in BATCH_CYCLE are left as they are.
		try (PreparedStatement ps = conn.prepareStatement("DELETE FROM BATCH_JOB WHERE JobName = ?"))
		{
			ps.setString(1, strJobName);
			ps.executeUpdate();
		}
	}

	public static BATCH_JOB getBatch(Connection conn, String strJobName) throws SQLException
	{
		BATCH_JOB[] a = getRows(conn, "WHERE JobName = ?", strJobName);
		// Returns the first matching row, or null when no job has that name.
		return a.length == 0 ? null : a[0];
	}

	public static BATCH_JOB[] getAllJobs(Connection conn) throws SQLException
	{
		return getRows(conn, "ORDER BY JobName");
	}

	/**
	 * The jobs running now whose current cycle runs on the host.
	 */
	public static BATCH_JOB[] getJobsRunningOnHost(Connection conn, String strHostName) throws SQLException
	{
		// Matches jobs in state Running whose cycle row for the job's current CycleNumber names
		// the host; an earlier cycle that ran on that host does not count.
		return getRows(conn, "WHERE CurrentState = 'Running' AND EXISTS (SELECT 1 FROM BATCH_CYCLE c WHERE c.JobName = BATCH_JOB.JobName "
				+ "AND c.CycleNumber = BATCH_JOB.CycleNumber AND c.HostName = ?) ORDER BY JobName", strHostName);
	}

	public static BATCH_JOB[] getAllBatchByMetricIdAndDbId(Connection conn, String strDBID, int nMetricID) throws SQLException
	{
		// Builds the parameter string as DBID, colon, metric ID: DBID "A1" and metric 7 give
		// "A1:7", which must equal ApplicationParms exactly.
		return getRows(conn, "WHERE ApplicationParms = ? ORDER BY JobName", strDBID + ":" + nMetricID);
	}

	/**
	 * The metric's job, null when it has none.
	 */
	public static BATCH_JOB getBatchByMetricIdAndDbId(Connection conn, String strDBID, int nMetricID) throws SQLException
	{
		BATCH_JOB[] a = getAllBatchByMetricIdAndDbId(conn, strDBID, nMetricID);
		// When several jobs share the parameters, the first in JobName order is returned.
		return a.length == 0 ? null : a[0];
	}

	public static void deleteByMetricDbIdAndId(Connection conn, String strDBID, int nMetricID) throws SQLException
	{
		// Removes every job whose parameters match, not only the one getBatchByMetricIdAndDbId
		// would return.
		try (PreparedStatement ps = conn.prepareStatement("DELETE FROM BATCH_JOB WHERE ApplicationParms = ?"))
		{
			ps.setString(1, strDBID + ":" + nMetricID);
			ps.executeUpdate();
		}
	}

	/**
	 * The report's job, null when it has none. Report jobs are named by the report ID alone
	 * (BATCH_REPORT_ and the ID), so the report's DBID does not narrow the search.
	 */
	public static BATCH_JOB getBatchByReportIDs(Connection conn, String strDBID, int nReportID) throws SQLException
	{
		return getBatch(conn, "BATCH_REPORT_" + nReportID);
	}

	/**
	 * Parameters bind as strings to placeholders 1, 2, ... in order, so their count must equal the
	 * number of placeholders in strWhere.
	 */
	static BATCH_JOB[] getRows(Connection conn, String strWhere, String... astrParams) throws SQLException
	{
		ArrayList<BATCH_JOB> al = new ArrayList<BATCH_JOB>();
		try (PreparedStatement ps = conn.prepareStatement(SELECT + strWhere))
		{
			for (int n = 0; n < astrParams.length; n++)
				ps.setString(n + 1, astrParams[n]);
			try (ResultSet res = ps.executeQuery())
			{
				while (res.next())
					al.add(new BATCH_JOB(res));
			}
		}
		return al.toArray(new BATCH_JOB[al.size()]);
	}
}
