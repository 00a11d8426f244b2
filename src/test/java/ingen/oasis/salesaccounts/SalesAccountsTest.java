/*
 * Tests sales accounts through the web program's API. The helpers general, goal and value build
 * JSON fragments that the tests splice into create and update requests, and split and kept read
 * fields back from the answers. Quotes and orders are inserted with SQL so that splits can be
 * saved against quote: and po: URIs, while accounts are created through the API. Several tests
 * check that a request failing part way leaves the stored adjustments and goals unchanged. Two
 * request shapes are covered: the plain one with string fields, and the opportunity screen's one
 * where every field is wrapped in a value object.
 */
package ingen.oasis.salesaccounts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.users.UsersTest;
import norian.json.JObject;

/**
 * Sales accounts through the web program: an account created through the API is validated, listed
 * and split on its customer's quote and order; an update replaces its goals; the opportunity
 * screen's accounts are created, read, updated and deleted; the listing's columns.
 */
public class SalesAccountsTest
{
	/**
	 * Asks the listing service for Name sorted ascending and Description unsorted, matching the
	 * two cells in the expected rows.
	 */
	static final String FIELDS = "\"dataFields\":[{\"name\":\"Name\",\"sort\":\"asc\",\"dataType\":\"TEXT\"},{\"name\":\"Description\",\"sort\":\"none\",\"dataType\":\"TEXT\"}]";

	/**
	 * Builds the GeneralData section with crossover account X1, active Y, and zero overage and
	 * margin; only the ID, description and commission vary. The commission comes back with six
	 * decimals, so 60 reads as 60.000000.
	 */
	static String general(String strID, String strDescription, String strCommission)
	{
		return "\"GeneralData\":{\"AccountID\":\"" + strID + "\",\"Description\":\"" + strDescription + "\",\"CrossoverAccount\":\"X1\",\"Active\":\"Y\",\"PercentCommission\":\""
				+ strCommission + "\",\"PercentOverage\":\"0\",\"PercentMargin\":\"0\"}";
	}

	/**
	 * Builds one goal row for manufacturer SATMFG with source 1, earn amount 1000 and sales amount
	 * 50000; the customer may be empty. saveThatFailsOnALaterGoalKeepsAdjustmentsAndGoals replaces
	 * the quoted 1000 in this string to make the earn amount too large.
	 */
	static String goal(String strName, String strCustomer)
	{
		return "{\"Name\":\"" + strName + "\",\"StartDate\":\"01/01/2026\",\"EndDate\":\"03/31/2026\",\"MFG\":\"SATMFG\",\"Customer\":\"" + strCustomer
				+ "\",\"Track\":\"Y\",\"Source\":\"1\",\"EarnAmount\":\"1000\",\"SalesAmount\":\"50000\",\"Description\":\"\"}";
	}

