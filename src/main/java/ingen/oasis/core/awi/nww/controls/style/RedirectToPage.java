package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.widgets.Page;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.PageContext;

/**
 * Adds a page link to the onclick of the control to which it is applied,
 * using the page context of the control suppression if there is one.
 */
public class RedirectToPage implements INWWStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf,
			IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
		String strValue = set.getStyleValue(strKey);
		// Only IControl components can carry the page link, so a value on any other component is
		// ignored.
		if (!NString.blank(strValue) && cmp instanceof IControl) {
			// We're specifically looking for IControl objects
			PageContext pc = null;
			// With no control suppression, the page context stays null.
			if (cf.getControlSuppression() instanceof ControlSuppression) {
				ControlSuppression cs = cf.getControlSuppression();
				pc = cs.getPageContext();
			}
			cmp.addOnClick(new Page((IControl) cmp, pc, set.getComponent()));
			cmp.setCursor("pointer");
			// Sets the input type to "button" so a click runs the page link and does not submit a
			// form.
			if (cmp instanceof ingen.oasis.core.awi.nww.controls.Button) {
				ingen.oasis.core.awi.nww.controls.Button button = (ingen.oasis.core.awi.nww.controls.Button) cmp;
				button.setInputType("button");
			}
		}
	}
}
