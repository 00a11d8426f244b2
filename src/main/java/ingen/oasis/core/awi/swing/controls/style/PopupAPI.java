/*
 * On a non-blank API value, gives a LabeledTextField or a LabeledMultiSelect2 a
 * JsonApiPopUpMenuSource. The source is built from the user context, the API value and the
 * companion POPUP_API_LIST value. Other component types are ignored.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.controls.popupmenu.JsonApiPopUpMenuSource;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.swing.LabeledTextField;
import norian.swing.labelmultiselect2.LabeledMultiSelect2;
import norian.util.NString;

public class PopupAPI implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp,
			String strKey) {
		String strAPI = set.getStyleValue(strKey);
		if (!NString.blank(strAPI)) {
			// The list value is read from its own key and passed through unchecked, so it may be
			// null when the set lacks it.
			String strList = set
					.getStyleValue(XmlAttribute.POPUP_API_LIST.getValue());

			if (cmp instanceof LabeledTextField) {
				LabeledTextField tf = (LabeledTextField) cmp;
				tf.setPopUpMenuSource(new JsonApiPopUpMenuSource(context,
						strAPI, strList));
			} else if (cmp instanceof LabeledMultiSelect2) {
				LabeledMultiSelect2 multiSelect = (LabeledMultiSelect2) cmp;
				multiSelect.setPopUpMenuSource(new JsonApiPopUpMenuSource(context,
						strAPI, strList));
			}
		}
	}

}
