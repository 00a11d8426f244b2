/*
 * Describes a report tile: its display name, description, icon file, editor and creator class
 * paths, tile type and filter type.
 */
package ingen.oasis.interapp.reportTile;

import ingen.oasis.core.reportTile.awi.enums.TileType;

public interface ReportTileable
{
	String getTileIconFileName();
	String getDisplayName();
	String getEditorClassPath();
	String getCreatorClassPath();
	TileType getTileType();
	String getDescription();
	String getFilterType();
}
