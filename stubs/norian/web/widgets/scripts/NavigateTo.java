// Stand-in for the norian.web widgets: a script that goes to an address (a page, or #name to open a dialog).
package norian.web.widgets.scripts;

import norian.web.widgets.IScript;

public class NavigateTo implements IScript
{
	String strHREF;

	public NavigateTo(String strHREF)
	{
		this.strHREF = strHREF;
	}

	@Override
	public String getScript()
	{
		return "location.href='" + Quote.js(strHREF) + "'";
	}
}
