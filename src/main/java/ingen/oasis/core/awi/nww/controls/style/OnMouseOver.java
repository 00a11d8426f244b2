/*
 * Attaches a mouseover handler to a control when the style value is not blank, binding it to the
 * target and the style set's component. Components that are not IControl instances, and blank
 * values, are ignored.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class OnMouseOver implements INWWStyle {
	public void applyStyle(UserContext context,AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp,String strKey) {
		String strValue = set.getStyleValue(strKey);
		if( ! NString.blank(strValue) && cmp instanceof IControl ) {
			cmp.addOnMouseover( new ingen.oasis.core.awi.nww.widgets.OnMouseOver(cmp, set.getComponent()));
		}
	}
}
