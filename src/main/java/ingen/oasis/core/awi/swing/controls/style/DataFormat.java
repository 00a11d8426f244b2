/*
 * Passes a non-blank data format string to a component that implements IControlSwing and leaves
 * other components and blank values alone.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlSwing;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.util.NString;

public class DataFormat implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp, String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (!NString.blank(strValue) && (cmp instanceof IControlSwing)) {
			IControlSwing ctrl = (IControlSwing)cmp;
			ctrl.setDataFormat(strValue);
		}
	}

}
