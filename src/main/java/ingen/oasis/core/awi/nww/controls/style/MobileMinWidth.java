/*
 * Turns a positive width into a CSS class named max-width-N, where N is rounded up to a multiple
 * of 100.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.web.widgets.Component;

public class MobileMinWidth implements INWWStyle {
   @Override
   public void applyStyle(UserContext context, AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
      int nValue = set.getStyleValueAsInt(strKey);
      if (nValue > 0) {
         // Integer division drops the remainder, then one hundred is added. So 250 gives 300, and
         // an exact 300 gives 400.
         nValue /= 100;
         nValue++;
         nValue *= 100;
         cmp.addCSSClass("max-width-" + nValue);
      }
   }
}
