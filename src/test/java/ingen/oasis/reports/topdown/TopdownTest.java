/*
 * Drives the top-down summary report pages and the Topdown2 JSON API over fixed 2011 customers,
 * orders, quotes, invoices and payments. rows inserts them once per JVM and is public, so MOSRTest
 * shares it. waitForReport polls for the report file that a page's update writes. export starts an
 * output dialog and polls it until done, and pdfText turns the file into text for contains checks.
 * totals and number flatten a Topdown2 table into one string with trailing zeros removed, so
 * assertions compare plain numbers.
 */
package ingen.oasis.reports.topdown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.json.JArray;
import norian.json.JObject;

/**
 * The top-down summary reports of orders, quotes, invoices and payments put in the stand-in (in
 * 2011, which no other test uses): their pages run the report for the selection of their find
 * dialog, save it and export it (the payments' export keeps the page's selection); Topdown2
 * answers the totals grouped by customer, month over month sorted by the year to date.
 */
public class TopdownTest
{
	/**
	 * Static guard for rows, so the inserts run at most once per JVM for all callers. It is never
	 * reset between tests.
	 */
	static boolean bRows;

	/** The rows of the reports, put in once per test JVM. */
	@BeforeAll
	public static synchronized void rows() throws Exception
	{
		if (bRows)
			return;
		bRows = true;
		try (Connection conn = WebProgram.connect())
		{
			// Orders: TDCUST1 has 100 in March and 400 in May, and TDCUST2 has 250 in March.
			// Quotes in February: 3 × 120 = 360 and 1 × 600. Invoices in April are 120 and 300,
			// and payments in June are 12 and 30.
			String[] astr = {
				"INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) VALUES ('TDCUST1', 'TDCUST1', 'Topdown One', 'Y'), ('TDCUST2', 'TDCUST2', 'Topdown Two', 'Y')",
				"INSERT INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID, DistributorID, EntryDate, BuySell, UpdateAction) VALUES ('OASIS', 8301, 'TD-8301', 'TDMFG', 'TDCUST1', '2011-03-10 10:00:00', 'N', 'N'),"
					+ " ('OASIS', 8302, 'TD-8302', 'TDMFG', 'TDCUST2', '2011-03-20 10:00:00', 'N', 'N'), ('OASIS', 8303, 'TD-8303', 'TDMFG', 'TDCUST1', '2011-05-02 10:00:00', 'N', 'N')",
				"INSERT INTO CHSC_POLINE (DBID, POID, LineUID, SplitLineUID, ManufacturerID, PartNumber, Quantity, NetPrice, TotalPrice, Commission, TotalCommission) VALUES"
					+ " ('OASIS', 8301, 1, 0, 'TDMFG', 'P1', 2, 50, 100, 10, 10), ('OASIS', 8302, 1, 0, 'TDMFG', 'P1', 1, 250, 250, 10, 25), ('OASIS', 8303, 1, 0, 'TDMFG', 'P2', 4, 100, 400, 10, 40)",
				"INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, BidDate, DistributorID, ManufacturerID, Status) VALUES ('OASIS', 8311, 'TDQ-8311', '2011-02-10 10:00:00', 'TDCUST1', 'TDMFG', 2), ('OASIS', 8312, 'TDQ-8312', '2011-02-15 10:00:00', 'TDCUST2', 'TDMFG', 0)",
				"INSERT INTO CHSC_QUOTELINE (DBID, QuoteID, LineUID, ManufacturerID, PartNumber, Quantity, DistributorPrice) VALUES ('OASIS', 8311, 1, 'TDMFG', 'P1', 3, 120), ('OASIS', 8312, 1, 'TDMFG', 'P2', 1, 600)",
				"INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate, POID, ManufacturerID, DistributorID, TotalPrice, TotalCommission) VALUES"
					+ " ('OASIS', 8321, 'TDI-8321', '2011-04-05 10:00:00', 8301, 'TDMFG', 'TDCUST1', 120, 12), ('OASIS', 8322, 'TDI-8322', '2011-04-25 10:00:00', 8302, 'TDMFG', 'TDCUST2', 300, 30)",
				"INSERT INTO CHSC_PAYMENT (DBID, PaymentID, CheckNumber, DateReceived, Amount, ManufacturerID, DistributorID, InvoiceDBID, InvoiceID) VALUES"
					+ " ('OASIS', 8331, 'TDC-8331', '2011-06-01 10:00:00', 12, 'TDMFG', 'TDCUST1', 'OASIS', 8321), ('OASIS', 8332, 'TDC-8332', '2011-06-11 10:00:00', 30, 'TDMFG', 'TDCUST2', 'OASIS', 8322)" };
			for (String str : astr)
				conn.createStatement().executeUpdate(str);
		}
	}

