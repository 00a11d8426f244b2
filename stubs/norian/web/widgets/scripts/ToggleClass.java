// Stand-in for the norian.web widgets: a script that switches a CSS class of a component on and off.
package norian.web.widgets.scripts;

import norian.web.widgets.Component;
import norian.web.widgets.IScript;

public class ToggleClass implements IScript
{
	Component cmp;
	String strClass;

	/**
	 * The component is found by its CSS id.
	 */
	public ToggleClass(Component cmp, String strClass)
	{
		this.cmp = cmp;
		this.strClass = strClass;
	}

	@Override
	public String getScript()
	{
		return "document.getElementById('" + Quote.js(cmp.getCSSID()) + "').classList.toggle('" + Quote.js(strClass) + "')";
	}
}
