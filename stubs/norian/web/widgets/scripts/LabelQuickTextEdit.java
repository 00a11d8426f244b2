// Stand-in for the norian.web widgets: a script that turns a label into a text input and posts its form with the new text.
package norian.web.widgets.scripts;

import norian.web.widgets.Component;
import norian.web.widgets.IScript;

public class LabelQuickTextEdit implements IScript
{
	Component cmp;
	String strButton;
	String strAction;

	public LabelQuickTextEdit(Component cmp)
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
		String strPost = "var f=t.closest('form');if(f){";
		if (strButton != null)
			strPost += "var b=document.createElement('input');b.type='hidden';b.name='TF_" + Quote.js(strButton) + "';b.value='" + Quote.js(strAction) + "';f.appendChild(b);";
		strPost += "f.submit();}";
		return "var t=this;if(!t.querySelector('input')){var i=document.createElement('input');i.name='" + Quote.js(cmp.getInputName())
				+ "';i.value=t.textContent.trim();t.textContent='';t.appendChild(i);i.focus();i.onchange=function(){" + strPost + "};}";
	}
}
