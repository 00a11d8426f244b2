/*
 * Runs a metric's batch job against the test database server. A tile row is put in, and the batch
 * job editor submits a BATCH_JOB row for its metric. MetricJob is then run directly with a JobData
 * whose parameter is the DBID and metric ID joined by a colon. Each outcome is read back from the
 * JobData's summary and exception flag. Each test makes its own OASISUserContext over a Database
 * aimed at the server's port, after calling the SystemIntalizer steps in the order shown.
 */
package ingen.oasis.core.metric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.home.awi.HomeTilesTest;
import ingen.oasis.interapp.jobs.JobData;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import istad.chs.UserContext;
import standin.DatabaseServer;

/**
 * A tile's batch job: the BATCH_JOB row that the batch job editor submits for a metric, and the
 * metric job run on it as the batch runner runs it, which writes the metric's snapshot; a job whose
 * metric is gone reports it.
 */
public class MetricJobTest
{
	@Test
	public void submitAndRunMetricJob() throws Exception
	{
		DatabaseServer ds = WebProgram.database();
		// The Database gets the port of the server that WebProgram.database() returns, so the
		// context talks to the server this test writes its rows into.
		Database db = new Database("Sybase", "localhost", Integer.toString(ds.getPort()), DatabaseServer.USER, DatabaseServer.PASSWORD, null);
		try (Connection conn = WebProgram.connect())
		{
			// Tile 8171 for ADMIN is what the metric lookup below finds as metric 8171, and its
			// name "Job Tile" ends up in the job name Metric_8171_Job_Tile that the BATCH_JOB
			// query selects.
			HomeTilesTest.addTile(conn, 8171, "ADMIN", "Job Tile");

			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();
			UserContext context = new OASISUserContext(db);
			SystemIntalizer.prepareCaches(context.getAnyConnection());
			METRIC metric = METRIC.getMetric(context.getAnyConnection(), "OASIS", 8171);
			MetricBatchJobEditor.create(context, metric, BatchJobCycles.HOURLY);
			// HOURLY is stored as the time pattern DELAY=60, and a job not yet run has the state
			// Never Run.
			assertEquals("ingen.oasis.core.metric.MetricJob OASIS:8171 DELAY=60 Never Run",
					HomeTilesTest.list(conn, "SELECT ClassName || ' ' || ApplicationParms || ' ' || TimePattern || ' ' || CurrentState FROM BATCH_JOB WHERE JobName = 'Metric_8171_Job_Tile'"));

			// The parameter text is the same as the ApplicationParms value the editor stored.
			JobData jd = new JobData("OASIS:8171");
			new MetricJob().run(context, jd);
			assertEquals("Metric update ran", jd.getSummary());
			// On the first run both the new snapshot's SequenceID and the metric's LastSnapshot
			// come out as 1.
			assertEquals("1", HomeTilesTest.list(conn, "SELECT SequenceID FROM METRIC_SNAPSHOT WHERE MetricID = 8171"));
			assertEquals("1", HomeTilesTest.list(conn, "SELECT LastSnapshot FROM METRIC WHERE MetricID = 8171"));

			// Metric 8179 has no row, so the job marks the JobData as an exception with the
			// summary "Metric not found" instead of throwing.
			jd = new JobData("OASIS:8179");
			new MetricJob().run(context, jd);
			assertTrue(jd.isException() && jd.getSummary().equals("Metric not found"));
			// The context is not in the try block, so its connection is closed here by hand.
			context.getAnyConnection().close();
		}
	}

	@Test
	public void reportsADatabaseErrorOnTheJob() throws Exception
	{
		DatabaseServer ds = WebProgram.database();
		Database db = new Database("Sybase", "localhost", Integer.toString(ds.getPort()), DatabaseServer.USER, DatabaseServer.PASSWORD, null);
		SystemIntalizer.beforeDatabaseConnect();
		SystemIntalizer.getPreferencesPath();
		UserContext context = new OASISUserContext(db);
		// the job's connection is lost, so its commit fails
		context.getAnyConnection().close();

		// The failure comes back on the JobData, with a summary starting "ERROR: ", rather than as
		// an exception out of run.
		JobData jd = new JobData("OASIS:8171");
		new MetricJob().run(context, jd);
		assertTrue(jd.isException() && jd.getSummary().startsWith("ERROR: "), jd.getSummary());
	}
}
