// Stand-in for the norian.web widgets: a script that posts a drop-down's form as soon as its choice changes.
package norian.web.widgets.scripts;

import norian.web.widgets.Component;
import norian.web.widgets.IScript;

public class ComboBoxQuickEdit implements IScript
{
	Component cmp;
	String strButton;
	String strAction;

	public ComboBoxQuickEdit(Component cmp)
	{
		this.cmp = cmp;
	}

	/**
	 * The post carries the button strName (as "TF_<name>") with the value strAction, as if that
	 * button were pressed.
	 */
	public void setSubmitButton(String strName, String strAction)
	{
		this.strButton = strName;
		this.strAction = strAction;
	}

	@Override
	public String getScript()
	{
		String str = "var f=this.form||this.closest('form');if(f){";
		if (strButton != null)
			str += "var i=document.createElement('input');i.type='hidden';i.name='TF_" + Quote.js(strButton) + "';i.value='" + Quote.js(strAction) + "';f.appendChild(i);";
		return str + "f.submit();}";
	}
}