	/** The page's report as its wait-for-me container wrote it, once written after lTime. */
	public static String waitForReport(long lTime, String strText) throws Exception
	{
		// Up to 100 tries, 100 ms apart, about ten seconds in all before giving up.
		for (int n = 0; n < 100; n++)
		{
			// Reads the file path stored for SysSignature WFM:1 under VarName File. Each try opens
			// a new connection.
			try (Connection conn = WebProgram.connect();
				ResultSet rs = conn.createStatement().executeQuery("SELECT VarValue FROM OASIS_PREFERENCES WHERE SysSignature = 'WFM:1' AND VarName = 'File'"))
			{
				while (rs.next())
				{
					File file = new File(rs.getString(1));
					// lTime is cut to whole seconds, so a file stamped earlier in the same second
					// still counts; e.g. 12345678901 becomes 12345678000. Older files read as
					// empty. Tags become spaces and whitespace runs shrink to one space, so the
					// expected text uses single spaces between cells.
					String str = file.lastModified() >= lTime / 1000 * 1000 ? Files.readString(file.toPath()).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ") : "";
					if (str.contains(strText))
						return str;
				}
			}
			Thread.sleep(100);
		}
		// Reached only when no written report held the text in any try.
		throw new AssertionError("No report with " + strText);
	}

	/** Starts the page's output dialog, waits until it is done and gives the file. */
	public static byte[] export(WebProgram wp, String strPage, String strDialog, String strType) throws Exception
	{
		// One GetFile URI serves to start, poll and download, with only the added flag changing.
		String strGetFile = "UI?PageID=" + strPage + "&GetFile=OASISOutputDialog&OutputDialog=" + strDialog + "&Instance=1";
		wp.post(strGetFile + "&Start=Y", "TF_FrameInstance=1&TF_OutputType=" + strType);
		// Polls until the dialog's answer holds Download=Y, at most 100 times. The download below
		// is tried either way.
		for (int n = 0; n < 100 && !wp.post(strGetFile, "TF_FrameInstance=1").body().contains("Download=Y"); n++)
			Thread.sleep(100);
		return wp.download(strGetFile + "&Download=Y");
	}

	public static String pdfText(byte[] ab) throws Exception
	{
		// Loads the PDF from memory, and try-with-resources closes it once the text is taken.
		try (PDDocument doc = PDDocument.load(ab))
		{
			return new PDFTextStripper().getText(doc);
		}
	}

	@Test
	public void orderSummaryOfTheSelectionSavedAndExported() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String strPage = "UI?PageID=OrderSummaryReports";
		assertTrue(wp.page("OrderSummaryReports").contains("name=\"TF_FrameInstance\" value=\"1\""));
		// The find dialog narrows the report to customer TDCUST1; the report run and the save
		// below keep that selection.
		String str = wp.post(strPage, "SubAction=TopdownPOFindDialog_form&TF_FrameInstance=1&TF_Customer=TDCUST1&TF_Ok=Ok").body();
		assertTrue(str.contains("name=\"TF_Selection\" value=\"Customer = TDCUST1\""), str);

