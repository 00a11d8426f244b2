/*
 * Sets the component's visibility from the style value read as a boolean. There is no blank check,
 * so setVisible is called on every application of this style.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.web.widgets.Component;

public class Visible implements INWWStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf,
			IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
		boolean bValue = set.getStyleValueAsBoolean(strKey);
		cmp.setVisible(bValue);
	}
}
