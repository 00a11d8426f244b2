/*
 * Copies the style entry named by the key onto the component as the CSS justify-content property,
 * exactly as written.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class JustifyContent implements INWWStyle {
   @Override
   public void applyStyle(UserContext context, AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
      String strValue = set.getStyleValue(strKey);
      // A value that NString.blank rejects sets nothing, so any earlier justify-content on the
      // component stays in place.
      if (!NString.blank(strValue))
         cmp.setStyle("justify-content", strValue);
   }
}
