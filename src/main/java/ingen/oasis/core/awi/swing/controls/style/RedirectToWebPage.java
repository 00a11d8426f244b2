/*
 * On a non-blank value, adds an HREF mouse listener that carries the value as its link, and shows
 * a hand cursor. Blank values leave the component unchanged.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.controls.events.HREF;

import istad.chs.UserContext;

import java.awt.Cursor;

import javax.swing.JComponent;

import norian.util.NString;

public class RedirectToWebPage implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (!NString.blank(strValue)) {
			cmp.addMouseListener(new HREF(cmp, strValue));
			cmp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

}
