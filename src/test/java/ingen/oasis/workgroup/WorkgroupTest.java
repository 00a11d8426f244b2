/*
 * Builds workgroup requests as JObject trees, starting from the DefaultWorkgroup reply or a
 * WorkgroupInformation read, and sends them to CreateWorkgroup and UpdateWorkgroup. The members
 * helper reads CHSC_TERRITORYSPLIT directly, so the tests check what was stored and not only the
 * API reply. Each test uses workgroup IDs of its own, while the account IDs WGACC1 to WGACC3 recur
 * across the tests.
 */
package ingen.oasis.workgroup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.json.JArray;
import norian.json.JObject;

/**
 * Workgroups through the web program: one created with its commission members and phones lists
 * them, an update replaces them, and the listing, its advanced search, the find of the older
 * listing and the list page find it; a create or update that fails leaves the members as they were.
 */
public class WorkgroupTest
{
	/**
	 * One commission split entry: an account ID and its percent, given as an integer.
	 */
	static JObject member(String strAccountID, int nPercent)
	{
		JObject jo = new JObject();
		jo.set("AccountID", strAccountID);
		jo.set("Percent", nPercent);
		return jo;
	}

	/**
	 * Starts from the default workgroup, sets the ID and the MAIN location, appends each member to
	 * OrderEntryData.Accounts and posts the tree under createData, returning the raw reply. With
	 * no members the workgroup gets no splits.
	 */
	static String create(WebProgram wp, String strID, JObject... members) throws Exception
	{
		JObject jo = new JObject(wp.api("DefaultWorkgroup", "{}"));
		jo.getObjectForKey("GeneralData").set("TerritoryID", strID);
		jo.getObjectForKey("GeneralData").set("LocationID", "MAIN");
		for (JObject jMember : members)
			jo.getArrayAtPath("OrderEntryData.Accounts").add(jMember);
		JObject jCreate = new JObject();
		jCreate.set("createData", jo);
		return wp.api("CreateWorkgroup", jCreate.getJSON());
	}

	/** The account IDs of the workgroup's commission splits as stored, each followed by a space. */
	static String members(String strID) throws Exception
	{
		// Stays empty when the workgroup has no splits, which is what failedCreateLeavesNoMembers
		// expects.
		String str = "";
		try (Connection conn = WebProgram.connect();
			PreparedStatement ps = conn.prepareStatement("SELECT AccountID FROM CHSC_TERRITORYSPLIT WHERE TerritoryID = ? ORDER BY AccountID"))
		{
			ps.setString(1, strID);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				str += rs.getString(1) + " ";
		}
		return str;
	}

	@Test
	public void createOverATakenIDKeepsItsMembers() throws Exception
	{
		WebProgram wp = WebProgram.login();
		assertEquals("{\"Created\":true}", create(wp, "WGTAKEN", member("WGACC1", 100)));
		// A second create with the taken ID fails, and the first workgroup must keep its single
		// member WGACC1 rather than get WGACC2.
		assertEquals("{\"error\":\"Error creating workgroup........\"}", create(wp, "WGTAKEN", member("WGACC2", 100)));
		assertEquals("WGACC1 ", members("WGTAKEN"));
	}

