/*
 * Puts one quote with a line and a specifier, and one order of that quote with its own line and
 * specifier, straight into the MFGF_ tables, then drives the web program as a logged-in user. A
 * project search on the list page must link the quote's ForecastEditor page. That page, both order
 * pages and the quotes page must each show the values inserted here. The FEPDB key and the ids
 * 8501 and 8511 differ from the keys the other forecast tests insert.
 */
package ingen.oasis.forecast;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * A forecast opened from the forecast list page: its row goes to the forecast page of its quote
 * (ForecastEditor), and the order and the quote are shown with their lines and specifiers on
 * their own pages.
 */
public class ForecastPagesTest
{
	@Test
	public void forecastOpenedFromTheList() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// Every order row repeats the quote's key (FEPDB, 8501), and the quote's and order's
			// own rows share ProjectName 'Pier Hall 8501'. Each page below is checked for values
			// from these rows.
			String[] astr = {
				"INSERT INTO MFGF_QUOTE (REPQuoteDBID, REPQuoteID, RepresentativeID, ProjectName, LocationCity, LocationState, BidDate, Status, LastUpdate) VALUES"
					+ " ('FEPDB', 8501, 'FEPREP', 'Pier Hall 8501', 'Astoria', 'OR', CURRENT_TIMESTAMP, 'Bidding', CURRENT_TIMESTAMP)",
				"INSERT INTO MFGF_QUOTE_LINE (REPQuoteDBID, REPQuoteID, LineNumber, Quantity, FixtureType, ManufacturerID, CatalogNumber) VALUES ('FEPDB', 8501, 1, 6, 'A', 'MFG', 'QCAT-8501')",
				"INSERT INTO MFGF_QUOTE_SPECIFIER (REPQuoteDBID, REPQuoteID, SequenceID, Role, Name) VALUES ('FEPDB', 8501, 1, 'Architect', 'Quote Architects 8501')",
				"INSERT INTO MFGF_PO (REPPODBID, REPPOID, RepresentativeID, REPQuoteDBID, REPQuoteID, ProjectName, PONumber, EntryDate, LastUpdate) VALUES"
					+ " ('FEPDB', 8511, 'FEPREP', 'FEPDB', 8501, 'Pier Hall 8501', 'FEPO-8511', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)",
				"INSERT INTO MFGF_PO_LINE (REPPODBID, REPPOID, LineNumber, POLineUID, Quantity, ManufacturerID, CatalogNumber, SellPrice) VALUES ('FEPDB', 8511, 1, 1, 6, 'MFG', 'OCAT-8511', 40)",
				"INSERT INTO MFGF_PO_SPECIFIER (REPPODBID, REPPOID, SequenceID, Role, Name) VALUES ('FEPDB', 8511, 1, 'Engineer', 'Order Engineers 8511')" };
			// Runs in array order, so each line and specifier row goes in after the quote or order
			// whose keys it repeats.
			for (String str : astr)
				conn.createStatement().executeUpdate(str);
		}
		WebProgram wp = WebProgram.login();
		// The list page is opened before its form is posted; the post sends an empty order number
		// and the project name in TF_Project.
		wp.page("ForecastListPanel");
		String str = wp.post("UI?PageID=ForecastListPanel", "TF_FrameInstance=1&TF_PONumber=&TF_Project=Pier+Hall+8501&TF_go=Go").body();
		// Each result row links its quote's page as ForecastEditor:<DBID>:<quote id>, here FEPDB
		// and 8501.
		assertTrue(str.contains("ForecastEditor:FEPDB:8501"), str);

		// ForecastTest.text strips the tags, so the checks match visible text; "FEPREP 1 " is the
		// representative id followed by 1 as shown.
		str = ForecastTest.text(wp.page("ForecastEditor:FEPDB:8501"));
		assertTrue(str.contains("Pier Hall 8501") && str.contains("Astoria") && str.contains("Bidding") && str.contains("FEPREP 1 "), str);

		// Both order pages take the order's key FEPDB:8511, not the quote's, and must show its PO
		// number, its line's catalog number and its specifier.
		for (String strPage : new String[] { "OrdersForecast", "ViewForecast" })
		{
			str = ForecastTest.text(wp.page(strPage + ":FEPDB:8511"));
			assertTrue(str.contains("FEPO-8511") && str.contains("OCAT-8511") && str.contains("Order Engineers 8511"), str);
		}
		// The quotes page takes the quote's key and shows the quote's line (QCAT-8501) and
		// specifier, not the order's.
		str = ForecastTest.text(wp.page("QuotesForecast:FEPDB:8501"));
		assertTrue(str.contains("Pier Hall 8501") && str.contains("QCAT-8501") && str.contains("Quote Architects 8501"), str);
	}
}
