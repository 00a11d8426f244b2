/*
 * Installs a QuickEdit mouse listener and a text cursor on the control whenever the quick-edit key
 * has any value.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.controls.LabeledComboBox;

import istad.chs.UserContext;

import java.awt.Cursor;

import javax.swing.JComponent;

public class QuickEdit implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		JComponent cmpSwing = cmp;
		String strAction = set.getStyleValue(strKey);
		// This LabeledComboBox is the ingen controls class, not the norian one OnChange checks.
		// For it, the listener and cursor go on the inner combo box.
		if (cmp instanceof LabeledComboBox) {
			LabeledComboBox lcb = (LabeledComboBox) cmp;
			cmpSwing = lcb.getComboBox();
		}
		// Only a null value skips the wiring, so an empty or blank string still installs the
		// listener.
		if (strAction != null) {
			// Requires cmp to be an IControl, otherwise this cast throws ClassCastException.
			IControl ic = (IControl) cmp;
			cmpSwing.addMouseListener(new ingen.oasis.core.awi.swing.controls.events.QuickEdit(ic, set));
			cmpSwing.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		}
	}
}
