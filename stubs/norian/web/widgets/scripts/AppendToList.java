// Stand-in for the norian.web widgets: a script that adds a value to the comma separated list of a field.
package norian.web.widgets.scripts;

import norian.web.widgets.IScript;

public class AppendToList implements IScript
{
	String strField;
	String strValue;

	/**
	 * strField is a jQuery expression of the field, e.g. "$('#RowsDeletes')".
	 */
	public AppendToList(String strField, String strValue)
	{
		this.strField = strField;
		this.strValue = strValue;
	}

	@Override
	public String getScript()
	{
		return "var l=" + strField + ";l.val(l.val()?l.val()+','+'" + Quote.js(strValue) + "':'" + Quote.js(strValue) + "')";
	}
}
