package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class CSSClass implements INWWStyle
{

/**
 * Assigns a CSS class to a component.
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
    // A blank value adds no class; any other value is added as a CSS class name.
    if (!NString.blank(strValue))
    {
        cmp.addCSSClass(strValue);
    }
}
}
