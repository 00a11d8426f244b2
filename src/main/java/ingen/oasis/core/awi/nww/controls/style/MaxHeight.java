/*
 * Sets CSS max-height from the style entry. The numeric reading is checked first, and the raw text
 * is used only when that reading is not positive.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class MaxHeight implements INWWStyle {
   @Override
   public void applyStyle(UserContext context, AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
      int nValue = set.getStyleValueAsInt(strKey);
      if (nValue > 0) {
         // A positive number keeps a percent sign if the raw text has one, so "50%" becomes "50%".
         // Otherwise it is written as bare digits, for example "300".
         if(set.getStyleValue(strKey).contains("%"))
            cmp.setStyle("max-height", nValue + "%");
         else
            cmp.setStyle("max-height", String.valueOf(nValue));
      } else if(NString.contains(set.getStyleValue(strKey),"px") || NString.contains(set.getStyleValue(strKey),"%") || NString.contains(set.getStyleValue(strKey),"vh")){
         cmp.setStyle("max-height", set.getStyleValue(strKey));
      }
   }
}
