// Stand-in for the norian.web widgets: a style sheet, its rules by selector.
package norian.web.widgets.tools.css;

import java.util.LinkedHashMap;

public class Sheet
{
	LinkedHashMap<String, Style> hmStyles = new LinkedHashMap<String, Style>();

	/**
	 * The rule of this selector (e.g. "Label.title"); null when the sheet has none.
	 */
	public Style getStyle(String strSelector)
	{
		return hmStyles.get(strSelector);
	}
}
