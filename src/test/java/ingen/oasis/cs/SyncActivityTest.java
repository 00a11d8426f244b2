package ingen.oasis.cs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.cs.awi.activity.DIRModel;
import ingen.oasis.cs.awi.activity.SyncActivitySource;
import norian.sql.RawConnect;
import standin.DatabaseServer;

/**
 * The synchronization delays of CS_SYNC_HISTORY rows put in (December 2013): the activity source's
 * grid by weekday and hour, read through DATEPART(hour, ...) as the given SQL writes it, and the
 * detail page of one cell.
 */
public class SyncActivityTest
{
	@Test
	public void delaysByWeekdayAndHour() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// Wednesday 11 December 2013; the trigger is taken an hour later, as the source measures it
			conn.createStatement().executeUpdate("INSERT INTO CS_SYNC_HISTORY (TransactionTable, TransactionDBID, TransactionID, AttachmentID, DeleteIssued, TriggerDate, ApplicationDate) VALUES"
				+ " ('CHSC_PO', 'OASIS', 8461, 0, 'N', '2013-12-11 09:00:00', '2013-12-11 10:05:00'), ('CHSC_PO', 'OASIS', 8462, 0, 'N', '2013-12-11 09:30:00', '2013-12-11 10:40:00'),"
				+ " ('CHSC_QUOTE', 'OASIS', 8463, 0, 'N', '2013-12-11 13:00:00', '2013-12-11 14:02:00')");
		}
		// a connection of the program's own connection layer, which reads the given SQL as the stand-in's server does
		OASISUserContext context = new OASISUserContext(RawConnect.getInstance().connect("Sybase", "127.0.0.1", Integer.toString(WebProgram.database().getPort()), DatabaseServer.USER, DatabaseServer.PASSWORD, null));
		SyncActivitySource src = new SyncActivitySource();
		src.setContext(context);
		// The Timeframe in the URI picks the month the rows were put in.
		src.setURI("SyncActivity&Timeframe=2013-12");
		DIRModel model = src.getDIRModel();
		// Cell hour 10, day 4 (the Wednesday). 8461 triggers at 10:00 after the hour shift and
		// applies at 10:05, 5 minutes. 8462 triggers at 10:30 and applies at 10:40, 10 minutes.
		// Min 5, max 10, count 2, and the average 7.5 is shown as 7.
		assertEquals("5 7 10 2", model.getCellValueString("10", "4", "0 T MIN") + " " + model.getCellValueString("10", "4", "1 T AVG") + " "
			+ model.getCellValueString("10", "4", "2 T MAX") + " " + model.getCellValueString("10", "4", "3 T Count"));
		// 8463 falls in hour 14: 14:02 − 14:00 = 2 minutes, count 1. Hour 11 has no rows, so its
		// count shows "-".
		assertEquals("2 1 -", model.getCellValueString("14", "4", "0 T MIN") + " " + model.getCellValueString("14", "4", "3 T Count") + " " + model.getCellValueString("11", "4", "3 T Count"));
		// A cell links to the detail page, carrying its timeframe, hour and day.
		assertEquals("SyncActivityDetail&Timeframe=2013-12&Hour=10&Day=4", model.getCellPageURI("10", "4"));
		context.getAnyConnection().close();

		// Tags become spaces and whitespace runs collapse, so cell texts are separated by single
		// spaces.
		String str = WebProgram.login().page("SyncActivityDetail&Timeframe=2013-12&Hour=10&Day=4").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		// The detail shows the shifted trigger time (10:00) and the ID with a thousands separator.
		// 8463 is in hour 14 and must not be listed.
		assertTrue(str.contains(" CHSC_PO OASIS 8,461 0 N 12/11/2013 10:00 AM 12/11/2013 10:05 AM ") && str.contains(" CHSC_PO OASIS 8,462 0 N ") && !str.contains("8,463"), str);
	}
}
