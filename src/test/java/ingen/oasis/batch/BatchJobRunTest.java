/*
 * Seeds one metric and two metric job rows, one naming a metric that exists and one naming none,
 * then disables every other enabled job so that a one-shot service pass runs only these two. The
 * results are read back through joined SQL and through the job and service sources, which are
 * built directly on a user context. The finally block re-enables exactly the jobs collected in
 * alOthers, even when an assertion fails. The static run and row helpers are package-visible, and
 * BatchAdminPagesTest uses them too.
 */
package ingen.oasis.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.awi.BatchJobSource;
import ingen.oasis.batch.awi.BatchServiceSource;
import ingen.oasis.batch.awi.ServiceModel;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import standin.BatchService;

/**
 * The batch jobs as the batch service runs them from their BATCH_JOB rows: a due metric job makes
 * the metric's snapshot and ends its first cycle, a metric job whose metric is missing refuses
 * with an exception, and the batch sources show the cycle and the service host.
 */
public class BatchJobRunTest
{
	@Test
	public void runsDueMetricJobsOnce() throws Exception
	{
		// Declared outside the try so that the finally block can see which jobs to switch back on.
		ArrayList<String> alOthers = new ArrayList<String>();
		try (Connection conn = WebProgram.connect())
		{
			run(conn, "INSERT INTO METRIC (DBID, MetricID, ClassName, UserSpecific, LastSnapshot) VALUES ('OASIS', 9101, 'ingen.oasis.quotes.awi.tile.bidboard.metric.BidBoardMetric', 'N', 0)");
			// Both jobs share this insert, and its second parameter is DBID:MetricID. Metric 9199
			// has no METRIC row, which is what makes that job's cycle end in the exception checked
			// below.
			String strJob = "INSERT INTO BATCH_JOB (JobName, Disabled, CycleNumber, TimePattern, ClassName, ApplicationParms, CurrentState, KeepCycles) "
					+ "VALUES (?, 'N', 0, 'DAILY=DAILY AT 4AM', 'ingen.oasis.core.metric.MetricJob', ?, 'Never Run', 20)";
			run(conn, strJob, "RunTest_Metric_9101", "OASIS:9101");
			run(conn, strJob, "RunTest_Metric_9199", "OASIS:9199");
			// The service runs every due job: the program's standing jobs and the other tests' jobs
			// wait while this one runs.
			SystemIntalizer.processO4Upgrades(conn, false);
			// The NOT LIKE filter keeps both RunTest jobs enabled, the one expected to fail
			// included.
			try (ResultSet rs = conn.createStatement().executeQuery("SELECT JobName FROM BATCH_JOB WHERE Disabled = 'N' AND JobName NOT LIKE 'RunTest%'"))
			{
				while (rs.next())
					alOthers.add(rs.getString(1));
			}
			for (String str : alOthers)
				run(conn, "UPDATE BATCH_JOB SET Disabled = 'Y' WHERE JobName = ?", str);

			BatchService.main(new String[] { "-once" });

			// The join on the job's own CycleNumber shows that the counter went from 0 to 1 and
			// that cycle 1 ended. row gives an empty string when nothing matches, so a failure
			// shows as "" rather than null.
			assertEquals("1 End Metric update ran", row(conn, "SELECT j.CycleNumber, c.CurrentState, c.Summary FROM BATCH_JOB j JOIN BATCH_CYCLE c ON c.JobName = j.JobName AND c.CycleNumber = j.CycleNumber WHERE j.JobName = 'RunTest_Metric_9101' AND j.CurrentState = 'End'"));
			// The join on SequenceID = LastSnapshot proves that a snapshot row exists for the
			// sequence the metric now points at.
			assertEquals("1", row(conn, "SELECT m.LastSnapshot FROM METRIC m JOIN METRIC_SNAPSHOT s ON s.DBID = m.DBID AND s.MetricID = m.MetricID AND s.SequenceID = m.LastSnapshot WHERE m.MetricID = 9101"));
			assertEquals("Exception Metric not found", row(conn, "SELECT c.CurrentState, c.Summary FROM BATCH_CYCLE c JOIN BATCH_JOB j ON j.JobName = c.JobName AND j.CurrentState = c.CurrentState WHERE c.JobName = 'RunTest_Metric_9199'"));

			// Not due again until its time comes round.
			BatchService.main(new String[] { "-once" });
			// After the second pass there is still one cycle, so the job was not run again.
			assertEquals("1", row(conn, "SELECT COUNT(*) FROM BATCH_CYCLE WHERE JobName = 'RunTest_Metric_9101'"));

			OASISUserContext context = new OASISUserContext(WebProgram.connect());
			BatchJobSource src = new BatchJobSource();
			src.setContext(context);
			src.setURI("BatchJobViewer:RunTest_Metric_9101:1");
			src.setup(1);
			assertEquals("Metric update ran", src.getCycleModel().getSummary());
			assertTrue(src.getCycleModel().getStdOut().contains("EXITING NORMALLY"));
			BatchServiceSource srcService = new BatchServiceSource();
			srcService.setContext(context);
			boolean bHost = false;
			// ORs over every online service, so the check passes if any one of them reports this
			// machine's host name.
			for (ServiceModel sm : srcService.getOnlineServices())
				bHost |= sm.getHostName().equals(java.net.InetAddress.getLocalHost().getHostName());
			assertTrue(bHost);
			context.getAnyConnection().close();
		}
		finally
		{
			try (Connection conn = WebProgram.connect())
			{
				for (String str : alOthers)
					run(conn, "UPDATE BATCH_JOB SET Disabled = 'N' WHERE JobName = ?", str);
			}
		}
	}

	/**
	 * Binds the values 1-based in the order given, using setObject, and runs executeUpdate, so it
	 * serves only statements that return no rows.
	 */
	static void run(Connection conn, String strSQL, Object... aoValues) throws Exception
	{
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			for (int i = 0; i < aoValues.length; i++)
				ps.setObject(i + 1, aoValues[i]);
			ps.executeUpdate();
		}
	}

	/**
	 * Returns only the first row, with its columns joined by single spaces; for example,
	 * CurrentState End and CycleNumber 1 give "End 1". A SQL NULL appears as the text null, and no
	 * row at all gives an empty string.
	 */
	static String row(Connection conn, String strSQL) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		try (PreparedStatement ps = conn.prepareStatement(strSQL); ResultSet rs = ps.executeQuery())
		{
			if (rs.next())
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					sb.append(i > 1 ? " " : "").append(rs.getString(i));
		}
		return sb.toString();
	}
}
