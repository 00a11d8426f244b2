/*
 * Seeds one manufacturer, one sample kit of it and an open checkout of that kit by ADMIN, then
 * creates a samples tile limited to that manufacturer through the SamplesCreateTile API. After
 * waiting for the tile's metric row and calling HomeTilesTest.runJob with its ID, the test loads
 * the tile through TileLoader and checks that its markup links to the SamplesTileDetail page for
 * the metric URI. It then reads that page as plain text. It borrows run and waitForMetric from
 * SamplesTileTest, so both classes share that SQL and polling code.
 */
package ingen.oasis.samples.awi.tile.samplestile;

import static ingen.oasis.samples.awi.tile.samplestile.SamplesTileTest.run;
import static ingen.oasis.samples.awi.tile.samplestile.SamplesTileTest.waitForMetric;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.home.awi.HomeTilesTest;

/**
 * The samples tile's detail page: the tile's link goes to it, and it lists the samples of the
 * tile's last run with the users who hold them.
 */
public class SamplesTileDetailTest
{
	@Test
	public void detailLinkListsCheckedOutSamples() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// Manufacturer SMPLT3 and kit 9671 differ from the SMPLT2 and 7201 to 7203 rows of
			// SamplesTileTest, so the two tests' manufacturer-filtered rows do not mix.
			run(conn, "INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName) VALUES ('SMPLT3', 'Detailtest Lighting')");
			run(conn, "INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, ManufacturerID, Status, CreateDate, UpdateDate) VALUES ('OASIS', 9671, 'DETAIL-1', 'SMPLT3', 1, NOW(), NOW())");
			run(conn, "INSERT INTO SMPL_ITEM_CHECKOUT (DBID, SampleKitID, CheckoutID, UserID, DateOut) VALUES ('OASIS', 9671, 1, 'ADMIN', NOW())");

			WebProgram wp = WebProgram.login();
			String str = wp.api("SamplesCreateTile", "{\"tileData\":{\"VisualDetails\":{\"DisplayName\":\"Detail Tile 7300\",\"SelectedTileLocation\":\"Home Page\",\"SelectedUsers\":[{\"id\":\"ADMIN\"}]},"
					+ "\"Filters\":{\"CheckedOutFilter\":[],\"CustomerFilter\":[],\"ManufacturerFilter\":[{\"id\":\"SMPLT3\"}],\"WorkgroupFilter\":[]}}}");
			assertEquals("{\"Created\":true}", str);
			// The ID returned here is the number that ends every metric URI built below.
			int nMetric = waitForMetric(conn, "Detail Tile 7300");

			HomeTilesTest.runJob(conn, nMetric);

			String strURI = "SamplesTileDetail:metric:OASIS:" + nMetric;
			str = wp.api("TileLoader&metricuri=metric:OASIS:" + nMetric + "&bannertype=TILE", "{}");
			assertTrue(str.contains("location.href='?PageID=" + strURI + "'"), str);
			// Tags become spaces and runs of whitespace collapse to one space, so a table row
			// reads as one line of text, such as the "Checked Out OASIS Administrator DETAIL-1
			// Detailtest Lighting" checked next.
			str = wp.page(strURI).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
			assertTrue(str.contains("Detail Tile 7300") && str.contains("Checked Out OASIS Administrator DETAIL-1 Detailtest Lighting"), str);
		}
	}
}
