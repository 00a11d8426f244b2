/*
 * Wires a change listener when the on-change value is non-blank. For a norian LabeledComboBox an
 * OnChange_action goes on the inner combo box's action events, and for a LabeledTextField an
 * OnChange_document goes on the inner text field's document. Any other component type is left
 * untouched.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.controls.events.OnChange_action;
import ingen.oasis.core.awi.swing.controls.events.OnChange_document;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.swing.LabeledComboBox;
import norian.swing.LabeledTextField;
import norian.util.NString;

public class OnChange implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		String strValue = set.getStyleValue(strKey);
		// Nothing is attached when the value is blank or there is no component.
		if (NString.blank(strValue) || cmp == null)
			return;
		if (cmp instanceof LabeledComboBox) {
			LabeledComboBox cmb = (LabeledComboBox) cmp;
			cmb.getComboBox().addActionListener(
					new OnChange_action(context, cmp, set.getComponent()));
		} else if (cmp instanceof LabeledTextField) {
			LabeledTextField lTXT = (LabeledTextField) cmp;

			// The document variant receives the control cast to IControl plus the set's component,
			// while the combo variant receives the user context instead.
			lTXT
					.getTextField()
					.getDocument()
					.addDocumentListener(
							new OnChange_document((IControl)cmp, set
									.getComponent()));

		}
	}

}
