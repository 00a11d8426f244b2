/*
 * Sets uniform CSS padding in pixels from the integer style value; for example, 8 becomes 8px.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.web.widgets.Component;

public class Padding implements INWWStyle {

	public void applyStyle(UserContext context,AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp,String strKey) {
		int nPadding = set.getStyleValueAsInt(strKey);
		// Negative values are skipped, while zero still writes 0px.
		if( nPadding >= 0 ) {
			cmp.setStyle("padding", "" + nPadding + "px");
		}
	}

}
