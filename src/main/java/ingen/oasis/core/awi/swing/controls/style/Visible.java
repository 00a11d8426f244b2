/*
 * Shows or hides the component from the boolean reading of its style value. It has no blank check,
 * so every call sets visibility.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import javax.swing.JComponent;

public class Visible implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		boolean bValue = set.getStyleValueAsBoolean(strKey);
		cmp.setVisible(bValue);
	}

}
