/*
 * Turns a control into an in-place editor that submits a QuickEditAction carrying the style value.
 * Combo boxes get a change handler; every other component gets a focus-in handler and a text
 * cursor.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.LabeledComboBox;

import istad.chs.UserContext;

import norian.web.widgets.Component;
import norian.web.widgets.scripts.ComboBoxQuickEdit;
import norian.web.widgets.scripts.LabelQuickTextEdit;

public class QuickEdit implements INWWStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf,
			IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
		String strAction = set.getStyleValue(strKey);
		// Only null skips the setup here, so an empty string still installs the editor.
		if (strAction != null) {
			if (cmp instanceof LabeledComboBox) {
				LabeledComboBox cmb = (LabeledComboBox) cmp;
				ComboBoxQuickEdit chg = new ComboBoxQuickEdit(cmp);
				chg.setSubmitButton("QuickEditAction", strAction);
				cmb.addOnChange(chg);
			} else {
				LabelQuickTextEdit lqte = new LabelQuickTextEdit(cmp);
				// Without a name style, the component is named after its data style value, when
				// there is one.
				if (set.getStyleValue("name") == null) {
					String strData = set.getStyleValue("data");
					if (strData != null) {
						cmp.setName(strData);
					}
				}
				lqte.setSubmitButton("QuickEditAction", strAction);
				cmp.addOnFocusIn(lqte);
				cmp.setCursor("text");
			}
		}
	}

}
