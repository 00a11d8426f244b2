/*
 * Runs the MOSR orders pivot three ways: through the web page and its dialogs, through the MOSR2
 * JSON API, and directly through ReportParameters, Generator_Factory and TableData inside an
 * OASISUserContext. Some tests reuse the 2011 orders that TopdownTest.rows() inserts. Others
 * insert their own customers, orders and lines, using MOSR-prefixed customer IDs and MO- order
 * numbers, so their totals stay apart from other data. The direct tests log in before opening a
 * context, and they close the context with try-with-resources. The desktop test instead drives a
 * Swing frame through DefaultFrameTest.
 */
package ingen.oasis.reports.mosr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.awi.swing.DefaultFrameTest;
import ingen.oasis.home.awi.HomeTilesTest;
import ingen.oasis.reports.mosr.awi.ChartGenerator;
import ingen.oasis.reports.mosr.awi.Generator_Factory;
import ingen.oasis.reports.mosr.awi.ReportParameters;
import ingen.oasis.reports.mosr.awi.TableData;
import ingen.oasis.reports.topdown.TopdownTest;
import istad.chs.DBLogin;
import istad.chs.UserContext;

/**
 * The MOSR report of the orders that TopdownTest puts in (2011): the page runs it for the
 * selection of its find dialog, saves it as a report and as a tile (whose batch job, run by the
 * batch service, totals it for the Home page), and exports it; MOSR2 answers
 * the same pivot as JSON (a key a column and measure when several are asked for, a row a customer
 * where two share a name, held orders' flat commissions by their unit count).
 */
public class MOSRTest
{
	/**
	 * Runs the report for manufacturer TDMFG, checks its totals, saves it as a report and as a
	 * Home tile, and then checks the exports.
	 */
	@Test
	public void ordersByCustomerAndMonth() throws Exception
	{
		// Inserts the TDMFG orders that every total below is computed from.
		TopdownTest.rows();
		WebProgram wp = WebProgram.login();
		String strPage = "UI?PageID=MOSR";
		wp.page("MOSR");
		// The find dialog's Ok posts the manufacturer, and the page echoes the choice in its
		// hidden TF_Selection field.
		String str = wp.post(strPage, "SubAction=MOSRPOFindDialog_form&TF_FrameInstance=1&TF_Manufacturer=TDMFG&TF_Ok=Ok").body();
		assertTrue(str.contains("name=\"TF_Selection\" value=\"Manufacturer = TDMFG\""), str);

		// The clock is read before the Update post and passed to waitForReport together with text
		// from the finished table's first row.
		long lTime = System.currentTimeMillis();
		// Orders of 2011, with customers as rows and months as columns, no chart, and both sales
		// and order count shown.
		wp.post(strPage, "TF_FrameInstance=1&TF_Source=Orders&TF_Year=2011&TF_Rows=Customer&TF_Columns=Month&TF_Sort=Rows&TF_ChartKind=None&TF_ShowSales=Y&TF_ShowCount=Y&TF_update=Update");
		str = TopdownTest.waitForReport(lTime, " Topdown One $100.00 1 ");
		// Worked totals: Topdown One has 100 + 400 = 500 and Topdown Two has 250, for 750 over 3
		// orders. Their shares are 500/750 = 66.67% and 250/750 = 33.33%, which gives ranks 1 and
		// 2.
		assertTrue(str.contains(" 2011-03 2011-05 Totals Percent Rank Topdown One $100.00 1 $400.00 1 $500.00 2 66.67% 66.67% 1 1 Topdown Two $250.00 1 $250.00 1 33.33% 33.33% 2 2 Totals $350.00 2 $400.00 1 $750.00 3 "), str);

		// Saves under a name that the CHSC_REPORT query below looks up.
		wp.post(strPage, "SubAction=MOSRSaveReportDialog_form&TF_FrameInstance=1&TF_ReportName=MOSR+of+TDMFG&TF_ReportNotes=&TF_Ok=Ok");
		// The tile's value is the ShowSales measure, and its snapshot settings go in with it.
		wp.post(strPage, "SubAction=MOSRSaveMetricDialog_form&TF_FrameInstance=1&TF_MetricName=MOSR+tile+of+TDMFG&TF_MetricValue=ShowSales&TF_KeepSnapshotCount=5&TF_MinutesBetweenSnapshots=60&TF_Ok=Ok");
		try (Connection conn = WebProgram.connect())
		{
			// The saved report's parameters are stored as bytes, so they are turned back into a
			// String before the Year entry is searched for.
			ResultSet rs = conn.createStatement().executeQuery("SELECT CodeModule, Parameters FROM CHSC_REPORT WHERE ShortName = 'MOSR of TDMFG'");
			assertTrue(rs.next());
			assertEquals("ingen.oasis.reports.mosr.awi.StoredReport", rs.getString(1));
			assertTrue(new String(rs.getBytes(2)).contains("<Entry key=\"Year\">2011</Entry>"));
			// A metric is tied to its banner only through the banner's Parameters text, which
			// reads 'metric:', DBID, ':', MetricID.
			rs = conn.createStatement().executeQuery("SELECT b.Application, m.MetricID FROM METRIC m JOIN BANNER b ON b.Parameters = 'metric:' || m.DBID || ':' || m.MetricID WHERE m.Parameters LIKE '%<Entry key=\"MetricValue\">ShowSales</Entry>%' AND m.Parameters LIKE '%TDMFG%'");
			assertTrue(rs.next());
			assertEquals("Home Page", rs.getString(1));
			// the job that the dialog made for the tile, as the batch service runs it; the tile's value is the report's total
			HomeTilesTest.runJob(conn, rs.getInt(2));
		}
		// After the job runs, the Home page shows the tile with the report's grand total sales.
		str = wp.page("Home");
		assertTrue(str.contains(">$750.00<"), str);

		// The PDF's text puts the measure name on each row and shows the percent without a sign.
		str = TopdownTest.pdfText(TopdownTest.export(wp, "MOSR", "MOSROutput", "pdf"));
		assertTrue(str.contains("Topdown One Sales $100.00 $400.00 1 66.67 $500.00") && str.contains("Total Sales $350.00 $400.00 $750.00"), str);

		// With a single measure asked for, the JSON keys are bare months, and rows are headed by
		// customer ID, here TDCUST2, which holds the 250.
		str = wp.api("MOSR2", "{\"Source\":\"Orders\",\"Year\":\"2011\",\"Rows\":\"Customer\",\"Columns\":\"Month\",\"ShowSales\":\"true\"}");
		assertTrue(str.contains("{\"RowHeading\":\"TDCUST2\",\"2011-03\":250.") && str.contains("\"Message\":\"Ok\""), str);
	}

