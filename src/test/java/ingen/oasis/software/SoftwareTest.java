/*
 * Exercises the software settings APIs through signed-in sessions. The global test reads
 * GlobalData from SoftwareIndexAPI, sends it back through obaseCopies with only the two quote copy
 * checkboxes left, checks the stored values, and in a finally block sends both as N. It then
 * creates a user, saves and reads that user's e-mail connector and signature, and sends a test
 * message after WebProgram.mail(). The other test saves, renames and deletes tags, adds a category
 * and a rule that uses it, and deletes the rule.
 */
package ingen.oasis.software;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.core.awi.nww.login.TestUser;
import norian.json.JArray;
import norian.json.JObject;

/**
 * The software settings through the web program: a global setting saved is read back (the Level 3
 * copy stored in the plain setting); a user's e-mail settings are saved and read back and its test
 * message is sent; tags, categories and rules are saved, listed and deleted.
 */
public class SoftwareTest
{
	/** The settings of GlobalData with every array emptied but the Projects money tab, holding the two OBase copy fields given. */
	static String obaseCopies(JObject jGlobal, String strCopies, String strLevel3)
	{
		// Empties every tab of every group in place, so jGlobal itself changes; the call in the
		// finally block then finds the arrays already empty and only replaces MoneyTab.
		for (String strGroup : jGlobal.getKeys())
			for (String strTab : jGlobal.getObjectForKey(strGroup).getKeys())
				jGlobal.getObjectForKey(strGroup).set(strTab, new JArray());
		JArray ja = new JArray();
		// The Level 3 entry goes first, then the plain one, each as a Y/N checkbox.
		for (String[] astr : new String[][] { { "QUOTE_OBASE_COPIES_3", strLevel3 }, { "QUOTE_OBASE_COPIES", strCopies } })
		{
			JObject jo = new JObject();
			jo.set("type", "checkbox");
			jo.set("valueType", "Y/N");
			jo.set("id", astr[0]);
			jo.set("value", astr[1]);
			ja.add(jo);
		}
		// Projects must be a group of GlobalData; MoneyTab is the only tab given entries, and
		// every other tab is sent as an empty array.
		jGlobal.getObjectForKey("Projects").set("MoneyTab", ja);
		JObject jo = new JObject();
		jo.set("globalData", jGlobal);
		return jo.getJSON();
	}

	@Test
	public void globalAndEmailSettings() throws Exception
	{
		WebProgram wp = WebProgram.login();
		JObject jGlobal = new JObject(wp.api("SoftwareIndexAPI", "{}")).getObjectForKey("GlobalData");
		try
		{
			// QUOTE_OBASE_COPIES is sent as N with the Level 3 box Y, yet the read-back expects it
			// as "3": the stored plain setting takes the Level 3 copy, not the N sent.
			assertEquals("{\"Saved\":true}", wp.api("UpdateGlobalSettings", obaseCopies(jGlobal, "N", "Y")));
			String str = new JObject(wp.api("SoftwareIndexAPI", "{}")).getAtPath("GlobalData.Projects.MoneyTab").getJSON();
			assertTrue(str.contains("\"value\":\"3\",\"postValue\":\"\",\"id\":\"QUOTE_OBASE_COPIES\"") && str.contains("\"value\":\"Y\",\"postValue\":\"\",\"id\":\"QUOTE_OBASE_COPIES_3\""), str);
		}
		finally
		{
			// Sends both boxes as N, so the Level 3 setting saved above does not stay on after
			// this test.
			wp.api("UpdateGlobalSettings", obaseCopies(jGlobal, "N", "N"));
		}
		// A globalData with no groups is refused with an error message rather than saved.
		assertEquals("{\"ErrorMessage\":\"Error updating global settings\"}", wp.api("UpdateGlobalSettings", "{\"globalData\":{}}"));

		// A separate user signs in, so the e-mail settings saved below belong to that user, not to
		// ADMIN.
		TestUser.create("SWTEST", "swtest@software.test", "SwTest1");
		WebProgram wpUser = WebProgram.login("swtest@software.test", "SwTest1");
		String strExchange = "{\"Connector\":\"Microsoft Exchange\",\"Server\":\"https://localhost:1/EWS/Exchange.asmx\",\"EmailAddress\":\"swtest@software.test\",\"User\":\"swtest\",\"Password\":\"pw\",\"Domain\":\"SW\",\"AutoCC\":\"\",\"AutoBCC\":\"copy@software.test\",\"Debug\":\"N\"}";
		assertEquals("{\"Saved\":true}", wpUser.api("UpdateEmailSettings", "{\"emailData\":{\"EmailConnector\":" + strExchange + ",\"Signature\":\"Kind regards\"}}"));
		JObject jo = new JObject(wpUser.api("EmailDataAPI", "{}"));
		// The read-back adds HasToken, Token and ConnectorMessage and puts Debug before AutoCC, so
		// the expected JSON differs in fields and order from the one sent.
		assertEquals("{\"Connector\":\"Microsoft Exchange\",\"Server\":\"https://localhost:1/EWS/Exchange.asmx\",\"EmailAddress\":\"swtest@software.test\",\"User\":\"swtest\",\"Password\":\"pw\",\"Domain\":\"SW\",\"Debug\":\"N\",\"HasToken\":false,\"Token\":\"\",\"AutoCC\":\"\",\"AutoBCC\":\"copy@software.test\",\"ConnectorMessage\":\"\"}",
				jo.getAtPath("EmailData.EmailConnector").getJSON());
		assertEquals("Kind regards", jo.getStringAtPath("EmailData.Signature"));
		WebProgram.mail();
		String str = wpUser.api("TestSendEmail", "{\"emailData\":" + strExchange + "}");
		// Only the start of the answer is fixed; whatever follows Sent is left unchecked.
		assertTrue(str.startsWith("{\"Sent\":true,"), str);
	}