		long lTime = System.currentTimeMillis();
		wp.post(strPage, "TF_FrameInstance=1&TF_Report=PO+Summary&TF_Month=January&TF_Year=2011&TF_Rows=Customer&TF_Sort=Rows&TF_ChartKind=None&TF_ShowSales=Y&TF_ShowCommission=Y&TF_update=Update");
		// Each month has a sales cell and a commission cell, with "-" when empty. January and
		// February give the four dashes before March's 100.
		str = waitForReport(lTime, " Topdown One - - - - $100.");
		// Topdown Two is filtered out, so the totals equal One's alone: sales 100 + 400 = 500 and
		// commission 10 + 40 = 50.
		assertTrue(str.contains(" Topdown One - - - - $100.00 $10.00 - - $400.00 $40.00 ") && !str.contains("Topdown Two")
				&& str.contains(" Totals - - - - $100.00 $10.00 - - $400.00 $40.00 - - - - - - - - - - - - - - $500.00 $50.00 "), str);

		wp.post(strPage, "SubAction=TopdownOrderSaveReportDialog_form&TF_FrameInstance=1&TF_ReportName=Topdown+One+orders&TF_ReportNotes=by+the+test&TF_Ok=Ok");
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT CodeModule, Parameters FROM CHSC_REPORT WHERE ShortName = 'Topdown One orders'"))
		{
			assertTrue(rs.next());
			assertEquals("ingen.oasis.reports.topdown.awi.orders.StoredReport", rs.getString(1));
			// The saved parameters keep the selection text as SelectionVisual.
			assertTrue(new String(rs.getBytes(2)).contains("<Entry key=\"SelectionVisual\">Customer = TDCUST1</Entry>"));
		}

