/*
 * Drives the price lookup, configurator and part history pages through a logged-in WebProgram
 * session and checks where each one redirects and what it downloads. A one-time setup adds a
 * manufacturer and creates a two-line price list for it through the PriceListCreate API. Every
 * test here relies on that price list. Each test logs in again, loads a page, posts its form with
 * TF_FrameInstance=1 and checks the Location header and body, which show joins into one string.
 */
package ingen.oasis.plu.awi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.io.TempFile;

/**
 * The price lookup page (PLULookup) finds a part of a price list and hands it on with its price to
 * the page that asked for it; the configurator page (PLUConfigurator) does the same for one
 * catalog number; the part history page (PartHistory) shows an order line's price, and its
 * download holds the line.
 */
public class PLUPagesTest
{
	/**
	 * Runs once before the tests of the class, so manufacturer PLPTEST and its price list exist
	 * before any page asks for them.
	 */
	@BeforeAll
	static void priceList() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// MERGE keyed on ManufacturerID makes the step repeatable, because a second run
			// updates the row instead of failing on a duplicate key.
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) KEY (ManufacturerID) VALUES ('PLPTEST', 'PLPTEST', 'Pages Lighting', 'Y')");
		}
		// PLP-1 gets a book price of 42.50 and a description, and PLP-2 gets a book price of 7 and
		// no description. The pages are expected to hand these prices on as 42.500000 and
		// 7.000000.
		WebProgram.login().api("PriceListCreate", "{\"PriceList\":{\"PriceListHeader\":{\"ManufacturerID\":\"PLPTEST\",\"PriceListName\":\"Pages list\",\"Description\":\"Pages list\"},"
				+ "\"PriceListLine\":[{\"Part\":\"PLP-1\",\"Book\":\"42.50\",\"Description\":\"Wall light\"},{\"Part\":\"PLP-2\",\"Book\":\"7\"}]}}");
	}

	/**
	 * Puts the Location header (empty when absent) ahead of the body, so one contains check can
	 * match either a redirect target or page text.
	 */
	static String show(HttpResponse<String> r)
	{
		return r.headers().firstValue("Location").orElse("") + r.body();
	}

	@Test
	public void lookupAndAccept() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String str = wp.page("PLULookup:manufacturer:PLPTEST:redirect:Home");
		assertTrue(str.contains("name=\"TF_Part\""), str);
		// Find on PLP-1 is expected to redirect back to the lookup page with part:PLP-1 added to
		// its PageID.
		str = show(wp.post("UI?PageID=PLULookup:manufacturer:PLPTEST:redirect:Home", "TF_FrameInstance=1&TF_Manufacturer=PLPTEST&TF_Part=PLP-1&TF_Find=Find"));
		assertTrue(str.contains("PageID=PLULookup:manufacturer:PLPTEST:part:PLP-1:"), str);
		// Loads the redirected URI before posting to it, so the Accept post acts on the page that
		// holds the found part.
		wp.page("PLULookup:manufacturer:PLPTEST:part:PLP-1");
		str = show(wp.post("UI?PageID=PLULookup:manufacturer:PLPTEST:part:PLP-1", "TF_FrameInstance=1&TF_Manufacturer=PLPTEST&TF_Part=PLP-1&TF_Accept=Accept"));
		// the page that asked (the URI's redirect) gets the parts found with their prices
		assertTrue(str.contains("PageID=Home&Configuration={\"found\":[{\"Catalog\":\"PLP-1\",\"QPrice\":\"42.500000\""), str);
	}

	@Test
	public void lookupRedirectAfterAmpersand() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The redirect is given after an ampersand, not as a colon segment. The post below uses
		// another PageID, yet the assertion still expects CustomersIndex, the redirect given at
		// this page load.
		wp.page("PLULookup:manufacturer:PLPTEST&redirect=CustomersIndex");
		String str = show(wp.post("UI?PageID=PLULookup:manufacturer:PLPTEST:part:PLP-2", "TF_FrameInstance=1&TF_Manufacturer=PLPTEST&TF_Part=PLP-2&TF_Accept=Accept"));
		assertTrue(str.contains("PageID=CustomersIndex&Configuration={\"found\":[{\"Catalog\":\"PLP-2\""), str);
	}

	@Test
	public void configuratorAccept() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String str = wp.page("PLUConfigurator:manufacturer:PLPTEST&redirect=Home");
		assertTrue(str.contains("Pages Lighting"), str);
		// The PageID holds an ampersand, so it is encoded to stay inside the one PageID query
		// parameter.
		str = show(wp.post("UI?PageID=" + WebProgram.encode("PLUConfigurator:manufacturer:PLPTEST&redirect=Home"), "TF_FrameInstance=1&TF_Manufacturer=PLPTEST&TF_Part=PLP-2&TF_Accept=Accept"));
		// The configurator hands on the catalog number and its book price as Low, not as a JSON
		// Configuration like the lookup page.
		assertTrue(str.contains("PageID=Home&Catalog=PLP-2&Low=7.000000"), str);
	}

	@Test
	public void partHistory() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// MERGE on DBID and POID keeps the order repeatable. POID 97101 and PONumber PH-1
			// appear only in this test.
			conn.createStatement().executeUpdate("MERGE INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID, EntryDate, UpdateUserID) KEY (DBID, POID) VALUES ('OASIS', 97101, 'PH-1', 'PLPTEST', CURRENT_DATE, 'ADMIN')");
			// The line has 3 units at a net price of 40, with overage 1.5 and markup 1. The page
			// is expected to show 42.5 for it.
			conn.createStatement().executeUpdate("MERGE INTO CHSC_POLINE (DBID, POID, LineUID, ManufacturerID, PartNumber, Quantity, NetPrice, Overage, Markup) KEY (DBID, POID, LineUID) "
					+ "VALUES ('OASIS', 97101, 1, 'PLPTEST', 'PLP-1', 3, 40, 1.5, 1)");
		}
		WebProgram wp = WebProgram.login();
		String str = wp.page("PartHistory");
		// The wildcard PLP-* matches both parts. The timeframe holds a colon and a space, so it is
		// encoded.
		str = show(wp.post("UI?PageID=PartHistory", "TF_FrameInstance=1&TF_Catalog=PLP-*&TF_Timeframe=" + WebProgram.encode("Last Year:Today") + "&TF_Source=Orders&TF_Format=Details&TF_Update=Update"));
		// the order line's price is its net price with its overage and markup
		assertTrue(str.contains("PH-1") && str.contains("42.5"), str);

		// The download's response is not read; the file it writes is looked up in the temp
		// directory instead.
		wp.post("UI?PageID=PartHistory", "TF_FrameInstance=1&TF_Catalog=PLP-*&TF_Timeframe=" + WebProgram.encode("Last Year:Today") + "&TF_Source=Orders&TF_Format=Details&TF_Download+XLSX=Download+XLSX");
		// Takes the newest file whose name starts with PartHistory_, so older downloads left there
		// are passed over. get throws if no such file exists.
		File file = Arrays.stream(TempFile.getTempDirectoryFile().listFiles((dir, s) -> s.startsWith("PartHistory_"))).max(Comparator.comparing(File::lastModified)).get();
		try (Workbook wb = WorkbookFactory.create(new FileInputStream(file)))
		{
			Sheet sheet = wb.getSheetAt(0);
			// getLastRowNum is zero-based, so 1 means a heading row plus exactly one data row.
			assertEquals(1, sheet.getLastRowNum());
			assertEquals("PH-1", sheet.getRow(1).getCell(0).getStringCellValue());
			// The eighth column, index 7, holds the line's price.
			assertEquals(42.5, sheet.getRow(1).getCell(7).getNumericCellValue());
		}
	}
}
