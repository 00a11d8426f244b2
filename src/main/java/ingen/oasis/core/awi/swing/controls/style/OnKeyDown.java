/*
 * On a non-blank value, gives an IControl a key listener built from its control registry and the
 * set's component. Other component types are ignored.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.util.NString;

public class OnKeyDown implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (NString.blank(strValue))
			return;
		if (cmp instanceof IControl) {
			IControl ic = (IControl) cmp;
			cmp.addKeyListener(new ingen.oasis.core.awi.swing.controls.events.OnKeyDown(
					ic.getControlRegistry(), set.getComponent()));
		}
	}

}
