/*
 * Builds a matte border for a component from the border style values and places it outside any
 * border the component already has. Per-side widths take precedence, and the shared border width
 * is used only when top, bottom, left and right are all zero.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import norian.util.NString;

public class Borders implements ISwingStyle {

	public Borders() {
	}

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp, String strKey) {
		// the marker style keeps borders from being applied more than once per style set
		if (set.getStyleValue("__DID_BORDERS") == null) {
			String borderValue = set.getStyleValue(XmlAttribute.BORDER.getValue());
			Color borderColor = getBorderColor(borderValue);

			int bottom = set.getStyleValueAsInt(XmlAttribute.BORDER_BOTTOM.getValue());
			int right = set.getStyleValueAsInt(XmlAttribute.BORDER_RIGHT.getValue());
			int left = set.getStyleValueAsInt(XmlAttribute.BORDER_LEFT.getValue());
			int top = set.getStyleValueAsInt(XmlAttribute.BORDER_TOP.getValue());

			if (top > 0 || bottom > 0 || left > 0 || right > 0) {
				// Example: bottom 2 with the other sides 0 gives MatteBorder(0, 0, 2, 0), a line
				// along the bottom only.
				setBorderForSomeSides(top, left, bottom, right, cmp, borderColor);
			} 
			else {
				int borderAllSides = getAllBorderWidth(set);
				setBorderForAllSides(borderAllSides, cmp, borderColor);
			}
			set.setStyle("__DID_BORDERS", "");
		}

	}

	private int getAllBorderWidth(OCSS_StyleSet set) {
		int borderAllSides = set.getStyleValueAsInt(XmlAttribute.BORDER_WIDTH.getValue());
		return borderAllSides;
	}

	/**
	 * A blank value gives black and "none" gives a null colour; anything else is parsed, and its
	 * AWT colour is returned as is.
	 */
	private Color getBorderColor(String borderValue) {
		Color colorBorder = null;
		if(NString.isBlank(borderValue)) {
			return Color.BLACK; 
		}
		if(borderValue.equals("none")) {
			return null;
		}
		norian.web.widgets.Color colorWeb = new norian.web.widgets.Color(borderValue);
		colorBorder = colorWeb.getAWTColor();
		return colorBorder;
	}

	private void setBorderForSomeSides(int top, int left, int bottom, int right, JComponent cmp, Color borderColor) {
		Border lineBorder = new MatteBorder(top, left, bottom, right, borderColor);
		// An existing border becomes the inner part of a compound border, so each application adds
		// a new outer ring around what was there.
		if (cmp.getBorder() == null) {
			cmp.setBorder(lineBorder);
		} else {
			Border b = BorderFactory.createCompoundBorder(lineBorder, cmp.getBorder());
			cmp.setBorder(b);
		}
	}

	private void setBorderForAllSides(int borderWidth, JComponent cmp, Color borderColor) {
		setBorderForSomeSides(borderWidth, borderWidth, borderWidth, borderWidth, cmp, borderColor);
	}

}
