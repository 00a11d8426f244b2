/*
 * Applies a caption width style to the labeled control types by passing the integer value straight
 * to the matching control's setCaptionWidth.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.controls.LabeledCheckBox;
import ingen.oasis.core.awi.swing.controls.LabeledComboBox;
import ingen.oasis.core.awi.swing.controls.LabeledCurrencyField;
import ingen.oasis.core.awi.swing.controls.LabeledDateField;
import ingen.oasis.core.awi.swing.controls.LabeledMultiSelect;
import ingen.oasis.core.awi.swing.controls.LabeledPassword;
import ingen.oasis.core.awi.swing.controls.LabeledTextArea;
import ingen.oasis.core.awi.swing.controls.LabeledTextField;
import ingen.oasis.core.awi.swing.controls.LabeledToggleCheckBox;

import istad.chs.UserContext;

import javax.swing.JComponent;

public class CaptionWidth implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp, String strKey) {
		int nValue = set.getStyleValueAsInt(strKey);

		// A width of zero is treated as no setting and changes nothing.
		if (nValue != 0) {
			// The checks run in order and the first matching class wins, and a component of none
			// of these classes is left as it is. For example, 120 on a LabeledComboBox calls its
			// setCaptionWidth(120).
			if (cmp instanceof LabeledTextField) {
				((LabeledTextField)cmp).setCaptionWidth(nValue);
			}
			else if (cmp instanceof LabeledCheckBox) {
				((LabeledCheckBox)cmp).setCaptionWidth(nValue);
			}
			else if (cmp instanceof LabeledToggleCheckBox) {
				((LabeledToggleCheckBox)cmp).setCaptionWidth(nValue);
			}
			else if (cmp instanceof LabeledComboBox) {
				((LabeledComboBox)cmp).setCaptionWidth(nValue);
			}
			else if (cmp instanceof LabeledDateField) {
				((LabeledDateField)cmp).setCaptionWidth(nValue);
			}
			else if (cmp instanceof LabeledMultiSelect) {
				((LabeledMultiSelect)cmp).setCaptionWidth(nValue);
			}
			else if (cmp instanceof LabeledPassword) {
				((LabeledPassword)cmp).setCaptionWidth(nValue);
			}
			else if (cmp instanceof LabeledCurrencyField) {
				((LabeledCurrencyField)cmp).setCaptionWidth(nValue);
			}
			else if (cmp instanceof LabeledTextArea) {
				((LabeledTextArea)cmp).setCaptionWidth(nValue);
			}
		}

	}

}
