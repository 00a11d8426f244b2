package ingen.oasis.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import standin.BatchService;

/**
 * The batch admin pages on the web program: a due job run once by the batch service is shown with
 * its cycle's output (BatchJobViewer), the service host with its processes (BatchServiceViewer),
 * and Restart! sets the job to run again; a job that is not there shows nothing and restarts none.
 */
public class BatchAdminPagesTest
{
	@Test
	public void showsTheJobAndCycleThatTheServiceRan() throws Exception
	{
		// Holds the jobs disabled for the run, so they can be enabled again afterwards.
		ArrayList<String> alOthers = new ArrayList<String>();
		try (Connection conn = WebProgram.connect())
		{
			// The job snapshots metric 9102, which starts at LastSnapshot 0. ApplicationParms
			// names the DBID and the metric ID.
			BatchJobRunTest.run(conn, "INSERT INTO METRIC (DBID, MetricID, ClassName, UserSpecific, LastSnapshot) VALUES ('OASIS', 9102, 'ingen.oasis.quotes.awi.tile.bidboard.metric.BidBoardMetric', 'N', 0)");
			BatchJobRunTest.run(conn, "INSERT INTO BATCH_JOB (JobName, Disabled, CycleNumber, TimePattern, ClassName, ApplicationParms, CurrentState, KeepCycles) "
					+ "VALUES ('AdminTest_Metric_9102', 'N', 0, 'DAILY=DAILY AT 4AM', 'ingen.oasis.core.metric.MetricJob', 'OASIS:9102', 'Never Run', 20)");
			// only this job runs; the others wait
			try (ResultSet rs = conn.createStatement().executeQuery("SELECT JobName FROM BATCH_JOB WHERE Disabled = 'N' AND JobName <> 'AdminTest_Metric_9102'"))
			{
				while (rs.next())
					alOthers.add(rs.getString(1));
			}
			for (String str : alOthers)
				BatchJobRunTest.run(conn, "UPDATE BATCH_JOB SET Disabled = 'Y' WHERE JobName = ?", str);
			// "-once" makes the service do a single pass, so only the one enabled job runs.
			BatchService.main(new String[] { "-once" });
			for (String str : alOthers)
				BatchJobRunTest.run(conn, "UPDATE BATCH_JOB SET Disabled = 'N' WHERE JobName = ?", str);

			WebProgram wp = WebProgram.login();
			// The page ID is the job name followed by cycle 1, the cycle this run made.
			String str = wp.page("BatchJobViewer:AdminTest_Metric_9102:1");
			assertTrue(str.contains("<span data-name=\"TF_TimePattern\" class=\"nlbl\">DAILY=DAILY AT 4AM</span>")
				&& str.contains("<span data-name=\"TF_Parameters\" class=\"nlbl\">OASIS:9102</span>") && str.contains("*** EXITING NORMALLY ***"), str);
			// MIN picks one service row when several hosts are registered.
			String strIP = BatchJobRunTest.row(conn, "SELECT MIN(IPAddress) FROM BATCH_SERVICE");
			str = wp.page("BatchServiceViewer:" + strIP);
			assertTrue(str.contains("<span data-name=\"TF_Processes\" class=\"nlbl\">1</span>"), str);

			// an unknown job: its page is empty and Restart! changes no job
			str = wp.page("BatchJobViewer:NoSuchJob_9102:1");
			assertTrue(str.contains("<span data-name=\"TF_TimePattern\" class=\"nlbl\"></span>") && !str.contains("EXITING NORMALLY"), str);
			wp.post("UI?PageID=BatchJobViewer:NoSuchJob_9102", "TF_FrameInstance=1&TF_Restart%21=Restart%21");
			// "End 1" means the job's state and its cycle number are unchanged by restarting an
			// unknown job.
			assertEquals("End 1", BatchJobRunTest.row(conn, "SELECT CurrentState, CycleNumber FROM BATCH_JOB WHERE JobName = 'AdminTest_Metric_9102'"));

			wp.post("UI?PageID=BatchJobViewer:AdminTest_Metric_9102", "TF_FrameInstance=1&TF_Restart%21=Restart%21");
			// Restart! sets the state back to Never Run and keeps the cycle number.
			assertEquals("Never Run 1", BatchJobRunTest.row(conn, "SELECT CurrentState, CycleNumber FROM BATCH_JOB WHERE JobName = 'AdminTest_Metric_9102'"));
		}
	}
}
