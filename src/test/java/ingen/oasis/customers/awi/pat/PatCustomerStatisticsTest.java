/*
 * Seeds a customer, one purchase order dated 30 days back and one line on it, runs
 * GenerateStatistics in-process with its own user context, and then reads the customer's
 * statistics page as text. The order matters: the rows must exist before the job runs, and the
 * page shows only what the job wrote.
 */
package ingen.oasis.customers.awi.pat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.ml.stats.GenerateStatistics;
import istad.chs.UserContext;
import norian.util.CLI;

/**
 * A customer's statistics page (CustomerEditorStatistics): the overall order statistics that the
 * learning job wrote to the customer's PAT_Statistics.xml.
 */
public class PatCustomerStatisticsTest
{
	@Test
	public void overallOrderStatistics() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName, DisplayID, Active) VALUES ('PATC9561', 'Statistics Supply', 'PATC', 'Y')");
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID, DistributorID, BuySell, EntryDate) VALUES ('OASIS', 9561, 'P9561', 'PAT9561', 'PATC9561', 'N', ?)"))
			{
				// Thirty days before now in milliseconds is 30 × 24 × 3600 × 1000 = 2,592,000,000,
				// more than the int maximum of 2,147,483,647; the 30L literal makes the product
				// long.
				ps.setTimestamp(1, new Timestamp(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
				ps.executeUpdate();
			}
			// Quantity 3 at a net price of 20 gives the TotalPrice of 60 that the page must show
			// as $60.00.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_POLINE (DBID, POID, LineUID, SplitLineUID, ManufacturerID, PartNumber, Quantity, NetPrice, TotalPrice, Commission, TotalCommission) VALUES ('OASIS', 9561, 1, 0, 'PAT9561', 'SL-200', 3, 20, 60, 5, 5)");
		}
		// The initializer calls come before the user context is made, and prepareCaches uses the
		// context's connection, which is closed once the job finishes.
		SystemIntalizer.beforeDatabaseConnect();
		SystemIntalizer.getPreferencesPath();
		UserContext context = new OASISUserContext(new Database(new CLI(new String[0])));
		SystemIntalizer.prepareCaches(context.getAnyConnection());
		new GenerateStatistics(context).process();
		context.getAnyConnection().close();

		// Tags become spaces and whitespace runs collapse to one space, so the asserts match
		// visible text; the single order shows in the last pair, 1 and $60.00.
		String str = WebProgram.login().page("CustomerEditorStatistics:customer:PATC9561:0").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		assertTrue(str.contains(" Statistics Supply PATC Previous 24 Months ") && str.contains(" Overall Customer Stats 0 $0.00 0 $0.00 0 $0.00 1 $60.00 "), str);
	}
}
