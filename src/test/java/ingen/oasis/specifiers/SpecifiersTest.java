/*
 * Creates an architect customer and a contact of it through the APIs, then adds by SQL a workgroup
 * link and bare quote and order rows for specifiers to attach to. It queries the role lists and
 * the name, contact and combined searches. It saves the same specifier on the quote and on the
 * order through SaveSpecifiers and reads each back with GetSpecifiers by its editor page URI. Two
 * error answers, a missing role and a missing transaction type, are checked along the way.
 */
package ingen.oasis.specifiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The specifiers of a quote and an order through the web program: the roles, the specifiers and
 * contacts matching a name and role, and the specifiers saved on a transaction read back from it.
 */
public class SpecifiersTest
{
	@Test
	public void specifiersOfAQuoteAndAnOrder() throws Exception
	{
		WebProgram wp = WebProgram.login();
		wp.api("CustomerCreate", "{\"Customer\":{\"CustomerHeader\":{\"CustomerID\":\"SPECARCH\",\"CustomerName\":\"Spec Test Architects\",\"CustomerType\":\"Architect\"}}}");
		String str = wp.api("ContactQuickCreate", "{\"contactData\":{\"FirstName\":\"Sara\",\"LastName\":\"Specwriter\",\"DistributorID\":\"SPECARCH\"}}");
		// Keeps only the number after "ContactID": in the JSON answer; if the pattern does not
		// match, the whole answer is left unchanged.
		String strContactID = str.replaceAll(".*\"ContactID\":(\\d+),.*", "$1");
		try (Connection conn = WebProgram.connect())
		{
			// Links SPECARCH to workgroup MAIN, the workgroupID the name search below passes.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTORS_REPPED_BY (DistributorID, TerritoryID) VALUES ('SPECARCH', 'MAIN')");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber) VALUES ('OASIS', 7101, 'SPEC-7101')");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_PO (DBID, POID, PONumber) VALUES ('OASIS', 7102, 'SPEC-7102')");
		}

		// The role list starts with an empty role, then Architect.
		assertTrue(wp.api("AllSpecifierRoles", "{}").startsWith("{\"roles\":[{\"role\":\"\"},{\"role\":\"Architect\"}"));
		assertTrue(wp.api("GetRequiredSpecifierRoles", "{}").startsWith("{\"roles\":["));
		str = wp.api("GetSpecifiersByNameAndRole&role=Architect&name=Spec%20Test&workgroupID=MAIN", "{}");
		assertTrue(str.contains("{\"name\":\"Spec Test Architects\",\"id\":\"SPECARCH\"") && str.contains("\"role\":\"Architect\""), str);
		assertEquals("{\"error\":\"No specifier role was sent\"}", wp.api("GetSpecifiersByNameAndRole&name=Spec", "{}"));
		str = wp.api("GetSpecifierContact&name=Sar&specifierID=SPECARCH", "{}");
		assertTrue(str.contains("\"name\":\"Sara Specwriter\",\"id\":\"" + strContactID + "\""), str);
		str = wp.api("GetMatchingSpecifierOrContact", "{\"FindText\":\"Specwriter\",\"Role\":\"Architect\"}");
		assertTrue(str.contains("\"Display\":\"Spec Test Architects --- \"") && str.contains("\"ContactName\":\"Sara Specwriter\""), str);

		String strSpecifier = "\"specifiers\":[{\"role\":\"Owner\",\"id\":\"SPECARCH\",\"name\":\"Spec Test Architects\",\"influence\":\"25\",\"contact\":{\"dbid\":\"OASIS\",\"id\":\""
				+ strContactID + "\"},\"salesUser\":{\"id\":\"ADMIN\"}}]";
		assertEquals("{}", wp.api("SaveSpecifiers", "{\"transactionUri\":\"quote:OASIS:7101\",\"transactionState\":\"existing\",\"transactionType\":\"quote\",\"bAutoSplitCalc\":true," + strSpecifier + "}"));
		str = wp.api("GetSpecifiers", "{\"uri\":\"PageID=QuoteEditor:quote:OASIS:7101\"}");
		// Influence was sent as the string "25" and comes back as the number 25.
		assertTrue(str.contains("\"bAutoSplitCalc\":true") && str.contains("{\"id\":\"SPECARCH\",\"name\":\"Spec Test Architects\",\"influence\":25,") && str.contains("\"name\":\"Sara Specwriter\"}")
				&& str.contains("\"salesUser\":{\"id\":\"ADMIN\""), str);
		assertEquals("{}", wp.api("SaveSpecifiers", "{\"transactionUri\":\"po:OASIS:7102\",\"transactionState\":\"existing\",\"transactionType\":\"order\",\"bAutoSplitCalc\":false," + strSpecifier + "}"));
		str = wp.api("GetSpecifiers", "{\"uri\":\"PageID=OrderEditorGeneral:po:OASIS:7102\"}");
		// Read through the order editor URI, the answer carries bHasUpdateAccess false while still
		// listing the saved specifier.
		assertTrue(str.contains("\"bHasUpdateAccess\":false") && str.contains("{\"id\":\"SPECARCH\",\"name\":\"Spec Test Architects\",\"influence\":25,"), str);
		assertEquals("{\"error\":\"No transaction type sent;\"}", wp.api("SaveSpecifiers", "{\"transactionUri\":\"po:OASIS:7102\",\"transactionState\":\"existing\"}"));
	}
}
