/*
 * Puts in one quote with two lines, each both in the CHSC_ tables and in the PAT_QRP_ tables. It
 * then runs the backlog extract into a DataExtract and reads back the month's event for the
 * quote's territory and manufacturer. The static run helper binds its values as positional
 * parameters of one update.
 */
package ingen.oasis.core.ml.volume;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import istad.chs.UserContext;
import norian.json.JObject;
import norian.util.CLI;

/**
 * The volume learning job's quote extract: a quote of two lines bid in a month counts one quote and
 * two quote lines for its territory and manufacturer in that month.
 */
public class VolumeLearningTest
{
	@Test
	public void countsQuotesAndQuoteLinesOfAMonth() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// Territory VT9701 and manufacturer VL9701 are the keys getEvent looks up below, and
			// the bid date of 2024-03-15 puts the quote in month 2024-03.
			run(conn, "INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, BidDate, CreateTerritoryID) VALUES ('OASIS', 9701, 'Q9701', ?, 'VT9701')",
					Timestamp.valueOf("2024-03-15 00:00:00"));
			run(conn, "INSERT INTO PAT_QRP (DBID, QuoteID, OriginalBidDate) VALUES ('OASIS', 9701, ?)", Timestamp.valueOf("2024-03-15 00:00:00"));
			for (int nLine = 1; nLine <= 2; nLine++)
			{
				run(conn, "INSERT INTO CHSC_QUOTELINE (DBID, QuoteID, LineUID, ManufacturerID) VALUES ('OASIS', 9701, ?, 'VL9701')", nLine);
				run(conn, "INSERT INTO PAT_QRP_LINE (DBID, QuoteID, LineUID, ManufacturerID, PATQuantity, PATSalesCredit) VALUES ('OASIS', 9701, ?, 'VL9701', 10, 5)", nLine);
			}

			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();
			UserContext context = new OASISUserContext(new Database(new CLI(new String[0])));
			AnalysisSettings settings = new AnalysisSettings(context);
			DataExtract de = new DataExtract(settings);
			// The extract fills de while the context is open; the counts are read from de after
			// the connection is closed.
			new BacklogDataExtract(settings, Timestamp.valueOf("2024-01-01 00:00:00"), false).addToTrainingSet(context, de, false);
			context.getAnyConnection().close();

			JObject jo = de.getEvent("VT9701", "VL9701", "2024-03", false);
			assertEquals(1, jo.getIntegerForKey("BID_QuoteCount"));
			assertEquals(2, jo.getIntegerForKey("BID_QuoteLineCount"));
		}
	}

	/**
	 * Binds each value in order to parameters 1, 2, … with setObject, then runs the statement as
	 * an update; the statement is closed even when the update throws.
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
