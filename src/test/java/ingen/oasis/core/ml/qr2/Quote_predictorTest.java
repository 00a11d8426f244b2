package ingen.oasis.core.ml.qr2;

import static ingen.oasis.home.awi.HomeTilesTest.list;
import static ingen.oasis.home.awi.HomeTilesTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.ml.ITask;
import ingen.oasis.interapp.jobs.JobData;
import istad.chs.UserContext;
import standin.DatabaseServer;

/**
 * The quote learning and prediction tasks as the ML job runs them: the line of a spec-registration
 * quote with no orders is predicted, and stays active while its predicted release is recent.
 */
public class Quote_predictorTest
{
	/** One task of the ML job, on a context of its own; returns the summary it leaves. */
	static String runTask(ITask task) throws Exception
	{
		DatabaseServer ds = WebProgram.database();
		Database db = new Database("Sybase", "localhost", Integer.toString(ds.getPort()), DatabaseServer.USER, DatabaseServer.PASSWORD, null);
		SystemIntalizer.beforeDatabaseConnect();
		UserContext context = new OASISUserContext(db);
		SystemIntalizer.prepareCaches(context.getAnyConnection());
		JobData jd = new JobData();
		task.run(context, jd);
		context.getAnyConnection().close();
		return jd.getSummary();
	}

	/** A spec-registration quote bid the given days ago, with one line of a tracked manufacturer. */
	static void addSpecQuote(Connection conn, int nQuoteID, int nDaysAgo) throws Exception
	{
		run(conn, "INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, Project, Status, CreateTerritoryID, SpecRegistration, CreateDate, BidDate, UpdateDate) "
				+ "VALUES ('OASIS', ?, ?, 'Spec Hall', 0, 'MAIN', 'Y', DATEADD(DAY, ?, NOW()), DATEADD(DAY, ?, NOW()), NOW())", nQuoteID, "Q" + nQuoteID, -nDaysAgo, -nDaysAgo);
		run(conn, "INSERT INTO CHSC_QUOTELINE (DBID, QuoteID, LineUID, ManufacturerID, PartNumber, Quantity, DistributorPrice) VALUES ('OASIS', ?, 1, 'ACME', 'LX-100', 4, 80)", nQuoteID);
	}

	/** A quote that no model predicts (inactive for four months) is kept as active, and the run ends well. */
	@Test
	public void predictsASpecQuoteWithNoPrediction() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			addSpecQuote(conn, 8702, 120);
			assertEquals("Quote prediction complete", runTask(new Quote_predictor_task()));
			assertEquals("SPEC-CREDIT Active", list(conn, "SELECT CONCAT(PATSeries, ' ', LineState) FROM PAT_QRP_LINE WHERE QuoteID = 8702"));
		}
	}

	/**
	 * Quotes ordered six weeks after they were made teach the model; a spec quote made nine weeks
	 * ago is then predicted to have been released some weeks ago, which is not yet aged out.
	 */
	@Test
	public void recentPredictedReleaseStaysActive() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			for (int nID = 8711; nID <= 8718; nID++)
			{
				run(conn, "INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, Project, Status, CreateTerritoryID, CreateDate, BidDate, UpdateDate) "
						+ "VALUES ('OASIS', ?, ?, 'Ordered Hall', 0, 'MAIN', DATEADD(DAY, -150, NOW()), DATEADD(DAY, -150, NOW()), DATEADD(DAY, -108, NOW()))", nID, "Q" + nID);
				run(conn, "INSERT INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID, EntryDate, CreateDate, ParentType, ParentDBID, ParentID, ParentSubID) "
						+ "VALUES ('OASIS', ?, ?, 'ACME', DATEADD(DAY, -108, NOW()), DATEADD(DAY, -108, NOW()), 1, 'OASIS', ?, 0)", nID, "PO" + nID, nID);
			}
			addSpecQuote(conn, 8703, 62);
			runTask(new Quote_learning_task());
			assertEquals("Quote prediction complete", runTask(new Quote_predictor_task()));
			assertEquals("Active Y", list(conn, "SELECT CONCAT(LineState, ' ', CASE WHEN PATReleaseDate < NOW() THEN 'Y' ELSE 'N' END) FROM PAT_QRP_LINE WHERE QuoteID = 8703"));
		}
	}
}
