package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Label;

public class Caption implements INWWStyle
{

/**
 * Sets the caption of a component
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
    // Components that are not IControlNWW are skipped. The caption is set even when the value is
    // blank.
    if (cmp instanceof IControlNWW) 
    {
        IControlNWW ctrl = (IControlNWW) cmp;
        ctrl.setCaption(strValue);
        // A control other than a Label that has no name gets its caption as its name, and an
        // existing name is kept.
        if ((!(ctrl instanceof Label)) &&  NString.blank(ctrl.getName()))
            ctrl.setName(strValue);

    }
}

}
