/*
 * Describes a tile type through string getters: icon, creator and editor page ids, view path,
 * name, metric class path, description and filter type.
 */
package ingen.oasis.interapp.tile;

public interface ITile
{
	public String getIconFilePath();

	public String getCreatorPageId();

	public String getEditorPageId();

	public String getTileViewPath();

	public String getName();

	public String getMetricClassPath();

	public String getDescription();

	public String getFilterType();
}
