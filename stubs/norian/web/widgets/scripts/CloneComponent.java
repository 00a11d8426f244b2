// Stand-in for the norian.web widgets: a script that adds a copy (inputs emptied) of a page element after the last copy, counting the copies.
package norian.web.widgets.scripts;

import norian.web.widgets.IScript;

public class CloneComponent implements IScript
{
	String strSource;
	String strTarget;
	String strCount;

	/**
	 * The arguments are jQuery expressions, e.g. "$('#Phone_Numbers')".
	 */
	public CloneComponent(String strSource, String strTarget)
	{
		this.strSource = strSource;
		this.strTarget = strTarget;
	}

	/**
	 * strCount is the hidden field that counts the copies.
	 */
	public CloneComponent(String strSource, String strTarget, String strCount)
	{
		this(strSource, strTarget);
		this.strCount = strCount;
	}

	@Override
	public String getScript()
	{
		String str = "var c=" + strSource + ".first().clone(true);c.removeAttr('id');c.find('input,textarea').val('');" + strTarget + ".append(c);";
		if (strCount != null)
			str += "var n=" + strCount + ";n.val((parseInt(n.val())||0)+1);";
		return str;
	}
}
