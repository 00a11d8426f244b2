/*
 * Sets a width, preferring the numeric reading of the style value and falling back to its raw
 * text.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class Width implements INWWStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf,
			IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
		String stringValue;
		int nValue = set.getStyleValueAsInt(strKey);
		stringValue = set.getStyleValue(strKey);
		if (nValue > 0) {
			// When the integer is positive, a percent sign anywhere in the raw text selects a
			// percentage width; otherwise setWidth gets the integer.
			if (set.getStyleValue(strKey).contains("%"))
				cmp.setWidthByPercentage(nValue);
			else
				cmp.setWidth(nValue);

		} else if (!NString.isBlank(stringValue)) {
			// Reached when the integer is zero or less, so a non-blank text such as "auto" is
			// passed through verbatim.
			cmp.setStyle("width", stringValue);
		}
	}
}
