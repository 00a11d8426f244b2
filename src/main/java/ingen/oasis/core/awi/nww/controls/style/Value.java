/*
 * Pushes the style value into controls that implement IControlNWW through setStringValue; other
 * components are ignored.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.web.widgets.Component;

public class Value implements INWWStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf,
			IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
		// There is no blank check, so whatever the style set returns is passed on.
		String strValue = set.getStyleValue(strKey);
		if (cmp instanceof IControlNWW) {
			IControlNWW ctrl = (IControlNWW) cmp;
			ctrl.setStringValue(strValue);
		}
	}
}
