/*
 * Copies the style value for the key unchanged onto the component as its box shadow, and makes no
 * call when the value is blank, so the component keeps whatever shadow it already had.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class BoxShadow implements INWWStyle
{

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
  cmp.setBoxShadow(strValue);   
 }
}

}
