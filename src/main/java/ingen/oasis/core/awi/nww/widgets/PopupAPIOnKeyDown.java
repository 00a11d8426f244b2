/*
 * Emits a key-down handler that calls oasis_popup_api with the element, the event, and the stored
 * API name and pattern as quoted strings.
 */
package ingen.oasis.core.awi.nww.widgets;

import norian.web.widgets.IScript;

public class PopupAPIOnKeyDown implements IScript
{
	String strAPI;
	String strPattern;
	public PopupAPIOnKeyDown(String strAPI, String strPattern)
	{
		this.strAPI=strAPI;
		this.strPattern=strPattern;
	}
	public String getScript()
	{
		return "oasis_popup_api(this, event,'"+strAPI+"','"+strPattern+"');";
	}
}
