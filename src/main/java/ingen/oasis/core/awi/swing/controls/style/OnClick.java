/*
 * Makes an IControl clickable when the style value is non-blank. It adds a mouse listener built
 * from the control's registry and the set's component, and shows a hand cursor as a cue.
 * Components that are not IControl get neither.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import java.awt.Cursor;

import javax.swing.JComponent;

import norian.util.NString;

public class OnClick implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (NString.blank(strValue))
			return;
		if (cmp instanceof IControl) {
			IControl ic = (IControl) cmp;
			cmp.addMouseListener(new ingen.oasis.core.awi.swing.controls.events.OnClick(
					ic.getControlRegistry(), set.getComponent()));
			cmp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

}
