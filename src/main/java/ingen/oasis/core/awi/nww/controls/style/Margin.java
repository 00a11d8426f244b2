/*
 * Sets the CSS margin shorthand from either a multi-part value, a pixel count, or the keyword
 * auto.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class Margin implements INWWStyle {
   @Override
   public void applyStyle(UserContext context, AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
      String[] tokens = NString.splitBy(set.getStyleValue(strKey), ' ');
      // A value with more than one space-separated part, such as "4px 8px", is passed through
      // unchanged.
      if (tokens.length > 1) {
         cmp.setStyle("margin", set.getStyleValue(strKey));
      } else {
         int nMargin = set.getStyleValueAsInt(strKey);

         // A single number is given a px unit, so "12" becomes "12px" and 0 becomes "0px". "auto"
         // is used only when getStyleValueAsInt returns a negative number for it.
         if (nMargin >= 0)
            cmp.setStyle("margin", ""+nMargin+"px");
         else if (NString.equals(set.getStyleValue(strKey), "auto"))
            cmp.setStyle("margin", "auto");
      }
   }
}
