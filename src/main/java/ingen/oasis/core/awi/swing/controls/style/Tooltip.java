/*
 * Sets the component's tooltip to a non-blank style value. A blank value leaves any existing
 * tooltip in place.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.util.NString;

public class Tooltip implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (!NString.blank(strValue)) {
			cmp.setToolTipText(strValue);
		}
	}

}
