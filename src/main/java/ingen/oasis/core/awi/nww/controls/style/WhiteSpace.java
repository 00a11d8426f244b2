/*
 * Copies a non-blank style value into the component's CSS white-space property, without checking
 * it against the allowed keywords.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class WhiteSpace implements INWWStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf,
			IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (!NString.blank(strValue))
			cmp.setStyle("white-space", strValue);
	}
}
