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
 * The quote prediction task as the ML job runs it: the line of a spec-registration
 * quote with no orders is predicted.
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
}
