// Stand-in for the norian.web widgets: a script that takes a page element away.
package norian.web.widgets.scripts;

import norian.web.widgets.IScript;

public class RemoveComponent implements IScript
{
	String strElement;

	/**
	 * strElement is a jQuery expression, e.g. "$(this).parent()".
	 */
	public RemoveComponent(String strElement)
	{
		this.strElement = strElement;
	}

	@Override
	public String getScript()
	{
		return strElement + ".remove()";
	}
}