	@Test
	public void createdAccountIsValidatedListedAndSplitOnItsCustomer() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			// Quote 7401 and order 7402 belong to customer SATCUST with AutoSplitCalc N. Their
			// URIs, quote:OASIS:7401 and po:OASIS:7402, combine the DBID and the ID.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, DistributorID, AutoSplitCalc) VALUES ('OASIS', 7401, 'SAT-7401', 'SATCUST', 'N')");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_PO (DBID, POID, PONumber, DistributorID, AutoSplitCalc, EntryDate) VALUES ('OASIS', 7402, 'SAT-7402', 'SATCUST', 'N', CURRENT_TIMESTAMP)");
		}
		assertEquals("{\"HasAccountID\":false}", wp.api("SalesAccountsValidateAccountID&accountID=SATEST", "{}"));
		String str = wp.api("CreateSalesAccount", "{\"createData\":{" + general("SATEST", "Sales account test", "60")
				+ ",\"AdjustmentsData\":{\"Adjustments\":[{\"EffectiveDate\":\"03/15/2026\",\"Description\":\"Bonus\",\"CrossoverAccount\":\"\",\"Amount\":\"125.50\",\"Order\":\"PO1\",\"Invoice\":\"INV1\"}]},"
				+ "\"GoalsData\":{\"Goals\":[" + goal("SAT goal", "SATCUST") + "]}}}");
		assertEquals("{\"Created\":true}", str);
		assertEquals("{\"HasAccountID\":true}", wp.api("EditSalesAccountAPIHandler&api=ValidateAccountID&accountID=SATEST", "{}"));
		// ValidateGoal looks goals up by name; the + in the query stands for the space.
		assertEquals("{\"HasGoal\":true}", wp.api("ValidateGoal&goal=SAT+goal", "{}"));

		JObject jo = new JObject(wp.api("SalesAccountInformation&uri=account:SATEST", "{}"));
		assertEquals("Sales account test|60.000000", jo.getStringAtPath("GeneralData.Description") + "|" + jo.getStringAtPath("GeneralData.PercentCommission"));
		// Amount is sent as the string 125.50 and read back as the JSON number 125.500000.
		assertEquals("[{\"EffectiveDate\":\"03/15/2026\",\"Description\":\"Bonus\",\"CrossoverAccount\":\"\",\"Amount\":125.500000,\"Order\":\"PO1\",\"Invoice\":\"INV1\"}]",
				jo.getAtPath("AdjustmentsData.Adjustments").getJSON());
		assertEquals("SATCUST", jo.getStringAtPath("GoalsData.Goals.0.Customer"));

		str = wp.api("SalesAccountListingService", "{\"name\":\"SATE\",\"filterKey\":\"\",\"activeOnly\":true," + FIELDS + "}");
		assertEquals("{\"tableData\":[{\"Name\":{\"value\":\"SATEST\",\"tooltip\":\"\",\"style\":\"\"},\"Description\":{\"value\":\"Sales account test\",\"tooltip\":\"\",\"style\":\"\"},\"rowNumber\":0}],"
				+ "\"searchString\":\"Search: SATE & Active Only\"}", str);
		assertTrue(wp.api("SalesAccountListing", "{\"Listing\":\"Name,Cross\"}").contains("{\"Name\":\"SATEST\",\"Cross\":\"X1\"}"));
		// With emptyEntry true the list starts with a blank entry whose fields are all empty
		// strings.
		assertTrue(wp.api("AllSalesAccounts", "{\"emptyEntry\":true}").startsWith("{\"salesAccounts\":[{\"id\":\"\",\"name\":\"\",\"commAccountId\":\"\"},"));
		assertTrue(wp.api("SalesAccountHandler&api=GetAllSalesAccountIds", "{}").contains("\"SATEST\""));

		// Three split rows: SATEST at 60, SATOTHER at 40, and a row with no account at 5.
		String strSplits = "\"salesAccounts\":[{\"Account\":{\"value\":\"SATEST\"},\"Percent\":{\"value\":\"60\"}},{\"Account\":{\"value\":\"SATOTHER\"},\"Percent\":{\"value\":\"40\"}},"
				+ "{\"Account\":{\"value\":\"\"},\"Percent\":{\"value\":\"5\"}}]";
		assertEquals("{\"SaveData\":{\"Success\":true}}", wp.api("SaveSalesAccountsData", "{\"data\":{\"uri\":\"quote:OASIS:7401\",\"salesAccountData\":{" + strSplits + "}}}"));
		jo = new JObject(wp.api("SalesAccountHandler&api=GetSalesAccountData", "{\"uri\":\"quote:OASIS:7401\"}"));
		// The first two rows come back as SATOTHER then SATEST, not in the posted order, with
		// percents formatted as 40.00% and 60.00%.
		assertEquals("SATOTHER 40.00%, SATEST 60.00%", split(jo, 0) + ", " + split(jo, 1));
		// The po: URI makes this an order, so the read-back reports isOrder true and returns the
		// stored bCloseReceivable.
		assertEquals("{\"SaveData\":{\"Success\":true}}", wp.api("SaveSalesAccountsData",
				"{\"data\":{\"uri\":\"po:OASIS:7402\",\"salesAccountData\":{\"salesAccounts\":[{\"Account\":{\"value\":\"SATEST\"},\"Percent\":{\"value\":\"100\"}}],\"bCloseReceivable\":true}}}"));
		jo = new JObject(wp.api("GetSalesAccountData", "{\"uri\":\"po:OASIS:7402\"}"));
		assertEquals("true true SATEST 100.00%", jo.getStringAtPath("SalesAccountData.isOrder") + " " + jo.getStringAtPath("SalesAccountData.bCloseReceivable") + " " + split(jo, 0));
		// A user without read rights on sales accounts gets no split rows.
		wp.api("CreateNewUser", UsersTest.newUser(wp, "SATNOREAD", "NoRead-Pass1", "WWW").getJSON());
		// The read-back reports no read access and an empty row list, even though order 7402 has a
		// saved split.
		jo = new JObject(WebProgram.login("satnoread@users.test", "NoRead-Pass1").api("GetSalesAccountData", "{\"uri\":\"po:OASIS:7402\"}"));
		assertEquals("false []", jo.getStringAtPath("SalesAccountData.security.bHasReadAccess") + " " + jo.getAtPath("SalesAccountData.salesAccountDataRows").getJSON());
		// A customer: URI has no transaction type, so the save answers with an Error whose message
		// names the URI.
		str = wp.api("SaveSalesAccountsData", "{\"data\":{\"uri\":\"customer:SATCUST\",\"salesAccountData\":{" + strSplits + "}}}");
		assertTrue(str.startsWith("{\"Error\":\"Error Sales Account data: java.lang.Exception: Couldn't find transaction type for URL:customer:SATCUST\""), str);
	}

	/**
	 * Reads one split row as account and percent joined by a space, for example SATEST 60.00%.
	 */
	static String split(JObject jo, int nRow)
	{
		return jo.getStringAtPath("SalesAccountData.salesAccountDataRows." + nRow + ".Account.value") + " " + jo.getStringAtPath("SalesAccountData.salesAccountDataRows." + nRow + ".Percent.value");
	}

	@Test
	public void splitRowWithNoAccountIsLeftOut() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, DistributorID, AutoSplitCalc) VALUES ('OASIS', 7403, 'SAT-7403', 'SATCUST', 'N')");
		}
		WebProgram wp = WebProgram.login();
		// The first percent is a JSON number rather than a string, and the second row's account is
		// null. The read-back has one row, SATEST 60.00%, so the account-less row is dropped and
		// the numeric percent is accepted.
		wp.api("SaveSalesAccountsData", "{\"data\":{\"uri\":\"quote:OASIS:7403\",\"salesAccountData\":{\"salesAccounts\":[{\"Account\":{\"value\":\"SATEST\"},\"Percent\":{\"value\":60}},"
				+ "{\"Account\":{\"value\":null},\"Percent\":{\"value\":\"40\"}}]}}}");
		JObject jo = new JObject(wp.api("GetSalesAccountData", "{\"uri\":\"quote:OASIS:7403\"}"));
		assertEquals("SATEST 60.00% 1", split(jo, 0) + " " + jo.getArrayAtPath("SalesAccountData.salesAccountDataRows").getSize());
	}

	@Test
	public void updateReplacesAdjustmentsAndGoals() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The create's answer is not asserted; the read-back after the update checks what was
		// stored.
		wp.api("CreateSalesAccount", "{\"createData\":{" + general("SATUPD", "Before", "10") + ",\"AdjustmentsData\":{\"Adjustments\":[]},\"GoalsData\":{\"Goals\":[" + goal("SATUPD old", "") + "]}}}");
		String str = wp.api("EditSalesAccountAPIHandler&api=UpdateSalesAccount&uri=account:SATUPD",
				"{\"updateData\":{" + general("SATUPD", "After", "20") + ",\"AdjustmentsData\":{\"Adjustments\":[]},\"GoalsData\":{\"Goals\":[" + goal("SATUPD new", "") + "]}}}");
		assertEquals("{\"Updated\":true}", str);
		JObject jo = new JObject(wp.api("EditSalesAccountAPIHandler&api=SalesAccountInformation&uri=account:SATUPD", "{}"));
		assertEquals("After 20.000000 SATUPD new 1", jo.getStringAtPath("GeneralData.Description") + " " + jo.getStringAtPath("GeneralData.PercentCommission") + " "
				+ jo.getStringAtPath("GoalsData.Goals.0.Name") + " " + jo.getArrayAtPath("GoalsData.Goals").getSize());
		// The old goal name no longer validates, so the update replaced the goals rather than
		// adding to them.
		assertEquals("{\"HasGoal\":false}", wp.api("ValidateGoal&goal=SATUPD+old", "{}"));
		// A new account ID takes the goals along: the old ones are replaced, not left behind.
		assertEquals("{\"Updated\":true}", wp.api("UpdateSalesAccount&uri=account:SATUPD",
				"{\"updateData\":{" + general("SATUPD2", "After", "20") + ",\"AdjustmentsData\":{\"Adjustments\":[]},\"GoalsData\":{\"Goals\":[" + goal("SATUPD2 new", "") + "]}}}"));
		assertEquals("{\"HasGoal\":false}", wp.api("ValidateGoal&goal=SATUPD+new", "{}"));
		// Updating a URI with no stored account answers Updated false, not an error.
		assertEquals("{\"Updated\":false}", wp.api("UpdateSalesAccount&uri=account:SATNONE", "{\"updateData\":{\"GeneralData\":{},\"AdjustmentsData\":{},\"GoalsData\":{}}}"));
		// A body without createData answers with the generic create error.
		assertEquals("{\"error\":\"Error creating sales account........\"}", wp.api("CreateSalesAccount", "{}"));
		// SourceOptions begin with a blank choice valued -1 before the real sources.
		assertTrue(wp.api("DefaultSalesAccountInformation", "{}").contains("\"SourceOptions\":[{\"value\":-1,\"text\":\"\"},{\"value\":0,\"text\":\"Booked - not Cancelled\"}"));
	}

	@Test
	public void saveThatFailsOnALaterGoalKeepsAdjustmentsAndGoals() throws Exception
	{
		WebProgram wp = WebProgram.login();
		wp.api("CreateSalesAccount", "{\"createData\":{" + general("SATKEEP", "Keep", "10") + ",\"AdjustmentsData\":{\"Adjustments\":[{\"EffectiveDate\":\"03/15/2026\",\"Description\":\"Kept\","
				+ "\"CrossoverAccount\":\"\",\"Amount\":\"5\",\"Order\":\"\",\"Invoice\":\"\"}]},\"GoalsData\":{\"Goals\":[" + goal("SATKEEP goal", "") + "]}}}");
		// The goal's earn amount is too large for its column, so its save fails after the old rows were deleted.
		String strBad = general("SATKEEP", "Keep", "10") + ",\"AdjustmentsData\":{\"Adjustments\":[]},\"GoalsData\":{\"Goals\":[" + goal("SATKEEP big", "").replace("\"1000\"", "\"1000000000000000\"") + "]}}}";
		// The create with the oversized goal fails, and kept then still reads the original
		// adjustment and goal, one of each.
		assertEquals("{\"error\":\"Error creating sales account........\"}", wp.api("CreateSalesAccount", "{\"createData\":{" + strBad));
		assertEquals("Kept 1 SATKEEP goal 1", kept(wp));
		// The update route answers with a different error text from the create route for the same
		// failing data.
		assertEquals("{\"error\":\"Error creating user........\"}", wp.api("UpdateSalesAccount&uri=account:SATKEEP", "{\"updateData\":{" + strBad));
		assertEquals("Kept 1 SATKEEP goal 1", kept(wp));
	}

	/**
	 * Summarises SATKEEP as first adjustment description, adjustment count, first goal name and
	 * goal count, for example Kept 1 SATKEEP goal 1 while the account is unchanged.
	 */
	static String kept(WebProgram wp) throws Exception
	{
		JObject jo = new JObject(wp.api("SalesAccountInformation&uri=account:SATKEEP", "{}"));
		return jo.getStringAtPath("AdjustmentsData.Adjustments.0.Description") + " " + jo.getArrayAtPath("AdjustmentsData.Adjustments").getSize() + " "
				+ jo.getStringAtPath("GoalsData.Goals.0.Name") + " " + jo.getArrayAtPath("GoalsData.Goals").getSize();
	}

	/**
	 * Wraps a string in the value object that the opportunity screen's JSON uses for each field,
	 * so value("Y") gives {"value":"Y"}.
	 */
	static String value(String str)
	{
		return "{\"value\":\"" + str + "\"}";
	}

	@Test
	public void opportunityAccountsAreCreatedReadUpdatedAndDeleted() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// Field names differ from the plain API, such as Cross and PercentOfCommission, and each
		// value is wrapped.
		String strGeneral = "\"GeneralData\":{\"Name\":" + value("SATOPP") + ",\"Description\":" + value("Opportunity account") + ",\"Cross\":" + value("") + ",\"Active\":" + value("Y")
				+ ",\"PercentOfCommission\":" + value("50") + ",\"PercentOfOverage\":" + value("0") + ",\"PercentOfMarkup\":" + value("0") + ",\"StandardPercentage\":" + value("10")
				+ ",\"TaxFreight\":" + value("N") + "}";
		String strAdjustments = "\"AdjustmentsData\":{\"AdjustmentRows\":[{\"EffectiveDate\":" + value("02/01/2026") + ",\"Description\":" + value("Adj") + ",\"Cross\":" + value("")
				+ ",\"Amount\":" + value("20") + ",\"Order\":" + value("O1") + ",\"Invoice\":" + value("I1") + "}]}";
		String strGoals = "\"GoalsData\":{\"GoalRows\":[{\"AccountID\":" + value("SATOPP") + ",\"Name\":" + value("Opp goal") + ",\"Start\":" + value("01/01/2026") + ",\"End\":"
				+ value("06/30/2026") + ",\"MFG\":" + value("") + ",\"Customer\":" + value("SATCUST") + ",\"Track\":" + value("Y") + ",\"Source\":" + value("0") + ",\"EarnAmount\":"
				+ value("1") + ",\"SalesAmount\":" + value("2") + ",\"Description\":" + value("") + "}]}";
		assertEquals("{\"Created\":true}", wp.api("OpportunityAccountHandler&api=CreateSalesAccount", "{\"createData\":{" + strGeneral + "," + strAdjustments + "," + strGoals + "}}"));

		// GetAccountsEditorData finds the account by Name and returns it under AccountData in the
		// same wrapped shape.
		JObject jo = new JObject(wp.api("GetAccountsEditorData", "{\"data\":{\"Name\":\"SATOPP\"}}"));
		assertEquals("Opportunity account Adj Opp goal SATCUST", jo.getStringAtPath("AccountData.GeneralData.Description.value") + " "
				+ jo.getStringAtPath("AccountData.AdjustmentsData.AdjustmentRows.0.Description.value") + " " + jo.getStringAtPath("AccountData.GoalsData.GoalRows.0.Name.value") + " "
				+ jo.getStringAtPath("AccountData.GoalsData.GoalRows.0.Customer.value"));
		assertTrue(wp.api("GetAccountsData", "{}").contains("{\"Name\":{\"value\":\"SATOPP\""));
		// A save that fails on a later row changes nothing.
		String strBadRow = strAdjustments.replace(value("Adj"), value("Changed")).replace("}]}", "},{\"Description\":" + value("No amount") + "}]}");
		assertEquals("{\"error\":\"Error creating sales account........\"}", wp.api("CreateAccountsData", "{\"createData\":{" + strGeneral + "," + strBadRow + "," + strGoals + "}}"));
		assertEquals("{\"error\":\"Error creating user........\"}", wp.api("UpdateAccountsData", "{\"updateData\":{" + strGeneral + "," + strBadRow + "," + strGoals + "}}"));
		jo = new JObject(wp.api("GetAccountsEditorData", "{\"data\":{\"Name\":\"SATOPP\"}}"));
		// Still one adjustment described Adj, so neither failed call kept the rename.
		assertEquals("Adj 1", jo.getStringAtPath("AccountData.AdjustmentsData.AdjustmentRows.0.Description.value") + " " + jo.getArrayAtPath("AccountData.AdjustmentsData.AdjustmentRows").getSize());

		// The update sends an empty AdjustmentRows array, which leaves zero adjustments
		// afterwards.
		String strUpdate = "{\"updateData\":{" + strGeneral.replace("Opportunity account", "Renamed account") + ",\"AdjustmentsData\":{\"AdjustmentRows\":[]}," + strGoals + "}}";
		assertEquals("{\"Updated\":true}", wp.api("UpdateAccountsData", strUpdate));
		jo = new JObject(wp.api("OpportunityAccountHandler&api=GetAccountEditorData", "{\"data\":{\"Name\":\"SATOPP\"}}"));
		assertEquals("Renamed account 0", jo.getStringAtPath("AccountData.GeneralData.Description.value") + " " + jo.getArrayAtPath("AccountData.AdjustmentsData.AdjustmentRows").getSize());

		assertEquals("{\"Deleted\":true}", wp.api("DeleteSelectedAccount", "{\"accountID\":\"SATOPP\"}"));
		// An empty accountID answers Deleted false.
		assertEquals("{\"Deleted\":false}", wp.api("OpportunityAccountHandler&api=DeleteSelectedAccount", "{\"accountID\":\"\"}"));
		try (Connection conn = WebProgram.connect())
		{
			// The delete is confirmed in CHSC_ACCOUNT itself, not only through the API answer.
			assertTrue(!conn.createStatement().executeQuery("SELECT 1 FROM CHSC_ACCOUNT WHERE AccountID = 'SATOPP'").next());
		}
		// Without a Name, the editor data call answers with an Error and an empty AccountData.
		assertEquals("{\"Error\":\"No account name in request\",\"AccountData\":{}}", wp.api("GetAccountsEditorData", "{\"data\":{}}"));
	}

	@Test
	public void listingAndOpportunityColumns() throws Exception
	{
		WebProgram wp = WebProgram.login();
		assertTrue(wp.api("SalesAccountListingColumns", "{}").contains("{\"name\":\"Standard\",\"sort\":\"none\",\"dataType\":\"PERCENT\""));
		assertTrue(wp.api("SalesAccountListingUserColumns", "{}").startsWith("{\"columns\":[{\"name\":\"Name\",\"sort\":\"asc\""));
		String strColumns = "{\"columns\":[{\"name\":\"Cross\",\"sort\":\"desc\",\"dataType\":\"TEXT\"}]}";
		assertEquals("{}", wp.api("SalesAccountsSaveUserListingColumns", strColumns));
		assertEquals(strColumns, wp.api("SalesAccountListingHandler&api=SalesAccountListingUserColumns", "{}"));
		assertTrue(wp.api("SalesAccountListingHandler&api=SalesAccountListingService", "{\"name\":\"\",\"filterKey\":\"showall\",\"activeOnly\":false," + FIELDS + "}")
				.endsWith("\"searchString\":\"Search: Show All\"}"));
		// The help key makes the listing describe its columns instead of returning rows.
		assertTrue(wp.api("SalesAccountListing", "{\"help\":\"\"}").startsWith("{\"help\":{\"Listing\":[{\"name\":\"Name\",\"type\":\"text\"}"));

		// The opportunity screen keeps its own user columns: saving answers {}, and reading
		// returns the saved JSON.
		assertTrue(wp.api("OpportunityAllColumns", "{}").contains("{\"name\":\"StandardPercentage\""));
		assertEquals("{}", wp.api("SaveOpportunityColumns", strColumns));
		assertEquals(strColumns, wp.api("OpportunityUserColumns", "{}"));
		// An unknown api on the listing handler answers with an Exception entry naming it.
		String str = wp.api("SalesAccountListingHandler&api=NoSuchListing", "{}");
		assertTrue(str.contains("\"Exception\":\"java.lang.Exception: No api available for NoSuchListing\""), str);
	}
}
