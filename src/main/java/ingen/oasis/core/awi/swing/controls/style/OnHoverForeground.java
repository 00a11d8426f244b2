/*
 * On a non-blank value, adds a mouse listener that gives the component a hover foreground color.
 * Unlike the background variant, it leaves the cursor unchanged.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.controls.events.OnHoverForeGround;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.util.NString;
import norian.web.widgets.Color;

public class OnHoverForeground implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (NString.blank(strValue))
			return;
		// The color is read from the ON_HOVER_HIGHLIGHT_FOREGROUND key rather than from strKey.
		// When this handler is reached through OCSS_Application's map, strKey is that same key, so
		// both lookups give the same value.
		String componentHoverForeGroundColor = set
				.getStyleValue(XmlAttribute.ON_HOVER_HIGHLIGHT_FOREGROUND
						.getValue());
		Color c = new Color(componentHoverForeGroundColor);
		java.awt.Color foreGroundColor = c.getAWTColor();
		cmp.addMouseListener(new OnHoverForeGround(cmp, foreGroundColor));
	}

}
