/*
 * Makes a control clickable when the style value is not blank: it adds a click handler tied to the
 * style set's component, then a False script, and sets a pointer cursor.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.scripts.False;

public class OnClick implements INWWStyle {
	public void applyStyle(UserContext context,AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp,String strKey) {
		String strValue = set.getStyleValue(strKey);
		if( ! NString.blank(strValue) && cmp instanceof IControl ) {
			// The handler is added before False, so both are registered on the same click event in
			// that order.
			cmp.addOnClick( new ingen.oasis.core.awi.nww.widgets.OnClick(cmp, set.getComponent()));
			cmp.addOnClick(new False());
			cmp.setCursor("pointer");
		}
	}
}
