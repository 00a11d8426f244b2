/*
 * On a non-blank value, adds a Page mouse listener that carries the value as its target, and shows
 * a hand cursor. Blank values leave the component unchanged.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.controls.events.Page;

import istad.chs.UserContext;

import java.awt.Cursor;

import javax.swing.JComponent;

import norian.util.NString;

public class RedirectToPage implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (!NString.blank(strValue)) {
			cmp.addMouseListener(new Page(cmp, strValue));
			cmp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

}
