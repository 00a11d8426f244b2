/*
 * Sets whether an IControlSwing component is editable, using the style value converted to a
 * boolean by NString.convertStringToBoolean.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlSwing;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.util.NString;

public class Editable implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp, String strKey) {
		String strValue = set.getStyleValue(strKey);
		// Unlike the sibling styles there is no blank check, so a missing value is still converted
		// and applied.
		if (cmp instanceof IControlSwing) {
			IControlSwing ctrl = (IControlSwing)cmp;
			ctrl.setEditable(NString.convertStringToBoolean(strValue));
		}
	}

}
