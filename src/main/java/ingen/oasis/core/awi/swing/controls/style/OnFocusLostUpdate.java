/*
 * On a non-blank value, adds a FocusLostUpdate focus listener that holds the component and the
 * set's component. No component type check is made first.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.controls.events.FocusLostUpdate;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.util.NString;

public class OnFocusLostUpdate implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		String value = set.getStyleValue(strKey);
		if (!NString.blank(value)) {
			cmp.addFocusListener(new FocusLostUpdate(cmp, set.getComponent()));
		}
	}

}
