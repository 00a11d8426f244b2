/*
 * Adds a landscape and/or portrait CSS class to the component, depending on which words appear in
 * the style entry.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class MobileOrientation implements INWWStyle {
   @Override
   public void applyStyle(UserContext context, AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
      String strValue = set.getStyleValue(strKey);
      // A null entry adds no class.
      if (strValue != null) {
         // Each space-separated word is matched exactly and case-sensitively. "landscape portrait"
         // adds both classes, and any other word is ignored.
         for (String str : NString.splitBy(strValue, ' ')) {
            switch (str) {
               case "landscape":
                  cmp.addCSSClass("landscape");
                  break;

               case "portrait":
                  cmp.addCSSClass("portrait");
                  break;
            }
         }
      }
   }
}
