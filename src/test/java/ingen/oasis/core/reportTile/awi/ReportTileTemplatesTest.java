package ingen.oasis.core.reportTile.awi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The report tile templates page that the tile creators' Back goes to: it lists the registered
 * tiles (TileRegistry and ReportTileRegistry), each row going to its tile's creator page.
 */
public class ReportTileTemplatesTest
{
	/**
	 * Opens the templates page as a logged-in user, then the creator page of one listed tile.
	 */
	@Test
	public void listsTilesWithTheirCreators() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String str = wp.page("ReportTileTemplates");
		// Both creator targets must appear in the listing. The page text is the failure message,
		// so a failed run shows what was listed.
		assertTrue(str.contains("location.href='?PageID=SamplesTileCreator'") && str.contains("location.href='?PageID=CustomerActivityCreator'"), str);
		// The linked creator page must also open, not only be linked.
		assertTrue(wp.page("SamplesTileCreator").contains("Display Name"));
	}
}
