/*
 * Describes the activity tile to the tile framework with fixed values: its icon and view
 * resources, and one page id used for both creating and editing it. It also supplies the display
 * name, description and filter category, and names DataGenerator as the class that computes the
 * tile's metric data.
 */
package ingen.oasis.reports.awi.tile.activity;

import ingen.oasis.interapp.tile.ITile;

public class ActivityTile implements ITile
{

	@Override
	public String getIconFilePath ()
	{
		return "/ingen/oasis/reports/awi/tile/activity/USER_ACTIVITY.svg";
	}

	@Override
	public String getCreatorPageId ()
	{
		return "ActivityTileEditor";
	}

	@Override
	public String getEditorPageId ()
	{
		return "ActivityTileEditor";
	}

	@Override
	public String getName ()
	{
		return "Activity Tile";
	}

	@Override
	public String getMetricClassPath ()
	{
		return DataGenerator.class.getName ();
	}

	@Override
	public String getTileViewPath ()
	{
		return "/ingen/oasis/reports/awi/tile/activity/ActivityTile_AWI.xml";
	}
	@Override
	public String getDescription ()
	{
		return "track user and contact activity in Desktop OASIS, OASIS Online, and the Customer Portal";		
	}
	@Override
	public String getFilterType ()
	{
		return "Misc";
	}

}
