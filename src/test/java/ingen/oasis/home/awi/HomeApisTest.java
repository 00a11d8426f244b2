package ingen.oasis.home.awi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The APIs of the Home page's dialogs: the about page with a support token made and listed, the
 * search (empty text refused), the text search and the Folio terms accepted and withdrawn.
 */
public class HomeApisTest
{
	@Test
	public void aboutSearchAndFolio() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String str = wp.api("AboutPageHandler&api=CreateSupportToken&hours=2", "{}");
		assertTrue(str.startsWith("{\"NewToken\":{\"Value\":\"") && str.endsWith("\"Created\":true}"), str);
		// 22 is the length of the prefix {"NewToken":{"Value":". The token runs from there to the
		// next quote.
		String strToken = str.substring(22, str.indexOf('"', 22));
		str = wp.api("AboutPageHandler&api=GetAboutData", "{}");
		assertTrue(str.contains("\"User\":\"OASIS Administrator\",\"DBID\":\"OASIS\"") && str.contains("{\"Value\":\"" + strToken + "\""), str);

		// Empty search text is refused. Text that matches nothing gives a count of 0 rather than
		// an error.
		assertEquals("{\"Message\":\"Must provide search text\"}", wp.api("SearchAPI", "{\"searchText\":\"\"}"));
		assertEquals("{\"count\":0,\"results\":[]}", wp.api("SearchAPI", "{\"searchText\":\"zzqxtileshome\"}"));
		assertEquals("{\"Matching\":[],\"Error\":\"Text is required\",\"Count\":0}", wp.api("TextSearch", "{}"));

		// AcceptTC reads the flag both at the top level and inside data. Each form sets the value
		// that HasAcceptedTC then reads back.
		assertEquals("{\"AcceptedTC\":true}", wp.api("FolioMenuService&method=AcceptTC", "{\"AcceptedTC\":true}"));
		assertEquals("{\"AcceptedTC\":true}", wp.api("FolioMenuService&method=HasAcceptedTC", "{}"));
		assertEquals("{\"AcceptedTC\":false}", wp.api("FolioMenuService&method=AcceptTC", "{\"data\":{\"AcceptedTC\":false}}"));
		assertEquals("{\"AcceptedTC\":false}", wp.api("FolioMenuService&method=HasAcceptedTC", "{}"));
	}
}
