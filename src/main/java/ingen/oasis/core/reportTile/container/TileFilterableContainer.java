/*
 * Lets a container narrow its shown tiles by category and filter text.
 */
package ingen.oasis.core.reportTile.container;

import istad.chs.UserContext;

public interface TileFilterableContainer
{
	public void filterTiles(UserContext context,Object searchCategory,String filter);
}
