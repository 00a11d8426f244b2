/*
 * Makes a component act as a button when its style value is non-blank, adding a click listener
 * bound to the component and the style set's component, plus a hand cursor.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import java.awt.Cursor;

import javax.swing.JComponent;

import norian.util.NString;

public class Button implements ISwingStyle {
	
	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp, String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (!NString.blank(strValue)) {
			cmp.addMouseListener(new ingen.oasis.core.awi.swing.controls.events.Button(cmp, set.getComponent()));
			cmp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

}
