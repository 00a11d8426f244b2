/*
 * Makes a component clickable when the style entry is present by attaching a widgets OCSR click
 * handler and a pointer cursor.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class OCSR implements INWWStyle {
   @Override
   public void applyStyle(UserContext context, AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
      String strValue = set.getStyleValue(strKey);

      // Only whether the value is non-blank matters, not what it says. The component must also
      // implement IControl, so other components get no handler.
      if (!NString.blank(strValue) && cmp instanceof IControl) {
         // The handler receives both the clicked component and the component recorded on the style
         // set.
         cmp.addOnClick(new ingen.oasis.core.awi.nww.widgets.OCSR(cmp, set.getComponent()));
         cmp.setCursor("pointer");
      }
   }
}
