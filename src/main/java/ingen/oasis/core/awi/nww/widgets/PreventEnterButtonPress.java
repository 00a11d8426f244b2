/*
 * Emits a key handler that calls text_field_prevent_enter with the event.
 */
package ingen.oasis.core.awi.nww.widgets;

import norian.web.widgets.IScript;

public class PreventEnterButtonPress implements IScript
{
	public String getScript()
	{
		return "text_field_prevent_enter(event);";
	}
}
