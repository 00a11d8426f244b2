/*
 * Wires a popup lookup onto labeled text fields. When the style key holds a non-blank value, a
 * key-down handler is built from that value and the companion list attribute, and a fixed
 * focus-out script is attached. Other component types are skipped.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.widgets.PopupAPIOnKeyDown;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.IScript;
import norian.web.widgets.LabeledTextField;

/**
 * This APPLIES TO <c>LabeledTextField</c> CONTROLS.
 */
public class PopupAPI implements INWWStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf,
			IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
		String strAPI = set.getStyleValue(strKey);
		if (!NString.blank(strAPI)) {
			// The list value is read from the same style set under its XML attribute name and is
			// passed to the key-down handler without any check.
			String strList = set.getStyleValue(XmlAttribute.POPUP_API_LIST
					.getValue());
			// only added to LabeledTextField controls
			if (cmp instanceof LabeledTextField) {
				LabeledTextField tf = (LabeledTextField) cmp;
				// add it to the key down
				tf.addOnKeyDown(new PopupAPIOnKeyDown(strAPI, strList));
				// add it to the focus out
				tf.addOnFocusOut(new FocusListener());
			}
		}
	}

	/**
	 * Supplies the focus-out script, which calls the page-side lost-focus function with the field
	 * itself.
	 */
	public class FocusListener implements IScript {

		@Override
		public String getScript() {
			return "nctf_lost_focus(this)";
		}

	}
}
