/*
 * Emits a call to showSlides with the fixed argument 1.
 */
package ingen.oasis.core.awi.nww.widgets;

import norian.web.widgets.IScript;

public class ShowSlides implements IScript
{
	public String getScript() {
		return "showSlides(1);";
	}
}