	@Test
	public void failedCreateLeavesNoMembers() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The same account listed twice makes the create fail, and no split row may be left
		// behind.
		assertEquals("{\"error\":\"Error creating workgroup........\"}", create(wp, "WGTWICE", member("WGACC1", 50), member("WGACC1", 50)));
		assertEquals("", members("WGTWICE"));
	}

	@Test
	public void failedUpdateKeepsTheMembers() throws Exception
	{
		WebProgram wp = WebProgram.login();
		create(wp, "WGRENAME", member("WGACC1", 100));
		// A second workgroup with no members; the rename below collides with its ID.
		create(wp, "WGTAKENID");
		JObject jo = new JObject(wp.api("WorkgroupInformation&uri=workgroup:WGRENAME", "{}"));
		// Renaming WGRENAME to an ID that is already taken fails. WGRENAME keeps WGACC1 and
		// WGTAKENID gains nothing, which gives "WGACC1 /".
		jo.getObjectForKey("GeneralData").set("TerritoryID", "WGTAKENID");
		JObject jUpdate = new JObject();
		jUpdate.set("updateData", jo);
		assertEquals("{\"error\":\"Error updating workgroup........\"}", wp.api("UpdateWorkgroup&uri=workgroup:WGRENAME", jUpdate.getJSON()));
		assertEquals("WGACC1 /", members("WGRENAME") + "/" + members("WGTAKENID"));
	}

	@Test
	public void createWithMembersUpdateAndFind() throws Exception
	{
		WebProgram wp = WebProgram.login();
		JObject jo = new JObject(wp.api("DefaultWorkgroup", "{}"));
		jo.getObjectForKey("GeneralData").set("TerritoryID", "WGTEST");
		jo.getObjectForKey("GeneralData").set("Description", "Workgroup of the test");
		jo.getObjectForKey("GeneralData").set("LocationID", "MAIN");
		JObject jPhone = new JObject();
		jPhone.set("ID", "EMail");
		jPhone.set("Phone", "wgtest@workgroup.test");
		jo.getArrayAtPath("ContactData.PhoneTypes").add(jPhone);
		JArray jaMembers = jo.getArrayAtPath("OrderEntryData.Accounts");
		jaMembers.add(member("WGACC1", 60));
		jaMembers.add(member("WGACC2", 40));
		JObject jCreate = new JObject();
		jCreate.set("createData", jo);
		assertEquals("{\"Created\":true}", wp.api("CreateWorkgroup", jCreate.getJSON()));

		jo = new JObject(wp.api("WorkgroupInformation&uri=workgroup:WGTEST", "{}"));
		// The percents sent as integers 60 and 40 come back with six decimals, and TotalPercent is
		// their sum, 100.000000.
		assertEquals("[{\"AccountID\":\"WGACC1\",\"Percent\":60.000000},{\"AccountID\":\"WGACC2\",\"Percent\":40.000000}]", jo.getAtPath("OrderEntryData.Accounts").getJSON());
		assertEquals("100.000000", jo.getAtPath("OrderEntryData.TotalPercent").getJSON());
		jo.getObjectForKey("GeneralData").set("Description", "Renamed by the test");
		jaMembers = new JArray();
		jaMembers.add(member("WGACC3", 100));
		// Replacing the Accounts array makes the update swap the members, so only WGACC3 remains.
		jo.getObjectForKey("OrderEntryData").set("Accounts", jaMembers);
		JObject jUpdate = new JObject();
		jUpdate.set("updateData", jo);
		assertEquals("{\"Updated\":true}", wp.api("UpdateWorkgroup&uri=workgroup:WGTEST", jUpdate.getJSON()));
		jo = new JObject(wp.api("WorkgroupInformation&uri=workgroup:WGTEST", "{}"));
		assertEquals("[{\"AccountID\":\"WGACC3\",\"Percent\":100.000000}]", jo.getAtPath("OrderEntryData.Accounts").getJSON());

		String strFields = ",\"dataFields\":[{\"name\":\"Name\",\"sort\":\"asc\",\"dataType\":\"TEXT\"},{\"name\":\"Description\",\"sort\":\"none\",\"dataType\":\"TEXT\"}]}";
		// The advanced search matches an e-mail prefix and a commission account. WGACC3 is now the
		// only member, so WGTEST is found.
		String str = wp.api("WorkgroupListingService", "{\"filterKey\":\"advanceSearch\",\"Email\":\"wgtest@\",\"CommissionAccounts\":[{\"id\":\"WGACC3\"}]" + strFields);
		assertEquals("{\"tableData\":[{\"Name\":{\"value\":\"WGTEST\",\"tooltip\":\"\",\"style\":\"\"},\"Description\":{\"value\":\"Renamed by the test\",\"tooltip\":\"\",\"style\":\"\"},\"rowNumber\":0}],\"searchString\":\"Search: Advanced Search\"}", str);
		// The update removed WGACC1, so a search by ID together with that account finds nothing.
		str = wp.api("WorkgroupListingService", "{\"filterKey\":\"advanceSearch\",\"WorkgroupID\":\"WGTEST\",\"CommissionAccounts\":[{\"id\":\"WGACC1\"}]" + strFields);
		assertEquals("{\"tableData\":[],\"searchString\":\"Search: No Workgroups found\"}", str);
		str = wp.api("WorkgroupListingService", "{\"filterKey\":\"\",\"workgroupName\":\"Renamed by\"" + strFields);
		// The basic search matches the name against the description and echoes it in searchString.
		assertTrue(str.contains("\"value\":\"WGTEST\"") && str.endsWith("\"searchString\":\"Search: Renamed by & \"}"), str);

		// The older listing finds by ID prefix and returns only the named columns.
		str = wp.api("WorkgroupListing", "{\"Find\":{\"TerritoryID\":\"WGTE\"},\"Listing\":\"Name,Location,Description\"}");
		assertEquals("{\"Listing\":[{\"Name\":\"WGTEST\",\"Location\":\"MAIN\",\"Description\":\"Renamed by the test\"}]}", str);

		str = wp.page("WorkgroupListPanel");
		// On the list page a row shows the ID, the description and the location, in that order.
		assertTrue(str.contains("<title>OASIS - Workgroups</title>") && str.contains("<td>WGTEST</td><td>Renamed by the test</td><td>MAIN</td>"), str);
	}

	@Test
	public void changedIDTakesTheMembers() throws Exception
	{
		WebProgram wp = WebProgram.login();
		JObject jo = new JObject(wp.api("DefaultWorkgroup", "{}"));
		jo.getObjectForKey("GeneralData").set("TerritoryID", "WGOLDID");
		jo.getObjectForKey("GeneralData").set("LocationID", "MAIN");
		jo.getArrayAtPath("OrderEntryData.Accounts").add(member("WGACC1", 100));
		JObject jCreate = new JObject();
		jCreate.set("createData", jo);
		wp.api("CreateWorkgroup", jCreate.getJSON());

		jo = new JObject(wp.api("WorkgroupInformation&uri=workgroup:WGOLDID", "{}"));
		// Changing TerritoryID in an update renames the workgroup. Its split row must move to the
		// new ID, leaving exactly one row across both IDs.
		jo.getObjectForKey("GeneralData").set("TerritoryID", "WGNEWID");
		JObject jUpdate = new JObject();
		jUpdate.set("updateData", jo);
		assertEquals("{\"Updated\":true}", wp.api("UpdateWorkgroup&uri=workgroup:WGOLDID", jUpdate.getJSON()));
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT TerritoryID, AccountID FROM CHSC_TERRITORYSPLIT WHERE TerritoryID IN ('WGOLDID', 'WGNEWID') ORDER BY TerritoryID"))
		{
			assertTrue(rs.next());
			assertEquals("WGNEWID WGACC1", rs.getString(1) + " " + rs.getString(2));
			assertTrue(!rs.next());
		}
	}
}
