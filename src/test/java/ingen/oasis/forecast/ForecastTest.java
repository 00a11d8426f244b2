/*
 * Once before all tests, rows() inserts a customer, two quotes of representative FCREP and two
 * orders in separate months of one year: order 8411 belongs to quote 8401, and order 8412 belongs
 * to no quote. Quote 8402 has a line and two specifiers but no order. The tests read these rows
 * back through the web list and summary pages, the CSV export process, the list finds called
 * directly with a proxy control registry, the quote factory over a recording connection, and the
 * desktop summary frame. text() flattens page HTML into single-spaced words for the contains
 * checks.
 */
package ingen.oasis.forecast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.swing.DefaultFrameTest;
import ingen.oasis.forecast.awi.Reports.export.ExportSave_process;
import ingen.oasis.forecast.awi.Reports.swing.ForecastTable;
import ingen.oasis.forecast.data.MFGF_QUOTE_Factory;
import ingen.oasis.reports.topdown.TopdownTest;
import norian.sql.RawConnect;
import standin.DatabaseServer;

/**
 * The forecast that representatives report (MFGF_ rows put in, orders in 2012): the list page finds
 * its quotes by project and through its find dialog, with their orders' sales, and exports them;
 * the summary page totals the orders of its find dialog's selection by customer and month, and on
 * the desktop lays out the table of each update.
 */
