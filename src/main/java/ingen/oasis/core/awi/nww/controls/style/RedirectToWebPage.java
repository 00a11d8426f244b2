/*
 * Makes a control act as a link. When the style value is non-blank and the component is an
 * IControl, it adds an HREF click script built from the control and the style set's component, and
 * switches the cursor to a pointer.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.widgets.HREF;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class RedirectToWebPage implements INWWStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf,
			IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (!NString.blank(strValue) && cmp instanceof IControl) {
			cmp.addOnClick(new HREF((IControl) cmp, set.getComponent()));
			cmp.setCursor("pointer");
		}
	}

}
