/*
 * On a non-blank value, adds a Dialog mouse listener that carries the value and the set's
 * component, and shows a hand cursor.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.controls.events.Dialog;

import istad.chs.UserContext;

import java.awt.Cursor;

import javax.swing.JComponent;

import norian.util.NString;

public class RedirectToDialog implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (!NString.blank(strValue)) {
			cmp.addMouseListener(new Dialog(cmp, strValue, set.getComponent()));
			cmp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

}
