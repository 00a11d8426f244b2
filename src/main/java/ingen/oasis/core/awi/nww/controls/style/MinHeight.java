/*
 * Sets CSS min-height from the style entry. A positive numeric reading wins over the raw text.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class MinHeight implements INWWStyle {
   @Override
   public void applyStyle(UserContext context, AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
      int nValue = set.getStyleValueAsInt(strKey);
      // If getStyleValueAsInt reads a positive number, it is written as bare digits, even when the
      // entry also carried a unit.
      if (nValue > 0) {
         cmp.setStyle("min-height", String.valueOf(nValue));
      } else if(NString.contains(set.getStyleValue(strKey),"px") || NString.contains(set.getStyleValue(strKey),"%") || NString.contains(set.getStyleValue(strKey),"vh")){
         cmp.setStyle("min-height", set.getStyleValue(strKey));
      }
   }
}
