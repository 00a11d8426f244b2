/*
 * Sets CSS max-width from the style entry. Unlike MaxHeight, the unit test comes first.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class MaxWidth implements INWWStyle {
   @Override
   public void applyStyle(UserContext context, AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
      int nValue = set.getStyleValueAsInt(strKey);
      // Raw text containing px, % or vw, such as "50%", is passed through unchanged before any
      // numeric reading is considered.
      if(NString.contains(set.getStyleValue(strKey),"px") || NString.contains(set.getStyleValue(strKey),"%") || NString.contains(set.getStyleValue(strKey),"vw")){
         cmp.setStyle("max-width", set.getStyleValue(strKey));
      } else if (nValue > 0) {
         cmp.setStyle("max-width", String.valueOf(nValue));
      }
   }
}
