/*
 * Adds a key-down handler tied to the style set's component, followed by a False script, to a
 * control whose style value is not blank. Other components and blank values are left alone.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.scripts.False;

public class OnKeyDown implements INWWStyle {
	public void applyStyle(UserContext context,AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp,String strKey) {
		String strValue = set.getStyleValue(strKey);
		if( ! NString.blank(strValue) && cmp instanceof IControl ) {
			cmp.addOnKeyDown( new ingen.oasis.core.awi.nww.widgets.OnKeyDown(cmp, set.getComponent()));
			// Added after the handler, the same order OnClick uses for its click scripts.
			cmp.addOnKeyDown(new False());
		}
	}
}
