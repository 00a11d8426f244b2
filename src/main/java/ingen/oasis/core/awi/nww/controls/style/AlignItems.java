package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

/**
 * Applies the style value unchanged as the CSS align-items property of the component.
 */
public class AlignItems implements INWWStyle
{

/**
 * Aligns flex Items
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
 // A blank value leaves align-items unset, so the component keeps whatever alignment it already
 // has.
 if (!NString.blank(strValue))
 {
    cmp.setStyle("align-items", strValue);
 }
 
}

}
