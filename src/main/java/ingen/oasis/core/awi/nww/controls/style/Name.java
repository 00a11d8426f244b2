/*
 * Sets the component's name from the style entry named by the key, exactly as written.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class Name implements INWWStyle {
   @Override
   public void applyStyle(UserContext context, AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
      String strValue = set.getStyleValue(strKey);
      // A blank value leaves the name the component already has.
      if (!NString.blank(strValue))
         cmp.setName(strValue);
   }
}