	@Test
	public void tagsCategoriesAndRules() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String str = wp.api("UpdateTag", "{\"updateData\":{\"KeyName\":\"SWTAG\",\"OriginalKeyName\":\"\",\"Source\":\"Quotes\",\"Type\":\"Choice\",\"ValuesArray\":[{\"id\":\"Blue\"},{\"id\":\"Red\"}]}}");
		// The saved tag comes back with OriginalKeyName set to its own name and its values joined
		// as "Blue, Red".
		assertTrue(str.contains("{\"KeyName\":\"SWTAG\",\"OriginalKeyName\":\"SWTAG\",\"Source\":\"Quotes\",\"Type\":\"Choice\",") && str.contains("\"ValuesString\":\"Blue, Red\""), str);
		wp.api("UpdateTag", "{\"updateData\":{\"KeyName\":\"SWTAG2\",\"OriginalKeyName\":\"\",\"Source\":\"Orders\",\"Type\":\"Y/N\",\"ValuesArray\":[]}}");
		// Renaming SWTAG2 to the existing name SWTAG is refused with Saved false.
		str = wp.api("UpdateTag", "{\"updateData\":{\"KeyName\":\"SWTAG\",\"OriginalKeyName\":\"SWTAG2\",\"Source\":\"Orders\",\"Type\":\"Y/N\",\"ValuesArray\":[]}}");
		assertEquals("{\"ErrorMessage\":\"The Tag Name you entered already exists. Please enter a new Tag Name.\",\"Saved\":false}", str);
		str = wp.api("DeleteSelectedTags", "{\"selectedTags\":[{\"KeyName\":\"SWTAG\"},{\"KeyName\":\"SWTAG2\"}]}");
		// The answer lists the tags left; since "SWTAG" is also part of "SWTAG2", its absence
		// shows both tags are gone.
		assertTrue(str.startsWith("{\"Deleted\":true,") && !str.contains("SWTAG"), str);
		// a renamed tag keeps no values under its old name
		wp.api("UpdateTag", "{\"updateData\":{\"KeyName\":\"SWREN\",\"OriginalKeyName\":\"\",\"Source\":\"Quotes\",\"Type\":\"Choice\",\"ValuesArray\":[{\"id\":\"Blue\"}]}}");
		// Renames SWREN to SWREN2 with the value Green; the query below must find just one row,
		// "SWREN2 Green", so neither the old name nor Blue is kept.
		wp.api("UpdateTag", "{\"updateData\":{\"KeyName\":\"SWREN2\",\"OriginalKeyName\":\"SWREN\",\"Source\":\"Quotes\",\"Type\":\"Choice\",\"ValuesArray\":[{\"id\":\"Green\"}]}}");
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT KeyName, KeyValue FROM CHSC_ATTACHMENT_KEY_VALUES WHERE KeyName LIKE 'SWREN%'"))
		{
			assertTrue(rs.next());
			assertEquals("SWREN2 Green", rs.getString(1) + " " + rs.getString(2));
			assertTrue(!rs.next());
		}
		wp.api("DeleteSelectedTags", "{\"selectedTags\":[{\"KeyName\":\"SWREN2\"}]}");

		str = wp.api("UpdateCategories", "{\"categories\":[{\"CategoryID\":-1,\"CategoryName\":\"Category of the test\"}]}");
		assertTrue(str.contains("\"CategoryName\":\"Category of the test\""), str);
		String strRule = "{\"ruleData\":{\"RuleID\":-1,\"Description\":\"Rule of the test\",\"Source\":\"AttachFile\",\"Tests\":[{\"TestName\":\"FileNameLike\",\"FileNames\":[{\"Name\":\"*.pdf\"}]}],"
				+ "\"Actions\":[{\"ActionName\":\"SetCategory\",\"ActionConfiguration\":\"Category of the test\"}]}}";
		JArray ja = new JObject(wp.api("UpdateRule", strRule)).getArrayForKey("Rules");
		// The rule just saved is taken as the last entry of the returned Rules list.
		JObject jRule = ja.getObject(ja.getSize() - 1);
		assertEquals("Rule of the test", jRule.getStringForKey("Description"));
		assertEquals("[{\"ActionName\":\"SetCategory\",\"ActionConfiguration\":\"Category of the test\"}]", jRule.getArrayForKey("Actions").getJSON());
		// The pattern sent under FileNames comes back flattened as the first test's
		// TestConfiguration.
		assertEquals("*.pdf", jRule.getStringAtPath("Tests.0.TestConfiguration"));
		str = wp.api("DeleteSelectedRules", "{\"selectedRules\":[{\"RuleID\":" + jRule.getIntegerForKey("RuleID") + "}]}");
		// The answer lists the rules left, which must no longer include this description.
		assertTrue(str.startsWith("{\"Deleted\":true,") && !str.contains("Rule of the test"), str);
	}
}
