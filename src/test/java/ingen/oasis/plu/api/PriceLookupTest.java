/*
 * Builds one order for distributor PLUDIST, whose account with PLUTEST is at discount level 1, and
 * imports PriceList.json once; every test then logs in and works on those rows. The tests share
 * the imported list: quickEdit rewrites LKP-20-W's description and stock and adds a part, and
 * these writes stay for any test run after it, while the saves in quickEditNewKeepsExistingPart
 * leave LKP-10-B as the import made it. Answers are read as JObject paths, with prices as
 * formatted text such as $123.45 @ 12.00%.
 */
package ingen.oasis.plu.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.io.LoadResource;
import norian.json.JObject;

/**
 * Price lookup on a price list imported from PriceList.json through PriceListCreate: the lookup and
 * the plu table find its parts with the file's prices, an order's customer gets its account level's,
 * the catalog matches, an order line shows in the part's price history, quick edits change a part
 * and add one that the lookup then shows, but leave a part as it was when a new one takes its number;
 * a lookup without a manufacturer is refused.
 */
public class PriceLookupTest
{
	/**
	 * Order 97001 and its line LKP-10-W, 6 at 99, are what priceHistory finds; the account's
	 * DiscountLevel 1 picks the price that orderCustomersPrices expects.
	 */
	@BeforeAll
	static void priceList() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) KEY (ManufacturerID) VALUES ('PLUTEST', 'PLUTEST', 'Lookup Lighting', 'Y')");
			conn.createStatement().executeUpdate("MERGE INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) KEY (DistributorID) VALUES ('PLUDIST', 'PLUDIST', 'Lookup Supply', 'Y')");
			conn.createStatement().executeUpdate("MERGE INTO CHSC_DISTRIBUTORACCOUNTS (ManufacturerID, DistributorID, AccountNumber, DiscountLevel) KEY (ManufacturerID, DistributorID) VALUES ('PLUTEST', 'PLUDIST', 'L-1', 1)");
			conn.createStatement().executeUpdate("MERGE INTO CHSC_PO (DBID, POID, ManufacturerID, DistributorID, UpdateUserID) KEY (DBID, POID) VALUES ('OASIS', 97001, 'PLUTEST', 'PLUDIST', 'ADMIN')");
			conn.createStatement().executeUpdate("MERGE INTO CHSC_POLINE (DBID, POID, LineUID, ManufacturerID, PartNumber, Description, Quantity, NetPrice, Commission) KEY (DBID, POID, LineUID) "
					+ "VALUES ('OASIS', 97001, 1, 'PLUTEST', 'LKP-10-W', 'Downlight', 6, 99, 9)");
		}
		// The import answers JSON that opens with a Price List array; its first 15 characters are
		// checked, with the whole answer as the failure message.
		String str = WebProgram.login().api("PriceListCreate", LoadResource.loadAsString(PriceLookupTest.class, "PriceList.json"));
		assertEquals("{\"Price List\":[", str.substring(0, 15), str);
	}

	@Test
	public void lookupFindsTheFilesPrices() throws Exception
	{
		WebProgram wp = WebProgram.login();
		JObject jo = new JObject(wp.api("PriceLookup", "{\"ManufacturerID\":\"PLUTEST\",\"Catalog\":\"LKP-10\",\"MaxItems\":10}"));
		// Both LKP-10 parts come back, the black one first, each with the file's book price and
		// commission.
		assertEquals("Showing 2 items", jo.getStringForKey("Message"), jo.toString());
		assertEquals("LKP-10-B", jo.getStringAtPath("items.0.Catalog"));
		assertEquals("$125.00", jo.getStringAtPath("items.0.BookPrice"));
		assertEquals("Downlight 10 white", jo.getStringAtPath("items.1.Description"));
		assertEquals("$123.45", jo.getStringAtPath("items.1.BookPrice"));
		assertEquals("12%", jo.getStringAtPath("items.1.BookCommission"));

		// The plu table gives price and commission in one cell.
		jo = new JObject(wp.api("PLUTableView", "{\"ManufacturerID\":\"PLUTEST\",\"Catalog\":\"LKP-20\",\"MaxReturn\":5}"));
		assertEquals("$210.00 @ 11%", jo.getStringAtPath("lines.0.Book.value"), jo.toString());
		// An unknown manufacturer gets ErrorMessage rather than lines.
		jo = new JObject(wp.api("PLUTableView", "{\"ManufacturerID\":\"NOSUCH\",\"Catalog\":\"LKP-20\",\"MaxReturn\":5}"));
		assertEquals("Manufacturer not found", jo.getStringForKey("ErrorMessage"), jo.toString());

		jo = new JObject(wp.api("GetMatchingCatalog", "{\"ManufacturerID\":\"PLUTEST\",\"Pattern\":\"LKP-1\",\"MaxReturn\":5}"));
		// The pattern LKP-1 counts the two LKP-10 parts.
		assertEquals(2, jo.getIntegerForKey("Count"), jo.toString());

		jo = new JObject(wp.api("PriceLookup", "{\"Catalog\":\"LKP\"}"));
		// Without ManufacturerID the lookup answers Error, not items.
		assertEquals("ManufacturerID is required", jo.getStringForKey("Error"));
	}

	@Test
	public void orderCustomersPrices() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The order is named by its editor page's address with the colons encoded as %3A; the
		// customer comes from order 97001, that is PLUDIST.
		String strOrder = "\"uri\":\"/OASIS/UI?PageID=OrderEditorGeneral%3Apo%3AOASIS%3A97001\"";
		// The stars are wildcards: LKP-10* finds both LKP-10 parts and *white keeps only LKP-10-W.
		JObject jo = new JObject(wp.api("PriceLookupHandler&api=GetPriceLookupData", "{" + strOrder + ",\"partNumber\":\"LKP-10*\",\"partDescription\":\"*white\"}"));
		assertEquals("Lookup Supply", jo.getStringAtPath("PriceLookupData.selectedCustomer.CompanyName"), jo.toString());
		assertEquals(1, jo.getArrayAtPath("PriceLookupData.parts").getSize());
		assertEquals("LKP-10-W", jo.getStringAtPath("PriceLookupData.parts.0.Part.value"));
		// the customer's account is at level 1: the file's level 1 price and commission
		assertEquals("$110.00 @ 10.00%", jo.getStringAtPath("PriceLookupData.parts.0.Price.value"));
		// The book is still the file's $123.45 at 12%, here with two decimals on the commission,
		// unlike PriceLookup's 12%.
		assertEquals("$123.45 @ 12.00%", jo.getStringAtPath("PriceLookupData.parts.0.Book.value"));
	}

	@Test
	public void priceHistory() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The manufacturer is given here by its name, Lookup Lighting, not its ID.
		JObject jo = new JObject(wp.api("PartHistoryTableView", "{\"ManufacturerID\":\"Lookup Lighting\",\"Catalog\":\"LKP-10-W\",\"Orders\":\"Y\",\"MaxReturn\":10}"));
		// From the order line made before all tests: NetPrice 99, Quantity 6, customer PLUDIST.
		assertEquals("$99.00", jo.getStringAtPath("lines.0.Sell.value"), jo.toString());
		assertEquals("6", jo.getStringAtPath("lines.0.Quantity.value"));
		assertEquals("PLUDIST", jo.getStringAtPath("lines.0.Customer.value"));

		// historyData is JSON held in a string, so its quotes are escaped twice, once for Java and
		// once for the outer JSON.
		jo = new JObject(wp.api("PriceHistoryHandler&api=GetPriceHistoryData", "{\"mfgId\":\"PLUTEST\",\"strPartNumberField\":\"LKP-10-W\","
				+ "\"historyData\":\"{\\\"fromQuotes\\\":\\\"fromOrders\\\",\\\"selectedTerritory\\\":\\\"all\\\"}\"}"));
		assertEquals("$99.00", jo.getStringAtPath("PriceHistoryData.priceHistoryDataRows.0.Sell.value"), jo.toString());

		// its print, asked without an order
		jo = new JObject(wp.api("PriceHistoryHandler&api=GetPriceHistoryPrint", "{\"mfgId\":\"PLUTEST\",\"strPartNumberField\":\"LKP-10-W\","
				+ "\"historyData\":\"{\\\"fromQuotes\\\":\\\"fromOrders\\\",\\\"selectedTerritory\\\":\\\"all\\\"}\"}"));
		// No Error even though no order is named.
		assertNull(jo.getStringForKey("Error"), jo.toString());
	}

	@Test
	public void quickEdit() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The edit form carries the part's stored description.
		JObject jo = new JObject(wp.api("PriceLookupHandler&api=GetPartQuickEditData", "{\"mfgId\":\"PLUTEST\",\"partNumber\":\"LKP-20-W\",\"quickEditType\":\"edit\"}"));
		assertEquals("Downlight 20 white", jo.getStringAtPath("PartQuickEditData.part.strPartDescriptionField"), jo.toString());

		// Sent with an empty pricing table; only the description and stock are checked afterwards.
		wp.api("PriceLookupHandler&api=SetPartQuickEditData", "{\"data\":{\"mfgId\":\"PLUTEST\",\"partNumber\":\"LKP-20-W\",\"quickEditType\":\"edit\","
				+ "\"part\":{\"strPartNumberField\":\"LKP-20-W\",\"strPartDescriptionField\":\"Downlight 20 warm white\",\"general\":{\"stock\":\"Y\"},\"pricing\":{\"pricingTableData\":[]}}}}");
		jo = new JObject(wp.api("PriceLookup", "{\"ManufacturerID\":\"PLUTEST\",\"Catalog\":\"LKP-20\",\"MaxItems\":10}"));
		assertEquals("Downlight 20 warm white", jo.getStringAtPath("items.0.Description"), jo.toString());
		assertEquals("Y", jo.getStringAtPath("items.0.Stock"));

		// a new part: the quick edit's form, then the part saved from it
		jo = new JObject(wp.api("PriceLookupHandler&api=GetPartQuickEditData", "{\"mfgId\":\"PLUTEST\",\"quickEditType\":\"new\"}"));
		// A new part's form starts with an empty quantity and a weight of 0.
		assertEquals("", jo.getStringAtPath("PartQuickEditData.part.general.partQuantity"), jo.toString());
		assertEquals("0", jo.getStringAtPath("PartQuickEditData.part.general.unitWeight"));
		// The number goes in lower case, yet the lookup for LKP-30 finds it.
		wp.api("PriceLookupHandler&api=SetPartQuickEditData", "{\"data\":{\"mfgId\":\"PLUTEST\",\"quickEditType\":\"new\","
				+ "\"part\":{\"strPartNumberField\":\"lkp-30-w\",\"strPartDescriptionField\":\"Downlight 30 white\",\"general\":{\"partQuantity\":\"Each\"},\"pricing\":{\"pricingTableData\":[]}}}}");
		jo = new JObject(wp.api("PriceLookup", "{\"ManufacturerID\":\"PLUTEST\",\"Catalog\":\"LKP-30\",\"MaxItems\":10}"));
		assertEquals("Downlight 30 white", jo.getStringAtPath("items.0.Description"), jo.toString());
	}

	@Test
	public void quickEditNewKeepsExistingPart() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// a new part, or one like another, saved under a number that exists leaves that part as it was
		for (String strType : new String[] { "new", "newItemLike" })
			wp.api("PriceLookupHandler&api=SetPartQuickEditData", "{\"data\":{\"mfgId\":\"PLUTEST\",\"partNumber\":\"LKP-10-B\",\"quickEditType\":\"" + strType + "\","
					+ "\"part\":{\"strPartNumberField\":\"LKP-10-B\",\"strPartDescriptionField\":\"Copy\",\"general\":{},\"pricing\":{\"pricingTableData\":[]}}}}");
		// Neither save changed it, so the file's description remains.
		JObject jo = new JObject(wp.api("PriceLookup", "{\"ManufacturerID\":\"PLUTEST\",\"Catalog\":\"LKP-10-B\",\"MaxItems\":10}"));
		assertEquals("Downlight 10 black", jo.getStringAtPath("items.0.Description"), jo.toString());
	}
}