public class ForecastTest
{
	/**
	 * All tests share these rows, so the figures they check come from here: order 8411 sells 10 ×
	 * 25 = $250.00 and order 8412 sells 3 × 100 = $300.00.
	 */
	@BeforeAll
	static void rows() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// Order 8412 has NULL quote keys, so it adds to the summary's customer totals but has
			// no quote to appear under on the list page.
			String[] astr = {
				"INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) VALUES ('FCCUST', 'FCCUST', 'Forecast Builders', 'Y')",
				"INSERT INTO MFGF_QUOTE (REPQuoteDBID, REPQuoteID, RepresentativeID, ProjectName, LocationCity, LocationState, BidDate, Status, LastUpdate) VALUES"
					+ " ('FCREPDB', 8401, 'FCREP', 'Harbor School 8401', 'Salem', 'OR', CURRENT_TIMESTAMP, 'Bidding', CURRENT_TIMESTAMP),"
					+ " ('FCREPDB', 8402, 'FCREP', 'Mill Library 8402', 'Eugenetown', 'OR', CURRENT_TIMESTAMP, 'Bidding', CURRENT_TIMESTAMP)",
				"INSERT INTO MFGF_QUOTE_LINE (REPQuoteDBID, REPQuoteID, LineNumber, Quantity, FixtureType, ManufacturerID, CatalogNumber) VALUES ('FCREPDB', 8402, 1, 4, 'B', 'MFG', 'CAT-8402')",
				"INSERT INTO MFGF_QUOTE_SPECIFIER (REPQuoteDBID, REPQuoteID, SequenceID, Role, Name) VALUES ('FCREPDB', 8402, 1, 'Architect', 'Ash Architects'), ('FCREPDB', 8402, 2, 'Engineer', 'Birch Engineering')",
				"INSERT INTO MFGF_PO_SPECIFIER (REPPODBID, REPPOID, SequenceID, Role, Name) VALUES ('FCREPDB', 8411, 1, 'Architect', 'Ash Architects')",
				"INSERT INTO MFGF_PO (REPPODBID, REPPOID, RepresentativeID, REPQuoteDBID, REPQuoteID, ProjectName, PONumber, DistributorID, EntryDate, LastUpdate) VALUES"
					+ " ('FCREPDB', 8411, 'FCREP', 'FCREPDB', 8401, 'Harbor School 8401', 'FPO-8411', 'FCCUST', '2012-03-05 10:00:00', CURRENT_TIMESTAMP),"
					+ " ('FCREPDB', 8412, 'FCREP', NULL, NULL, 'Dock 8412', 'FPO-8412', 'FCCUST', '2012-04-05 10:00:00', CURRENT_TIMESTAMP)",
				"INSERT INTO MFGF_PO_LINE (REPPODBID, REPPOID, LineNumber, POLineUID, Quantity, ManufacturerID, CatalogNumber, SellPrice) VALUES"
					+ " ('FCREPDB', 8411, 1, 1, 10, 'MFG', 'CAT-8411', 25), ('FCREPDB', 8412, 1, 1, 3, 'MFG', 'CAT-8412', 100)" };
			for (String str : astr)
				conn.createStatement().executeUpdate(str);
		}
	}

	/**
	 * Replaces each tag with a space, then collapses every run of whitespace to one space:
	 * "<td>FCREPDB</td><td>Harbor</td>" becomes " FCREPDB Harbor ". Entities stay as written,
	 * which is why a check below looks for &quot;.
	 */
	static String text(String strHTML)
	{
		return strHTML.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	@Test
	public void listFindsQuotesWithTheirOrdersAndExports() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String strPage = "UI?PageID=ForecastListPanel";
		wp.page("ForecastListPanel");
		// "Harbor School 84" is only part of the project name and matches quote 8401 alone; its
		// row carries order FPO-8411 and its sales, 10 × 25 = $250.00.
		String str = text(wp.post(strPage, "TF_FrameInstance=1&TF_PONumber=&TF_Project=Harbor+School+84&TF_go=Go").body());
		assertTrue(str.contains("Search: &quot;Showing search results (1)&quot;") && str.contains(" FCREPDB Harbor School 8401 8401 FPO-8411 $250.00 "), str);
		// a quote without orders, by its project alone
		str = text(wp.post(strPage, "TF_FrameInstance=1&TF_PONumber=&TF_Project=Mill+Library&TF_go=Go").body());
		// Quote 8402 has no order, so its row has no PO number and shows $0.00.
		assertTrue(str.contains(" FCREPDB Mill Library 8402 8402 $0.00 "), str);
		// "%238402" is the form-encoded "#8402", a search by quote number; the absence of Harbor
		// School shows that only quote 8402 matched.
		str = text(wp.post(strPage, "TF_FrameInstance=1&TF_PONumber=&TF_Project=%238402&TF_go=Go").body());
		assertTrue(str.contains(" FCREPDB Mill Library 8402 8402 $0.00 ") && !str.contains("Harbor School"), str);

		// The find dialog's form is posted as a SubAction of the same page; the city prefix
		// "Eugenet" matches only Eugenetown, quote 8402's city.
		str = text(wp.post(strPage, "SubAction=ForecastFindDialog_form&TF_FrameInstance=1&TF_LocationCity=Eugenet&TF_Ok=Find").body());
		assertTrue(str.contains(" FCREPDB Mill Library 8402 8402 $0.00 ") && !str.contains("Harbor School"), str);

		// The export runs in the same session after the find; its PDF text must hold quote 8402's
		// header fields and its line: quantity 4, type B, MFG, CAT-8402.
		str = TopdownTest.pdfText(TopdownTest.export(wp, "ForecastListPanel", "ForecastExport", "pdf"));
		assertTrue(str.contains("FCREPDB Mill Library 8402 Bidding Eugenetown OR") && str.contains("FCREPDB 4 B MFG CAT-8402"), str);
	}

	@Test
	public void summaryOfTheSelectedOrders() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String strPage = "UI?PageID=ForecastSummary";
		wp.page("ForecastSummary");
		// Orders of the year, customers as rows and months as columns, no chart, with sales and
		// quantity both shown; the same post runs again after the selection changes.
		String strUpdate = "TF_FrameInstance=1&TF_Source=Orders&TF_Year=2012&TF_Rows=Customer&TF_Columns=Month&TF_ChartKind=None&TF_ShowSales=Y&TF_ShowQuantity=Y&TF_update=Update";
		String str = text(wp.post(strPage, strUpdate).body());
		// Each month shows sales then quantity: $250.00 and 10 for the earlier month, $300.00 and
		// 3 for the later; Totals add them to $550.00 and 13.
		assertTrue(str.contains(" 2012-03 2012-04 Totals Percent Rank Forecast Builders $250.00 10 $300.00 3 $550.00 13 "), str);

		// The PO find dialog's Ok does not update the table itself; it stores its criterion in the
		// hidden TF_Selection field as "PONumber = FPO-8412".
		str = wp.post(strPage, "SubAction=ForecastPOFindDialog_form&TF_FrameInstance=1&TF_PONumber=FPO-8412&TF_Ok=Ok").body();
		assertTrue(str.contains("name=\"TF_Selection\" value=\"PONumber = FPO-8412\""), str);
		// The same update now keeps only order 8412, so a single month column remains and the
		// total equals it: $300.00 and 3.
		str = text(wp.post(strPage, strUpdate).body());
		assertTrue(str.contains(" 2012-04 Totals Percent Rank Forecast Builders $300.00 3 $300.00 3 "), str);
	}

	@Test
	public void csvExportQuotesAProjectNameWithAComma() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// Inserts the representative the new quote names, before the quote row itself.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_REPRESENTATIVES (RepresentativeID, RepresentativeName, Active) VALUES ('FCCSVREP', 'Forecast Csv Rep', 'Y')");
			// Quote 8403's project name holds a comma, so the CSV writer has to quote that field
			// for the row to keep its columns.
			conn.createStatement().executeUpdate("INSERT INTO MFGF_QUOTE (REPQuoteDBID, REPQuoteID, RepresentativeID, ProjectName, LocationCity, LocationState, BidDate, Status, LastUpdate) VALUES"
				+ " ('FCREPDB', 8403, 'FCCSVREP', 'Bay Hall, East 8403', 'Salem', 'OR', CURRENT_TIMESTAMP, 'Bidding', CURRENT_TIMESTAMP)");
		}
		// the CSV export of the forecast's Export dialog, with its default settings
		File dir = Files.createTempDirectory("forecastcsv").toFile();
		// The process gets its own context over a raw connection to the database at WebProgram's
		// port, with DatabaseServer's user and password.
		OASISUserContext context = new OASISUserContext(RawConnect.getInstance().connect("Sybase", "127.0.0.1", Integer.toString(WebProgram.database().getPort()), DatabaseServer.USER, DatabaseServer.PASSWORD, null));
		((ExportSave_process) new ExportSave_process().getProcess(null, null, "csv", null, new File(dir, "Forecast.csv"))).run(context);
		// Closes the connection the context holds, since this test opened it outside WebProgram.
		context.getAnyConnection().close();
		// The export writes more than the named file into the directory; only the file whose name
		// ends in RepData-Header.csv is read, and afile[0] needs at least one such file.
		File[] afile = dir.listFiles((d, strName) -> strName.endsWith("RepData-Header.csv"));
		String str = Files.readString(afile[0].toPath());
		// The comma-holding name is the only quoted field here; the leading "\n" makes the row
		// start a line of its own.
		assertTrue(str.contains("\nFCREPDB,8403,\"Bay Hall, East 8403\",Salem,OR,"), str);
	}

	@Test
	public void ordersAndQuotesFindByQuoteNumber() throws Exception
	{
		// the orders' and the quotes' finds, given "#8401" in the Project box
		IControlRegistry cr = (IControlRegistry) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IControlRegistry.class },
			(o, m, a) -> "Project".equals(a[0]) ? "#8401" : null);
		// Both finds share the simple name ForecastListPanelFind, one under orders and one under
		// quotes, so both are written with full names.
		ingen.oasis.forecast.awi.orders.ForecastListPanelFind find = new ingen.oasis.forecast.awi.orders.ForecastListPanelFind();
		OASISUserContext context = new OASISUserContext(RawConnect.getInstance().connect("Sybase", "127.0.0.1", Integer.toString(WebProgram.database().getPort()), DatabaseServer.USER, DatabaseServer.PASSWORD, null));
		// Both finds use the same context and registry with the "go" action, before the connection
		// is closed.
		find.refresh(context, cr, "go");
		ingen.oasis.forecast.awi.quotes.ForecastListPanelFind findQuotes = new ingen.oasis.forecast.awi.quotes.ForecastListPanelFind();
		findQuotes.refresh(context, cr, "go");
		context.getAnyConnection().close();
		// Each find reports one match: the single order of quote 8401, and quote 8401 itself.
		assertEquals("Showing search results (1)", find.getContent());
		assertEquals("Showing search results (1)", findQuotes.getContent());
	}

	/** The quotes' and the orders' list models (their finds) show each row's representative and the names of its specifiers. */
	@Test
	public void quotesAndOrdersListsShowTheirRepresentativeAndSpecifiers() throws Exception
	{
		// Same proxy registry as above, but "Project" is answered with "#8402", the quote that has
		// two specifiers.
		IControlRegistry cr = (IControlRegistry) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IControlRegistry.class },
			(o, m, a) -> "Project".equals(a[0]) ? "#8402" : null);
		ingen.oasis.forecast.awi.quotes.ForecastListPanelFind find = new ingen.oasis.forecast.awi.quotes.ForecastListPanelFind();
		OASISUserContext context = new OASISUserContext(RawConnect.getInstance().connect("Sybase", "127.0.0.1", Integer.toString(WebProgram.database().getPort()), DatabaseServer.USER, DatabaseServer.PASSWORD, null));
		find.refresh(context, cr, "go");
		// getTableModel's result is cast to TableModel to read the columns by index.
		TableModel model = (TableModel) find.getTableModel();
		assertEquals("Representative", model.getColumnName(0));
		assertEquals("FCREP", model.getValueAt(0, 0));
		// Column 8 holds both of quote 8402's specifier names, joined by ", ".
		assertEquals("Ash Architects, Birch Engineering", model.getValueAt(0, 8));
		// and so does the orders' list model (the orders' find) for quote 8401's order
		ingen.oasis.forecast.awi.orders.ForecastListPanelFind findOrders = new ingen.oasis.forecast.awi.orders.ForecastListPanelFind();
		// A second registry for "#8401", since the orders' check needs quote 8401's order 8411.
		findOrders.refresh(context, (IControlRegistry) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IControlRegistry.class },
			(o, m, a) -> "Project".equals(a[0]) ? "#8401" : null), "go");
		assertEquals("FCREP", ((TableModel) findOrders.getTableModel()).getValueAt(0, 0));
		// In the orders' model the specifiers sit in column 9; order 8411's one specifier comes
		// from its MFGF_PO_SPECIFIER row.
		assertEquals("Ash Architects", ((TableModel) findOrders.getTableModel()).getValueAt(0, 9));
		context.getAnyConnection().close();
	}

	/** The find dialog's search (ForecastFind's query text) leaves no statement of its own open on the connection. */
	@Test
	public void quoteSearchClosesItsStatement() throws Exception
	{
		Connection conn = RawConnect.getInstance().connect("Sybase", "127.0.0.1", Integer.toString(WebProgram.database().getPort()), DatabaseServer.USER, DatabaseServer.PASSWORD, null);
		List<Statement> alStatements = new ArrayList<>();
		// The proxy forwards each call to the real connection and records every Statement
		// returned, PreparedStatement included, so the test can check each one afterwards.
		OASISUserContext context = new OASISUserContext((Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Connection.class }, (o, m, a) -> {
			Object oRC = m.invoke(conn, a);
			if (oRC instanceof Statement)
				alStatements.add((Statement) oRC);
			return oRC;
		}));
		// Drops any statements recorded while the context was built, so the count below covers
		// only loadObjects.
		alStatements.clear();
		// Selects every factory column under the "quote" alias; the city prefix 'Eugenet%' matches
		// only quote 8402.
		String strQuery = "SELECT DISTINCT quote." + String.join(",quote.", MFGF_QUOTE_Factory.getInstance().getColumns()) + "\n FROM MFGF_QUOTE quote\nWHERE quote.LocationCity LIKE 'Eugenet%'";
		assertEquals(8402, MFGF_QUOTE_Factory.getInstance().loadObjects(context, strQuery).get(0).getREPQuoteID());
		// loadObjects must have opened exactly one statement and closed it before returning.
		assertEquals(1, alStatements.size());
		assertTrue(alStatements.get(0).isClosed());
		conn.close();
	}

	/**
	 * The summary on the desktop (behind the licence check, on a screen), updated for the year of
	 * the orders and then for a year without any: the second, smaller table is laid out in place of
	 * the first.
	 */
	@Test
	public void desktopSummaryUpdatedForAnotherYear() throws Exception
	{
		// behindLicence hands the opened frame to the lambda; waitFor repeats find until the
		// ForecastTable exists.
		DefaultFrameTest.behindLicence("ForecastSummary", null, frm -> {
			ForecastTable tbl = DefaultFrameTest.waitFor(() -> DefaultFrameTest.find(frm, ForecastTable.class, null));
			// First the year of the inserted orders, then a year for which none of them was
			// inserted, so the second table is the smaller one.
			for (String strYear : new String[] { "2012", "2001" })
			{
				// Setting the year and clicking Update both run on the Swing event thread;
				// invokeAndWait returns only after the click has been handled there.
				SwingUtilities.invokeAndWait(() -> {
					try
					{
						tbl.getControlRegistry().setControlValue("Year", strYear);
					}
					catch (Exception ex)
					{
						// Runnable.run cannot throw checked exceptions, so setControlValue's
						// exception is rethrown unchecked and reaches the test through
						// invokeAndWait.
						throw new RuntimeException(ex);
					}
					DefaultFrameTest.find(frm, AbstractButton.class, "Update").doClick();
				});
			}
			// the totals row's header of the second table, once the layout has given it its place
			DefaultFrameTest.waitFor(() -> tbl.isValid() && ((Container) tbl.getComponent(0)).getComponent(4).getWidth() > 0 ? true : null);
		});
	}
}
