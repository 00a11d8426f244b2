/*
 * Pushes a non-blank style value into an IControl through setStringValue. Blank values and
 * components that are not IControl are left as they are.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.util.NString;

public class Value implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (NString.blank(strValue))
			return;
		if (cmp instanceof IControl) {
			IControl ctrl = (IControl) cmp;
			ctrl.setStringValue(strValue);
		}
	}

}
