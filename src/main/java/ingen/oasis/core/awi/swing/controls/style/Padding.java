/*
 * Turns padding values into an EmptyBorder and layers it inside any border the component already
 * has. Per-side values come first. If any of top, bottom, left or right is positive, those four
 * are used, and otherwise the single PADDING value is used when it is positive.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class Padding implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		set.getStyleValue(strKey);
		// Each padding key calls this method, but only the first call per set does the work. Later
		// calls see the marker as non-null and return.
		if (set.getStyleValue("__DID_PADDING") == null) {
			int bottom = set.getStyleValueAsInt(XmlAttribute.PADDING_BOTTOM
					.getValue());
			int right = set.getStyleValueAsInt(XmlAttribute.PADDING_RIGHT
					.getValue());
			int left = set.getStyleValueAsInt(XmlAttribute.PADDING_LEFT
					.getValue());
			int top = set.getStyleValueAsInt(XmlAttribute.PADDING_TOP
					.getValue());
			// For example, left 4 with the other sides 0 gives insets of top 0, left 4, bottom 0
			// and right 0, and the all-sides PADDING value is not consulted.
			if (top > 0 || bottom > 0 || left > 0 || right > 0) {
				setPaddingForSomeSides(top, left, bottom, right, cmp);
			} else {
				setPaddingForAllSides(set, cmp);
			}
			// set this so we only tackle padding once for all padding
			// attributes
			set.setStyle("__DID_PADDING", "");

		}
	}

	private void setPaddingForSomeSides(int top, int left, int bottom,
			int right, JComponent cmp) {
		// EmptyBorder takes top, left, bottom, right in that order, which matches this method's
		// parameter order.
		Border padding = new EmptyBorder(top, left, bottom, right);

		if (cmp.getBorder() == null) {
			cmp.setBorder(padding);
		} else {
			// The existing border stays on the outside and the padding sits inside it, so the
			// padding spaces the content away from the border line.
			Border b = BorderFactory.createCompoundBorder(cmp.getBorder(),
					padding);
			cmp.setBorder(b);
		}
	}

	private void setPaddingForAllSides(OCSS_StyleSet set, JComponent cmp) {
		int allPadding = set.getStyleValueAsInt(XmlAttribute.PADDING
				.getValue());
		// A zero or negative value adds no padding and leaves the border unchanged.
		if (allPadding > 0) {
			Border padding = new EmptyBorder(allPadding, allPadding,
					allPadding, allPadding);
			if (cmp.getBorder() == null) {
				cmp.setBorder(padding);
			} else {
				Border b = BorderFactory.createCompoundBorder(cmp
						.getBorder(), padding);
				cmp.setBorder(b);
			}
		}
	}

}