		str = pdfText(export(wp, "OrderSummaryReports", "OrderSummaryOutput", "pdf"));
		// In the PDF, the measure name SellPrice follows the customer on each row.
		assertTrue(str.contains("Topdown One SellPrice - - $100.00 - $400.00") && str.contains("Totals SellPrice - - $100.00 - $400.00"), str);
	}

	@Test
	public void paymentSummaryExportedForTheSelection() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String strPage = "UI?PageID=PaymentSummaryReports";
		wp.page("PaymentSummaryReports");
		wp.post(strPage, "SubAction=TopdownPaymentFindDialog_form&TF_FrameInstance=1&TF_Customer=TDCUST2&TF_Ok=Ok");
		long lTime = System.currentTimeMillis();
		wp.post(strPage, "TF_FrameInstance=1&TF_Report=Payment+Summary&TF_Month=January&TF_Year=2011&TF_Rows=Customer&TF_Sort=Rows&TF_ChartKind=None&TF_CheckAmount=Y&TF_update=Update");
		String str = waitForReport(lTime, " Topdown Two - - - - - $30.");
		// The payments run is narrowed to TDCUST2, whose 30 falls in June after five empty months.
		assertTrue(!str.contains("Topdown One"), str);

		str = pdfText(export(wp, "PaymentSummaryReports", "PaymentSummaryOutput", "pdf"));
		// The expected PDF text shows the measure name shortened to CheckAmoun, so the check
		// matches that.
		assertTrue(str.contains("Topdown Two CheckAmoun") && !str.contains("Topdown One"), str);
	}

	@Test
	public void summariesOfQuotesInvoicesAndPaymentsByCustomer() throws Exception
	{
		WebProgram wp = WebProgram.login();
		JArray ja = new JObject(wp.api("Topdown2", "{\"Source\":\"Quotes\",\"Report\":\"Quote Summary\",\"Month\":\"January\",\"Year\":\"2011\",\"Rows\":\"Customer\",\"Sell\":\"Y\",\"Count\":\"Y\"}")).getArrayForKey("Table");
		// Quote Sell is quantity times distributor price: 3 × 120 = 360 and 1 × 600 = 600, one
		// quote each in February, 960 in all.
		assertEquals("Topdown One 360 1 / Topdown Two 600 1 / Totals 960 2", totals(ja, "2011-02 - Sell", "2011-02 - Count"));
		ja = new JObject(wp.api("Topdown2", "{\"Source\":\"Invoices\",\"Report\":\"Invoice Summary\",\"Month\":\"January\",\"Year\":\"2011\",\"Rows\":\"Customer\",\"InvoiceSellAmount\":\"Y\",\"ShowCommission\":\"Y\"}")).getArrayForKey("Table");
		// Invoice totals are sell 120 and 300 with commission 12 and 30, giving 420 and 42.
		assertEquals("Topdown One 120 12 / Topdown Two 300 30 / Totals 420 42", totals(ja, "Totals - InvoiceSellAmount", "Totals - Commission"));
		ja = new JObject(wp.api("Topdown2", "{\"Source\":\"Payments\",\"Report\":\"Payment Summary\",\"Month\":\"January\",\"Year\":\"2011\",\"Rows\":\"Customer\",\"CheckAmount\":\"Y\"}")).getArrayForKey("Table");
		// Percent is each customer's share: 12/42 = 28.57 and 30/42 = 71.43. The totals row has no
		// Percent key, so number gives null.
		assertEquals("Topdown One 12 28.57 / Topdown Two 30 71.43 / Totals 42 null", totals(ja, "2011-06 - CheckAmount", "Percent - CheckAmount"));
		ja = new JObject(wp.api("Topdown2", "{\"Source\":\"Orders\",\"Report\":\"Month of Monthly\",\"Month\":\"March\",\"Year\":\"2011\",\"Rows\":\"Customer\",\"Sort\":\"SellPrice\",\"ShowSales\":\"Y\"}")).getArrayForKey("Table");
		// Sorted by SellPrice, largest first. Through March, One's year to date is 100 (May's 400
		// comes later), so 250/350 = 71.43% and 100/350 = 28.57%.
		assertEquals("Topdown Two 250 71.43 / Topdown One 100 28.57 / Totals 350 null", totals(ja, "Year to Date - SellPrice", "% This Year - SellPrice"));

		// Without Month, the API answers with a message instead of a table.
		assertEquals("{\"Message\":\"Missing Month key\"}", wp.api("Topdown2", "{\"Source\":\"Orders\",\"Year\":\"2011\"}"));
	}

	@Test
	public void quotesOfOneProjectByTheirOwnBidMonth() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// Both quotes point to parent 8317, making one project, and are dated January and
			// March 2012.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, BidDate, DistributorID, ManufacturerID, Status, ParentDBID, ParentID, ParentSubID) VALUES"
				+ " ('OASIS', 8317, 'TDQ-8317', '2012-01-20 10:00:00', 'TDCUST1', 'TDMFG', 0, 'OASIS', 8317, 0), ('OASIS', 8318, 'TDQ-8318', '2012-03-05 10:00:00', 'TDCUST1', 'TDMFG', 0, 'OASIS', 8317, 0)");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_QUOTELINE (DBID, QuoteID, LineUID, ManufacturerID, PartNumber, Quantity, DistributorPrice) VALUES ('OASIS', 8317, 1, 'TDMFG', 'P1', 1, 100), ('OASIS', 8318, 1, 'TDMFG', 'P1', 1, 50)");
		}
		JArray ja = new JObject(WebProgram.login().api("Topdown2", "{\"Source\":\"Quotes\",\"Report\":\"Quote Summary\",\"Month\":\"January\",\"Year\":\"2012\",\"Rows\":\"Customer\",\"Sell\":\"Y\"}")).getArrayForKey("Table");
		// Each quote counts in its own bid month, 100 in January and 50 in March, not both in the
		// parent's month.
		assertEquals("Topdown One 100 50 / Totals 100 50", totals(ja, "2012-01 - Sell", "2012-03 - Sell"));
	}

	/**
	 * Builds one "RowHeading value value" part per row, in array order, joined by " / ".
	 */
	static String totals(JArray ja, String strKey1, String strKey2)
	{
		StringBuilder sb = new StringBuilder();
		for (int n = 0; n < ja.getSize(); n++)
		{
			JObject jo = ja.getObject(n);
			sb.append(sb.length() > 0 ? " / " : "").append(jo.getStringForKey("RowHeading")).append(" ")
				.append(number(jo.getStringForKey(strKey1))).append(" ").append(number(jo.getStringForKey(strKey2)));
		}
		return sb.toString();
	}

	static String number(String str)
	{
		// Turns 360.000000 into 360 and keeps 28.57. Null passes through, and non-numeric text
		// throws NumberFormatException.
		return str == null ? null : new java.math.BigDecimal(str).stripTrailingZeros().toPlainString();
	}
}
