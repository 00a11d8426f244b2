package ingen.oasis.core.ml.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.OASISUserContext;
import norian.sql.SQL;

/**
 * The text index as its main builds it, on the database the settings name (the stand-in of this
 * JVM, on its own port, where the main once named localhost:2638): a quote put in is found by a
 * word of its project through RelevantFind, and by no word it lacks; a manufacturer indexed and then
 * renamed is found by its new name.
 */
public class IndexBuilderJobTest
{
	@Test
	public void buildsTheIndexThatRelevantFindSearches() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, Project, BidName, Status, CreateTerritoryID, UpdateDate) "
					+ "VALUES ('OASIS', 9501, 'Q9501', 'Zephyrine Clinic', 'Lobby', 0, 'MAIN', ?)"))
			{
				// Dated an hour back, so the row's change comes before the build runs.
				ps.setTimestamp(1, new Timestamp(System.currentTimeMillis() - 3600000));
				ps.executeUpdate();
			}
		}
		// Builds on the database the settings name, not on the test's connection.
		IndexBuilderJob.main(new String[0]);

		OASISUserContext context = new OASISUserContext(WebProgram.connect());
		List<Match> al = RelevantFind.getInstance().findAny(context, 0, 10, "zephyrine");
		assertEquals(1, al.size());
		assertEquals("quote:OASIS:9501", al.get(0).getURI());
		// A longer word the project lacks finds nothing, so the match is on the whole word.
		assertEquals(0, RelevantFind.getInstance().findAny(context, 0, 10, "zephyrines").size());
		context.getAnyConnection().close();
	}

	@Test
	public void indexesAManufacturerAgainAfterItChanges() throws Exception
	{
		long nNow = System.currentTimeMillis();
		try (Connection conn = WebProgram.connect())
		{
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, UpdateDate) VALUES ('LT9502', 'LT9502', 'Quillwort Lighting', ?)"))
			{
				// First indexed two hours back. The rename below is dated an hour back, later than
				// that, so the second build indexes it again.
				ps.setTimestamp(1, new Timestamp(nNow - 7200000));
				ps.executeUpdate();
			}
		}
		IndexBuilderJob.main(new String[0]);
		try (Connection conn = WebProgram.connect())
		{
			try (PreparedStatement ps = conn.prepareStatement("UPDATE CHSC_MANUFACTURERS SET ManufacturerName = 'Brightmoss Lighting', UpdateDate = ? WHERE ManufacturerID = 'LT9502'"))
			{
				ps.setTimestamp(1, new Timestamp(nNow - 3600000));
				ps.executeUpdate();
			}
		}
		IndexBuilderJob.main(new String[0]);

		OASISUserContext context = new OASISUserContext(WebProgram.connect());
		assertEquals(1, RelevantFind.getInstance().findAny(context, 0, 10, "brightmoss").size());
		// The trigger row keeps the UpdateDate of the change last indexed, to the millisecond: the
		// rename's, not the insert's.
		assertEquals(nNow - 3600000, SQL.getDate(context.getAnyConnection(), "SELECT LastUpdateDate FROM TRANSACTION_SEARCH_TRIGGER WHERE TransactionType = 8 AND TransactionDBID = 'LT9502'").getTime());
		context.getAnyConnection().close();
	}
}
