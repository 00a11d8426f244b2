/*
 * Gives a component a hover text colour. A mouseover script sets the parsed colour, and a mouseout
 * script restores the foreground held when this actor ran.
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

public class OnHoverForeground implements INWWStyle {
	public void applyStyle(UserContext context,AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp,String strKey) {
		String strValue = set.getStyleValue(strKey);
		if( ! NString.blank(strValue) ) {
			Color onHoverForegroundColor = new Color(strValue);
			// Read at apply time, so a text colour set later in the same pass is not what mouseout
			// restores; a blank foreground becomes an empty string, which clears the inline
			// colour.
			String originalForegroundColor = NString.isBlank(cmp.getForeground()) ? "":cmp.getForeground();
			cmp.addOnMouseover(new IScript() {
				public String getScript() {
					return "this.style.color = '" + onHoverForegroundColor.getStyleColor() +"'";
				}
			});
			
			cmp.addOnMouseOut(new IScript() {
				public String getScript() {
					return "this.style.color = '" + originalForegroundColor +"'";
				}
			});
		}
	}
}