	/**
	 * Two customers share one name, so the rows must be kept apart by ID. Because two measures are
	 * asked for, each key becomes "month - measure".
	 */
	@Test
	public void measuresOfCustomersOfOneName() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// Unit code MQ counts 100, so prices and commissions on lines that use it apply per
			// hundred units.
			String[] astr = {
				"INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) VALUES ('MOSRC1', 'MOSRC1', 'Same Name', 'Y'), ('MOSRC2', 'MOSRC2', 'Same Name', 'Y')",
				"INSERT INTO CHSC_UNIT_QUANTITY (Code, CodeDescription, Count) VALUES ('MQ', 'Per hundred', 100)",
				"INSERT INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID, DistributorID, EntryDate, BuySell, UpdateAction) VALUES ('OASIS', 8341, 'MO-8341', 'MOMFG', 'MOSRC1', '2008-02-10 10:00:00', 'N', 'N'),"
					+ " ('OASIS', 8342, 'MO-8342', 'MOMFG', 'MOSRC2', '2008-02-20 10:00:00', 'N', 'N')",
				"INSERT INTO CHSC_POLINE (DBID, POID, LineUID, SplitLineUID, ManufacturerID, PartNumber, Quantity, Released, NetPrice, UnitQuantity, CommissionPD, Commission) VALUES"
					+ " ('OASIS', 8341, 1, 0, 'MOMFG', 'P1', 200, 0, 300, 'MQ', '$', 20), ('OASIS', 8342, 1, 0, 'MOMFG', 'P1', 1, 0, 50, NULL, NULL, 10)" };
			for (String str : astr)
				conn.createStatement().executeUpdate(str);
		}
		WebProgram wp = WebProgram.login();
		String str = wp.api("MOSR2", "{\"Source\":\"Orders\",\"Year\":\"2008\",\"Rows\":\"Customer\",\"Columns\":\"Month\",\"ShowSales\":\"true\",\"ShowCount\":\"true\"}");
		// 200 units at 300 per hundred makes 600. The second line has no unit code, so 1 × 50
		// makes 50. Each customer has one order, so the count is 1.
		assertTrue(str.contains("{\"RowHeading\":\"MOSRC1\",\"2008-02 - ShowSales\":600.") && str.contains("{\"RowHeading\":\"MOSRC2\",\"2008-02 - ShowSales\":50.")
				&& str.contains("\"2008-02 - ShowCount\":1"), str);
		// a flat commission of 20 a hundred on 200 open units
		str = wp.api("MOSR2", "{\"Source\":\"Hold Orders\",\"Year\":\"2008\",\"Rows\":\"Customer\",\"Columns\":\"Month\",\"ShowCommission\":\"true\"}");
		// 200 / 100 × 20 gives 40.
		assertTrue(str.contains("{\"RowHeading\":\"MOSRC1\",\"2008-02\":40."), str);
	}

	/**
	 * Charts the territory's share of the commission per customer row.
	 */
	@Test
	public void territoryCommissionOfARowChart() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) VALUES ('MOSRC3', 'MOSRC3', 'Chart Customer', 'Y')");
			// The order carries an agency commission percentage of 40, which is the share the
			// chart takes.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID, DistributorID, EntryDate, BuySell, UpdateAction, AgencyCommissionPercentage) VALUES ('OASIS', 8351, 'MO-8351', 'MOMFG', 'MOSRC3', '2007-04-10 10:00:00', 'N', 'N', 40)");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_POLINE (DBID, POID, LineUID, SplitLineUID, ManufacturerID, PartNumber, Quantity, NetPrice, Commission) VALUES ('OASIS', 8351, 1, 0, 'MOMFG', 'P1', 2, 100, 10)");
		}
		WebProgram.login();
		try (UserContext context = new OASISUserContext(DBLogin.getAnyConnection()))
		{
			ReportParameters rp = new ReportParameters(context);
			rp.set("Year", "2007");
			rp.set("Rows", "Customer");
			rp.set("Columns", "Month");
			rp.set("ShowTerritoryCommission", "Y");
			// update(rp) returns the table that the chart generator draws from. The rows dataset
			// is keyed by measure and by customer name, not by ID.
			ChartGenerator cg = ChartGenerator.getGenerator(context, Generator_Factory.getInstance().getGenerator(context, rp).update(rp), "Bar for Rows");
			// a commission of 20, of which the agency's territory has 40 percent
			assertEquals(8.0, cg.getRowsDS().getValue("TerritoryCommission", "Chart Customer").doubleValue());
		}
	}

	/**
	 * Needs no login of its own, since the frame opens behind the licence check.
	 */
	@Test
	public void desktopReportOfANonNumericIdNotSaved() throws Exception
	{
		// a stored report's page whose id is no number: Ok in the save dialog says that the report was not saved
		DefaultFrameTest.behindLicence("MOSR:REPORT:OASIS:abc", null, frm -> {
			// Clicks are posted to the event thread, so this thread stays free to wait for the
			// dialog the click opens.
			SwingUtilities.invokeLater(() -> DefaultFrameTest.find(frm, AbstractButton.class, "Save...").doClick());
			// waitFor keeps calling the lookup until it finds a dialog titled Save Report.
			java.awt.Dialog dlg = DefaultFrameTest.waitFor(() -> DefaultFrameTest.find(null, java.awt.Dialog.class, "Save Report"));
			SwingUtilities.invokeLater(() -> DefaultFrameTest.find(dlg, AbstractButton.class, "Ok").doClick());
			DefaultFrameTest.waitFor(() -> DefaultFrameTest.find(null, java.awt.Dialog.class, "Error saving report"));
		});
	}

	@Test
	public void emptyReportAsXML() throws Exception
	{
		WebProgram.login();
		try (UserContext context = new OASISUserContext(DBLogin.getAnyConnection()))
		{
			ReportParameters rp = new ReportParameters(context);
			// 2031 is assumed to have no orders.
			rp.set("Year", "2031");
			rp.set("Rows", "Customer");
			rp.set("Columns", "Month");
			// a year without orders: written and read back as a table without rows or grand total
			TableData td = new TableData(Generator_Factory.getInstance().getGenerator(context, rp).update(rp).getXML());
			assertEquals(0, td.getRowCount());
			// An empty table reads back with a null grand total rather than a zero total.
			assertNull(td.getGrandTotal());
		}
	}

	@Test
	public void grandTotalReadBackFromXML() throws Exception
	{
		// Needs the 2011 orders, so the grand total is not null.
		TopdownTest.rows();
		WebProgram.login();
		try (UserContext context = new OASISUserContext(DBLogin.getAnyConnection()))
		{
			ReportParameters rp = new ReportParameters(context);
			rp.set("Year", "2011");
			rp.set("Rows", "Customer");
			rp.set("Columns", "Month");
			TableData td = Generator_Factory.getInstance().getGenerator(context, rp).update(rp);
			// Only the sales of the grand total are compared across the XML round trip.
			assertEquals(td.getGrandTotal().getSales(), new TableData(td.getXML()).getGrandTotal().getSales());
		}
	}
}
