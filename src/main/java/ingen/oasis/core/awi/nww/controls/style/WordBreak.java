/*
 * Switches a label from single-line truncation to wrapping when the style value reads as true: it
 * drops the nlbl class and the white-space, overflow and text-overflow styles, then adds
 * nlbl-break.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class WordBreak implements INWWStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf,
			IControlRegistry cr, OCSS_StyleSet set, Component cmp, String key) {
		String value;
		value = set.getStyleValue(key);

		// The blank check applies to the key, not the value; the value counts only through its
		// boolean conversion.
		if ( cmp != null && !NString.isBlank(key) && NString.convertStringToBoolean(value)) {
			if(cmp.getCSSClass().contains("nlbl")){
	
			}
			cmp.removeCSSClass("nlbl");
			cmp.removeStyle("white-space");
			cmp.removeStyle("overflow");
			cmp.removeStyle("text-overflow");
			cmp.addCSSClass("nlbl-break");
		}
	}

}
