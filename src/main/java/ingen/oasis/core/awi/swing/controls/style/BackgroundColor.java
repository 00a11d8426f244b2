/*
 * Sets a component's background from a style value: "none" gives a fully transparent colour, and
 * any other value is parsed as a colour.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import java.awt.Color;

import javax.swing.JComponent;

public class BackgroundColor implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp, String strKey) {

		String strValue = set.getStyleValue(strKey);
		
		if (strValue != null) {
			if (strValue.equals("none")) {
				cmp.setBackground(new Color(0,0,0,0));
			}
			else {
				norian.web.widgets.Color c = new norian.web.widgets.Color(strValue);
				Color awtColor = c.getAWTColor();
				// A value that yields no AWT colour is ignored, and only a parsed colour also
				// makes the component opaque.
				if (awtColor != null) {
					cmp.setBackground(awtColor);
					cmp.setOpaque(true);
				}
			}
		}
	}

}
