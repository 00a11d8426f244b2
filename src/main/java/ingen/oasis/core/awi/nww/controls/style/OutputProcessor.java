/*
 * Turns a control into a clickable trigger when the style value is not blank: it adds an
 * OutputProcessor click handler and sets a pointer cursor.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.PageContext;

public class OutputProcessor implements INWWStyle {

	public void applyStyle(UserContext context,AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp,String strKey) {
		String strValue = set.getStyleValue(strKey);
		if( ! NString.blank(strValue) && cmp instanceof IControl ) {
			PageContext pc = null;
			if( cf.getControlSuppression() instanceof ControlSuppression ) {
				ControlSuppression cs = cf.getControlSuppression();
				pc = cs.getPageContext();
			}
			// The cast is guarded by the instanceof check above. Unlike the other event actors,
			// this handler receives the whole style set rather than only set.getComponent().
			cmp.addOnClick( new ingen.oasis.core.awi.nww.widgets.OutputProcessor((IControl)cmp, set));
			cmp.setCursor("pointer");
		}
	}

}
