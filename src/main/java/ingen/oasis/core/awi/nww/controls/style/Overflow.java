/*
 * Copies a non-blank style value unchanged into the component's overflow CSS property; for
 * example, a value of auto yields overflow auto, and a blank value leaves the style as it was.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class Overflow implements INWWStyle {

	public void applyStyle(UserContext context,AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp,String strKey) {
		String strValue = set.getStyleValue(strKey);
		if( ! NString.blank(strValue) ) {
			cmp.setStyle("overflow", strValue);
		}
	}

}
