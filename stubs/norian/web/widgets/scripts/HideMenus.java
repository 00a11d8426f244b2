// Stand-in for the norian.web widgets: a script that closes the page's open drop-down menus.
package norian.web.widgets.scripts;

import norian.web.widgets.IScript;

public class HideMenus implements IScript
{
	@Override
	public String getScript()
	{
		return "if(document.activeElement&&document.activeElement.closest('.nmenu'))document.activeElement.blur()";
	}
}
