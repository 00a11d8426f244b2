package ingen.oasis.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * Search tags through the web program: a customer's tag saved from its page is read back for that
 * page and found by the customer listing's advanced search; the filter table lists every key of a
 * kind.
 */
public class SearchTagsTest
{
	@Test
	public void customerTagsSavedReadAndSearched() throws Exception
	{
		WebProgram wp = WebProgram.login();
		wp.api("CustomerCreate", "{\"Customer\":{\"CustomerHeader\":{\"CustomerID\":\"TAGCUST\",\"CustomerName\":\"Tag Test Customer\"}}}");
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_ATTACHMENT_KEYS (KeyName, ValueType) VALUES ('Tag Test Region', 'I'), ('Tag Test Quote Flag', 'M')");
		}

		String str = wp.api("SaveSearchTagsData", "{\"data\":{\"uri\":\"PageID=CustomerEditorGeneral:customer:TAGCUST\",\"searchTagsData\":{\"searchTagsDataRows\":[{\"Key\":{\"value\":\"Tag Test Region\"},\"Value\":{\"value\":\"Northwest\"}}]}}}");
		assertEquals("{\"bSuccess\":true}", str);
		str = wp.api("SearchTagsHandler&api=GetSearchTagsData", "{\"uri\":\"PageID=CustomerEditorGeneral:customer:TAGCUST\"}");
		assertTrue(str.contains("\"Key\":{\"value\":\"Tag Test Region\"") && str.contains("\"Value\":{\"value\":\"Northwest\""), str);
		str = wp.api("CustomerListingService", "{\"searchModel\":{\"filterKey\":\"advanceSearch\",\"SearchTags\":[{\"TagKey\":\"Tag Test Region\",\"TagValue\":\"Northwest\"}]},"
				+ "\"dataFields\":[{\"name\":\"Customer Name\",\"sort\":\"asc\",\"dataType\":\"TEXT\"}]}");
		// The listing answer ends with its search description, so endsWith checks that advanced
		// search was the mode used.
		assertTrue(str.contains("{\"Customer Name\":{\"value\":\"Tag Test Customer\"") && str.endsWith("\"searchString\":\"Search: Advanced Search\"}"), str);
		assertTrue(wp.api("CustomerListingSearchTags", "{}").contains("{\"TagKey\":\"Tag Test Region\",\"TagValue\":\"\",\"Type\":\"Textfield\""));

		str = wp.api("SearchTagsHandler&api=GetSearchTagsFilterTableData", "{\"uri\":\"QuotesIndex\",\"transType\":\"quote\"}");
		assertTrue(str.contains("\"value\":\"Tag Test Quote Flag\"") && str.contains("\"cellInputType\":\"combobox\"") && !str.contains("Tag Test Region"), str);
		str = wp.api("SearchTagsHandler&api=SaveTags", "{}");
		// An api name the handler does not serve is answered with a message rather than carried
		// out.
		assertTrue(str.contains("No api available for SaveTags"), str);
	}
}
