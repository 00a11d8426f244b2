// Stand-in for the norian.iui library: a model of values picked from a list of available ones, as "a;b;c".
package norian.iui;

import java.util.ArrayList;

public interface IMultiSelectModel
{
	/** The chosen entries, as shown. */
	public ArrayList<String> getSelectedList();

	/** Adds an entry if it is valid; false when it was refused. */
	public boolean addSelected(String strDisplay);

	/** Up to nMaxCount available entries not chosen yet that contain the pattern (0 or less: no limit). */
	public ArrayList<String> getSimilarList(String strPattern, int nMaxCount);

	/** The chosen entries as stored codes, separated by ';'. */
	public String getValues();

	/** Replaces the chosen entries by the ';'-separated codes. */
	public void setValues(String strValues);
}
