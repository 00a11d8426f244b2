/*
 * On a non-blank value, makes the component swap to a hover background color through a mouse
 * listener, and shows a hand cursor.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import java.awt.Cursor;

import javax.swing.JComponent;

import norian.util.NString;
import norian.web.widgets.Color;

public class OnHoverBackground implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (NString.blank(strValue))
			return;
		// The style string is parsed by the widget Color class and turned into an AWT color once
		// here, so the listener only keeps the finished color.
		Color c = new Color(strValue);

		java.awt.Color backGroundColor = c.getAWTColor();
		cmp.addMouseListener(new ingen.oasis.core.awi.swing.controls.events.OnHoverBackground(
				cmp, backGroundColor));
		cmp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

}
