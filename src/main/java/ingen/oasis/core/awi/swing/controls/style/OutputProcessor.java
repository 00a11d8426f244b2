/*
 * On a non-blank value, adds a mouse listener and a hand cursor that hand output processing to the
 * events-package OutputProcessor.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import java.awt.Cursor;

import javax.swing.JComponent;

import norian.util.NString;

public class OutputProcessor implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (NString.blank(strValue))
			return;

		// The listener keeps the set and the key rather than the value, so it can read the style
		// value itself when it fires.
		cmp.addMouseListener(new ingen.oasis.core.awi.swing.controls.events.OutputProcessor(
				cmp, set, strKey));
		cmp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

}
