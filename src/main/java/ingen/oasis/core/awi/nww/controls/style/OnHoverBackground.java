/*
 * Gives a component a hover background colour. A mouseover script sets the parsed hover colour,
 * and a mouseout script restores the background the component had when this actor ran.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Component;
import norian.web.widgets.IScript;

public class OnHoverBackground implements INWWStyle {
	public void applyStyle(UserContext context,AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp,String strKey) {
		String strValue = set.getStyleValue(strKey);
		if( ! NString.blank(strValue) ) {
			Color onHoverBackgroundColor = new Color(strValue);
			// Captured now, not at mouseout time; a blank background becomes an empty string, and
			// assigning that to style.backgroundColor clears the inline value on mouseout.
			String orginalBackGroundColor = NString.isBlank(cmp.getBackground()) ? "":cmp.getBackground();
			cmp.addOnMouseover(new IScript() {
				public String getScript() {
					return "this.style.backgroundColor = '" + onHoverBackgroundColor.getStyleColor() +"'";
				}
			});
			
			cmp.addOnMouseOut(new IScript() {
				public String getScript() {
					return "this.style.backgroundColor = '" + orginalBackGroundColor +"'";
				}
			});
		}
	}
}
