package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Component;

public class BackgroundColor implements INWWStyle
{

/**
 * Create a background color
 * @param context The user context
 * @param cf The control factory
 * @param cr The control registry
 * @param set The style set
 * @param cmp The component
 * @param strKey The style key
 */
@Override
public void applyStyle(UserContext context,
                       AControlFactory cf,
                       IControlRegistry cr,
                       OCSS_StyleSet set,
                       Component cmp,
                       String strKey)
{
 String strValue = set.getStyleValue(strKey);
 if (!NString.blank(strValue))
 {
  // The keyword none is not parsed as a color; the background is set to inherit, so the parent's
  // background shows through.
  if(strValue.equals("none"))
  {
      cmp.setBackground("inherit");
  }
  else
  {
    // Every other non-blank value is handed to Color as it is; blank values change nothing.
    Color c = new Color(strValue);
    cmp.setBackground(c);
  }
 }
}

}
