package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.web.widgets.CheckBoxGroup;
import norian.web.widgets.Component;
import norian.web.widgets.LabeledCheckBox;
import norian.web.widgets.LabeledRadioButton;
import norian.web.widgets.LabeledToggleCheckBox;
import norian.web.widgets.StarCheckBox;

public class ButtonGroup implements INWWStyle
{

/**
 * Implements a button group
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
    // The style value names the group; all check and radio components with the same value share
    // one CheckBoxGroup.
    String strValue = set.getStyleValue(strKey);
    if (cmp instanceof LabeledCheckBox ||
        cmp instanceof LabeledToggleCheckBox ||
        cmp instanceof StarCheckBox ||
        cmp instanceof LabeledRadioButton)
    {

        String strBGKey = "BG_" + strValue;

        // The group is kept in the factory's build state under "BG_" plus the value, e.g. value a
        // gives key BG_a.
        CheckBoxGroup bg = (CheckBoxGroup) cf.getBuildStateObject(strBGKey);
        // The first member creates and stores the group, and later members join that same
        // instance.
        if (bg == null)
        {
            bg = new CheckBoxGroup();
            cf.setBuildStateObject(strBGKey, bg);
        }

        bg.add(cmp);
    }
}

}
