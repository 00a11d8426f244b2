/*
 * Writes one manufacturer, one purchase order dated 30 days back and one order line, runs the
 * statistics job in this JVM against the same database, then reads the manufacturer's statistics
 * page. Before process runs, the program setup calls are made and a user context is built from a
 * Database with no command-line arguments. The page must show the display ID PATM, not the ID
 * PAT9551.
 */
package ingen.oasis.manufacturers.awi.pat;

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
 * A manufacturer's statistics page (ManufacturerEditorStatistics): the overall order statistics
 * that the learning job wrote to the manufacturer's PAT_Statistics.xml, its display ID being
 * other than its ID.
 */
public class PatMfgStatisticsTest
{
	@Test
	public void overallOrderStatistics() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) VALUES ('PAT9551', 'PATM', 'Statistics Lighting', 'Y')");
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID, DistributorID, BuySell, EntryDate) VALUES ('OASIS', 9551, 'P9551', 'PAT9551', 'PATC9551', 'N', ?)"))
			{
				// 30L keeps the product in long: 30 * 24 * 3600 * 1000 is 2,592,000,000, above the
				// int maximum of 2,147,483,647.
				ps.setTimestamp(1, new Timestamp(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
				ps.executeUpdate();
			}
			// Quantity 4 at 12.5 gives the TotalPrice 50 that the page shows as $50.00.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_POLINE (DBID, POID, LineUID, SplitLineUID, ManufacturerID, PartNumber, Quantity, NetPrice, TotalPrice, Commission, TotalCommission) VALUES ('OASIS', 9551, 1, 0, 'PAT9551', 'SL-100', 4, 12.5, 50, 5, 5)");
		}
		SystemIntalizer.beforeDatabaseConnect();
		SystemIntalizer.getPreferencesPath();
		UserContext context = new OASISUserContext(new Database(new CLI(new String[0])));
		SystemIntalizer.prepareCaches(context.getAnyConnection());
		new GenerateStatistics(context).process();
		context.getAnyConnection().close();

		// Tags become spaces and runs of whitespace collapse to one, so
		// "<td>1</td><td>$50.00</td>" reads " 1 $50.00 " and cells can be matched as words.
		String str = WebProgram.login().page("ManufacturerEditorStatistics:manufacturer:PAT9551:0").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		assertTrue(str.contains(" Statistics Lighting PATM Previous 24 Months ") && str.contains(" Overall Manufacturer Stats 0 $0.00 0 $0.00 0 $0.00 1 $50.00 "), str);
	}
}
