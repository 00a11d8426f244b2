/*
 * Seeds seven monthly quotes, each the parent of a one-line order for one or both manufacturers.
 * It runs the short-cycle learning job through its own context and counts the prediction rows for
 * each manufacturer. LT9601 misses only the seventh month back and LT9602 only the sixth, so the
 * test separates six straight recent months from a gap within them.
 */
package ingen.oasis.core.ml.shortcycle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import istad.chs.UserContext;
import norian.sql.SQL;
import norian.util.CLI;

/**
 * The short-cycle learning job: a manufacturer with orders in each of the last six months gets its
 * history and forecast rows; one with orders in five of them and in the month before does not.
 */
public class ShortCycleLearningTest
{
	@Test
	public void forecastsManufacturersOrderedInEachOfTheLastSixMonths() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			for (int nMonthsBack = 1; nMonthsBack <= 7; nMonthsBack++)
			{
				Calendar cal = Calendar.getInstance();
				// Pinning day 15 before stepping back places each order mid-month, clear of month
				// boundaries whatever day the test runs.
				cal.set(Calendar.DAY_OF_MONTH, 15);
				cal.add(Calendar.MONTH, -nMonthsBack);
				Timestamp tsEntry = new Timestamp(cal.getTimeInMillis());
				// The quote is created ten days before its orders.
				Timestamp tsQuote = new Timestamp(tsEntry.getTime() - 10L * 24 * 3600 * 1000);
				run(conn, "INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, ParentType, ParentDBID, ParentID, CreateDate) VALUES ('OASIS', ?, ?, 1, 'OASIS', ?, ?)",
						9600 + nMonthsBack, "Q" + (9600 + nMonthsBack), 9600 + nMonthsBack, tsQuote);
				for (String strManufacturerID : new String[] { "LT9601", "LT9602" })
				{
					// LT9601 is ordered in months 1 to 6 back, LT9602 in months 1 to 5 and 7 back.
					if (nMonthsBack == (strManufacturerID.equals("LT9601") ? 7 : 6))
						continue;
					// LT9601's orders get POIDs 9611 to 9616 and LT9602's get 9621 to 9625 and
					// 9627, so the two never collide.
					int nPOID = (strManufacturerID.equals("LT9601") ? 9610 : 9620) + nMonthsBack;
					run(conn, "INSERT INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID, BuySell, UpdateAction, EntryDate, ParentType, ParentDBID, ParentID, AgencySalesPercentage, AgencyCommissionPercentage, AgencyOveragePercentage) "
							+ "VALUES ('OASIS', ?, ?, ?, 'N', 'A', ?, 1, 'OASIS', ?, 100, 100, 100)",
							nPOID, "P" + nPOID, strManufacturerID, tsEntry, 9600 + nMonthsBack);
					// Each order has one line of 10 units at net price 100 with 10 percent
					// commission, released on the order's entry date.
					run(conn, "INSERT INTO CHSC_POLINE (DBID, POID, LineUID, SplitLineUID, ManufacturerID, Quantity, QuantityCode, NetPrice, Commission, CommissionPD, ReleasedDate) "
							+ "VALUES ('OASIS', ?, 1, 0, ?, 10, 'E', 100, 10, '%', ?)",
							nPOID, strManufacturerID, tsEntry);
				}
			}

			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();
			UserContext context = new OASISUserContext(new Database(new CLI(new String[0])));
			SystemIntalizer.prepareCaches(context.getAnyConnection());
			new ShortCycle_learning(context).process();
			context.commit();
			context.getAnyConnection().close();

			assertTrue(SQL.getInt(conn, "SELECT COUNT(*) FROM PAT_SHORT_CYCLE_ORDER_PREDICTION WHERE ManufacturerID = 'LT9601'") > 0);
			// No rows for LT9602 shows that the missing sixth month counts against it even though
			// it has an extra order in the seventh month.
			assertEquals(0, SQL.getInt(conn, "SELECT COUNT(*) FROM PAT_SHORT_CYCLE_ORDER_PREDICTION WHERE ManufacturerID = 'LT9602'"));
		}
	}

	/**
	 * Binds each value by its 1-based position, then runs the statement as an update.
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
}
