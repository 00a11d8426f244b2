// Stand-in for the norian.web widgets: one rule of a style sheet, its selector and its properties.
package norian.web.widgets.tools.css;

import java.util.LinkedHashMap;

public class Style
{
	String strSelector;
	LinkedHashMap<String, String> hmAttributes = new LinkedHashMap<String, String>();

	Style(String strSelector)
	{
		this.strSelector = strSelector;
	}

	/**
	 * The properties by name, e.g. "color" to "red".
	 */
	public LinkedHashMap<String, String> getParsedAttributes()
	{
		return hmAttributes;
	}
}
