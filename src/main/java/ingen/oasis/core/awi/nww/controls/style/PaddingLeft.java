/*
 * Applies a left padding: reads the style value under the key as an integer and writes it to the
 * component as a CSS padding-left in pixels.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.web.widgets.Component;

public class PaddingLeft implements INWWStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf,
			IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
		int nPadding = set.getStyleValueAsInt(strKey);
		// Zero is accepted and gives "0px", while a negative number leaves the component
		// untouched.
		if (nPadding >= 0)
			cmp.setStyle("padding-left", "" + nPadding + "px");
	}
}
