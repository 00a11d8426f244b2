package ingen.oasis.core.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.interapp.jobs.JobData;
import istad.chs.UserContext;
import ingen.oasis.WebProgram;
import standin.DatabaseServer;

/**
 * The validation job as its main runs it, on the database stand-in: it knows the installation it
 * runs on and finishes without an error (it has no validation process registered).
 */
public class ValidationJobTest
{
	/**
	 * Runs the job as its main does and checks the result that JobData records.
	 */
	@Test
	public void runs() throws Exception
	{
		DatabaseServer ds = WebProgram.database();
		// Same order as the job's main: set up before connecting, open the database, fill the
		// caches over the context's connection, then run.
		SystemIntalizer.beforeDatabaseConnect();
		SystemIntalizer.getPreferencesPath();
		Database db = new Database("Sybase", "localhost", Integer.toString(ds.getPort()), DatabaseServer.USER, DatabaseServer.PASSWORD, null);
		UserContext context = new OASISUserContext(db);
		SystemIntalizer.prepareCaches(context.getAnyConnection());
		JobData jd = new JobData();
		// Failures are recorded in jd as well as thrown, hence the isException check below.
		new ValidationJob().run(context, jd);
		// Closed before the asserts, so a failing assertion leaves no connection open.
		context.getAnyConnection().close();

		// The installation ID read during setup must be OASIS.
		assertEquals("OASIS", SystemIntalizer.getDatabaseID());
		// The job's summary is the failure message, so a failing run reports what the job said.
		assertFalse(jd.isException(), jd.getSummary());
	}
}
