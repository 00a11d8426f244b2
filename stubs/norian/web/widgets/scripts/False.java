// Stand-in for the norian.web widgets: a script that stops the browser's own action (e.g. a form's submit).
package norian.web.widgets.scripts;

import norian.web.widgets.IScript;

public class False implements IScript
{
	@Override
	public String getScript()
	{
		return "return false";
	}
}
