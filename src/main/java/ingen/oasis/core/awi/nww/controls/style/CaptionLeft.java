package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.LabeledCheckBox;
import ingen.oasis.core.awi.nww.controls.LabeledToggleCheckBox;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class CaptionLeft implements INWWStyle
{

/**
 * Places the caption of a check box on its left side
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
    // When the value is false nothing is set, so a caption already on the left is never moved
    // back.
    Boolean bValue = NString.convertStringToBoolean(strValue);
    if (bValue)
    {
        // Both checks run separately, so a component matching both types gets the setting twice.
        if (cmp instanceof LabeledCheckBox) 
        {
            LabeledCheckBox lcb = (LabeledCheckBox) cmp;
            lcb.setCaptionOnLeft(bValue);
        }
        if (cmp instanceof LabeledToggleCheckBox) 
        {
            LabeledToggleCheckBox lcb = (LabeledToggleCheckBox) cmp;
            lcb.setCaptionOnLeft(bValue);
        }        
    }
}

}
