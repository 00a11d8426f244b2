package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

/**
 * Applies the style value unchanged as the CSS align-self property of the component.
 */
public class AlignSelf implements INWWStyle
{

/**
 * Aligns a flex item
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
 // A blank value leaves align-self unset, so the item keeps the alignment its container gives it.
 if (!NString.blank(strValue))
 {
     cmp.setStyle("align-self", strValue);
 }
 
}

}
