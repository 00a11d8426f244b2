package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.web.widgets.Component;

public class CaptionColor implements INWWStyle
{

/**
 * Sets the style color of the caption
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
    // Only IControlNWW components are handled; the value is passed on even when it is blank or
    // absent.
    if (cmp instanceof IControlNWW) 
    {
        IControlNWW ctrl = (IControlNWW) cmp;
        ctrl.setCaptionColor(strValue);
    }
}

}
