// Stand-in for the norian.iui library: a multi-select model that can also be browsed in a dialog with filters.
package norian.iui;

import java.util.List;

public interface IMultiSelectModelWithBrowse extends IMultiSelectModel
{
	public String getDialogTitle();

	/** Every filter the browse dialog offers. */
	public List<String> getFilterList();

	/** The filters ticked when the dialog opens. */
	public List<String> getSelectedFilterList();

	/** Entries matching the pattern under the ticked filters. */
	public List<IMultiSelectModelSelectable> getSimilar(List<String> alFilterList, String strPattern);
}
