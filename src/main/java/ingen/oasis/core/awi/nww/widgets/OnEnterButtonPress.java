/*
 * Emits a call to text_field_enter with the key event and the button's TF_-prefixed name, e.g.
 * button ok gives TF_ok.
 */
package ingen.oasis.core.awi.nww.widgets;

import norian.web.widgets.IScript;

public class OnEnterButtonPress implements IScript
{
	String button=null;
	String field=null;
	public OnEnterButtonPress(String field, String button)
	{
		this.button=button;
		this.field=field;
	}
	public String getScript()
	{
		return "text_field_enter(event,TF_"+button+")";
	}

}
