/*
 * Puts buttons into a shared javax.swing.ButtonGroup named by the style value, so only one button
 * in each named group can be selected.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class ButtonGroup implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp, String strKey) {
		String strValue = set.getStyleValue(strKey);
		if(cmp instanceof AbstractButton) {
			String strBGKey = "BG_" + strValue;
			
			AbstractButton ab = (AbstractButton)cmp;
			// Groups are kept in the control factory's build state under "BG_" plus the value, and
			// the first button with a given name creates its group.
			javax.swing.ButtonGroup bg = (javax.swing.ButtonGroup)cf.getBuildStateObject(strBGKey);
			
			if (bg == null) {
				bg = new javax.swing.ButtonGroup();
				cf.setBuildStateObject(strBGKey, bg);
			}
			
			bg.add(ab);
		}
	}

}
