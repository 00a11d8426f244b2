/*
 * Seeds a manufacturer, a series, its options and its option items with MERGE ... KEY, so a second
 * run on the same database updates the rows rather than inserting them twice. The one test then
 * calls the handler apis in the order a user would: list the series, read its options, send chosen
 * items back for the catalog number and estimate, look series up by product type, and call an api
 * name the handler does not have.
 */
package ingen.oasis.configurator.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.json.JObject;

/**
 * The configurator on a series with a required and an optional list option between dashes: the
 * manufacturer's series, the series' options, and the catalog number and price estimate that the
 * chosen items build; a series of the product type; the handler refuses an unknown api.
 */
public class ConfiguratorTest
{
	@BeforeAll
	static void series() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, ProductType) KEY (ManufacturerID) VALUES ('CFGTEST', 'CFGT', 'Configurator Mfg', 'Y', 'CfgTestType')");
			conn.createStatement().executeUpdate("MERGE INTO CFG_SERIES KEY (DBID, SeriesID) VALUES ('OASIS', 9101, 'CFGTEST', 'QX', 'Quartz strips', NULL, 'Y', NULL)");
			// Options 1 and 3 are dashes, 2 is the required Length list ('Y') and 4 is the
			// optional Finish list. With no column list, each row's values fill the table's
			// columns in order.
			conn.createStatement().executeUpdate("MERGE INTO CFG_SERIES_OPTION KEY (DBID, SeriesID, SequenceID) VALUES ('OASIS', 9101, 1, 1, 'Dash', '', 'N', 'N', 0, 0),"
					+ "('OASIS', 9101, 2, 2, 'List', 'Length', 'Y', 'N', 0, 0), ('OASIS', 9101, 3, 3, 'Dash', '', 'N', 'N', 0, 0), ('OASIS', 9101, 4, 4, 'List', 'Finish', 'N', 'N', 0, 0)");
			conn.createStatement().executeUpdate("MERGE INTO CFG_SERIES_OPTIONLIST KEY (DBID, SeriesID, SequenceID, ItemCode) VALUES ('OASIS', 9101, 2, '4', '4 ft', 20, 30, 35, 'N', 1),"
					+ "('OASIS', 9101, 2, '8', '8 ft', 40, 55, 60, 'N', 1), ('OASIS', 9101, 4, 'BK', 'Black', 5, 10, 12, 'N', 1)");
		}
	}

	@Test
	public void seriesOptionsAndCatalogNumber() throws Exception
	{
		WebProgram wp = WebProgram.login();
		JObject jo = new JObject(wp.api("ConfiguratorApiHandler&api=GetSeriesList&uri=Quote&manufacturerID=CFGTEST", "{}"));
		assertEquals("QX - Quartz strips", jo.getStringAtPath("Series.0.Display"), jo.toString());

		jo = new JObject(wp.api("ConfiguratorApiHandler&api=GetOptionsForSeries&uri=Quote&seriesDBID=OASIS&seriesID=9101", "{}"));
		// Only the two list options come back; the dash options do not.
		assertEquals(2, jo.getArrayForKey("Options").getSize(), jo.toString());
		assertEquals("Length  (Required)", jo.getStringAtPath("Options.0.Description"));
		// Item keys read DBID:SeriesID:SequenceID:ItemCode, and index 1 is the 8 ft item.
		assertEquals("OASIS:9101:2:8", jo.getStringAtPath("Options.0.OptionList.1.ItemKey"));

		jo = new JObject(wp.api("ConfiguratorApiHandler&api=GetUpdatedOption&uri=Quote", "{\"seriesDBID\":\"OASIS\",\"seriesID\":9101,\"options\":["
				+ "{\"Key\":\"OASIS:9101:2\",\"OptionList\":[{\"ItemKey\":\"OASIS:9101:2:8\",\"Selected\":true}]},"
				+ "{\"Key\":\"OASIS:9101:4\",\"OptionList\":[{\"ItemKey\":\"OASIS:9101:4:BK\",\"Selected\":true}]}]}"));
		// QX-8-BK is the series code followed by the chosen item codes, and the dash options
		// supply the hyphens between them.
		assertEquals("QX-8-BK", jo.getStringForKey("CatalogNumber"), jo.toString());
		// Matches the sums of the chosen items' second and third amounts: 55 + 10 = 65 and 60 + 12
		// = 72.
		assertEquals("Series estimate: $65.00 to $72.00", jo.getStringAtPath("Status.Message"));

		// Called without the ConfiguratorApiHandler prefix; the series is found through the
		// manufacturer's ProductType.
		jo = new JObject(wp.api("GetSeriesForProduct&uri=Quote&productID=CfgTestType", "{}"));
		assertEquals("Configurator Mfg", jo.getStringAtPath("Series.0.Manufacturer.CompanyName"), jo.toString());

		String str = wp.api("ConfiguratorApiHandler&api=NoSuchCall", "{}");
		// An unknown api name is answered with a message in the body, not with a failed call.
		assertTrue(str.contains("No api available for NoSuchCall"), str);
	}
}
