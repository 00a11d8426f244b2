/*
 * Checks the choice services of the web API through a signed-in WebProgram session. The first test
 * creates its own user, then asks the combo-box, multi-select and select-all services for the
 * choices of User_model and looks for that user among them. The second test stores quote 7301 and
 * posts a search naming QuoteChoices; both drop-down services must return that provider's single
 * option for the quote named by the uri. A class that is neither a model nor a provider gives an
 * empty answer.
 */
package ingen.oasis.core.awi.nww.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.core.awi.api.dropdown.IDropdownOption;
import ingen.oasis.core.awi.bom.IBOMDropdown;
import ingen.oasis.core.awi.nww.login.TestUser;
import ingen.oasis.interapp.api.APIContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;
import norian.json.JArray;

/**
 * The choices of the web controls: combo boxes and multi-selects filled from the model class the
 * page names, and drop-downs from the provider class the page names, given the page's transaction;
 * a class of another kind gives no choices.
 */
public class ChoicesTest
{
	/** A drop-down provider of the test: the quote of the page and the typed value, as one choice. */
	public static class QuoteChoices implements IDropdownOption, IBOMDropdown
	{
		/**
		 * The DBObject is cast to CHSC_QUOTE, so this provider only works on a uri that names a
		 * quote. The count is the size of the search variables, so [1,2] gives "(2)".
		 */
		public JArray getOptions(APIContext ctx, DBObject dbo, String strURI, String strValue, JArray jSearchVariables)
		{
			JArray ja = new JArray();
			ja.add("Quote " + ((CHSC_QUOTE)dbo).getQuoteID() + ": " + strValue + " (" + jSearchVariables.getSize() + ")");
			return ja;
		}
	}

	@Test
	public void comboBoxAndMultiSelect() throws Exception
	{
		// TestUser stores 'Test' as the first name and the user ID as the last name, so this user
		// shows as "Test CHOICEUSER".
		TestUser.create("CHOICEUSER", "choiceuser@oasis.local", "Choice01");
		WebProgram wp = WebProgram.login();
		String str = wp.api("ComboBoxService&modelClass=ingen.oasis.users.awi.User_model", "{}");
		assertTrue(str.startsWith("{\"result\":[{\"value\":\"All Users\",\"text\":\"All Users\"},") && str.contains("{\"value\":\"CHOICEUSER\",\"text\":\"Test CHOICEUSER\"}"), str);
		// The query "Test CHOICEU" matches only this user's display name, so exactly one choice is
		// expected.
		str = wp.api("MultiSelectService&modelClass=ingen.oasis.users.awi.User_model&query=Test%20CHOICEU", "{}");
		assertEquals("{\"result\":[{\"displayValue\":\"Test CHOICEUSER\",\"id\":\"CHOICEUSER\"}]}", str);
		str = wp.api("MultiSelectAllService&modelClass=ingen.oasis.users.awi.User_model", "{}");
		assertTrue(str.contains("{\"displayValue\":\"Test CHOICEUSER\",\"id\":\"CHOICEUSER\"}"), str);

		// The service class itself is passed as the model class; since it is not a model, the
		// answer is an empty object.
		assertEquals("{}", wp.api("ComboBoxService&modelClass=ingen.oasis.core.awi.nww.api.ComboBoxService", "{}"));
	}

	@Test
	public void dropdownsOfThePagesTransaction() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// The uri quote:OASIS:7301 used below names this row, so getOptions receives this
			// quote as its DBObject.
			TestUser.execute(conn, "INSERT INTO CHSC_QUOTE (DBID, QuoteID) VALUES ('OASIS', 7301)");
		}
		WebProgram wp = WebProgram.login();
		String strBody = "{\"data\":{\"searchValue\":\"Acme\",\"searchClass\":\"" + QuoteChoices.class.getName() + "\",\"searchVariables\":[1,2]}}";
		assertEquals("{\"Options\":[\"Quote 7301: Acme (2)\"]}", wp.api("DropdownContainerService&api=GetDropdownOptions&uri=quote:OASIS:7301", strBody));
		assertEquals("{\"Options\":[\"Quote 7301: Acme (2)\"]}", wp.api("BOMDropdownService&api=GetDropdownOptions&uri=quote:OASIS:7301", strBody));

		// ChoicesTest implements neither provider interface. BOMDropdownOptions answers with no
		// options, and DropdownOptions also adds an Error that names the class.
		strBody = "{\"data\":{\"searchValue\":\"Acme\",\"searchClass\":\"" + ChoicesTest.class.getName() + "\",\"searchVariables\":[]}}";
		assertEquals("{\"Options\":[]}", wp.api("BOMDropdownOptions&uri=quote:OASIS:7301", strBody));
		assertEquals("{\"Error\":\"class ingen.oasis.core.awi.nww.api.ChoicesTest\",\"Options\":[]}", wp.api("DropdownOptions&uri=quote:OASIS:7301", strBody));
	}
}
