/*
 * Reads an integer caption width for a key and passes it to one of ten labeled control types,
 * chosen by an instanceof chain that ends with LabeledNumberField. Each type has its own
 * setCaptionWidth, so the component is cast to the first matching type and only that setter runs.
 * A component of any other type is ignored, and the style then has no effect.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.LabeledCheckBox;
import ingen.oasis.core.awi.nww.controls.LabeledComboBox;
import ingen.oasis.core.awi.nww.controls.LabeledCurrencyField;
import ingen.oasis.core.awi.nww.controls.LabeledDateField;
import ingen.oasis.core.awi.nww.controls.LabeledMultiSelect;
import ingen.oasis.core.awi.nww.controls.LabeledNumberField;
import ingen.oasis.core.awi.nww.controls.LabeledPassword;
import ingen.oasis.core.awi.nww.controls.LabeledTextField;
import ingen.oasis.core.awi.nww.controls.LabeledTimeframe;
import ingen.oasis.core.awi.nww.controls.LabeledToggleCheckBox;

import istad.chs.UserContext;

import norian.web.widgets.Component;

public class CaptionWidth implements INWWStyle
{

/**
 * Width of the caption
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
    // The width is read once whatever the component type, and it is passed through unchecked, so
    // zero or a negative number reaches the setter as it is.
    int nValue = set.getStyleValueAsInt(strKey);
    // Only the first matching branch runs, so a subclass of a listed type is handled by whichever
    // of its supertypes appears earliest here; reordering the branches can change the cast.
    if (cmp instanceof LabeledTextField) 
    {
        ((LabeledTextField) cmp).setCaptionWidth(nValue);
    }
    else if (cmp instanceof LabeledComboBox) 
    {
        ((LabeledComboBox) cmp).setCaptionWidth(nValue);
    }
    else if (cmp instanceof LabeledDateField) 
    {
        ((LabeledDateField) cmp).setCaptionWidth(nValue);
    }
    else if (cmp instanceof LabeledCheckBox) 
    {
        ((LabeledCheckBox) cmp).setCaptionWidth(nValue);
    }
    else if (cmp instanceof LabeledToggleCheckBox) 
    {
        ((LabeledToggleCheckBox) cmp).setCaptionWidth(nValue);
    }
    else if (cmp instanceof LabeledMultiSelect) 
    {
        ((LabeledMultiSelect) cmp).setCaptionWidth(nValue);
    }
    else if (cmp instanceof LabeledPassword) 
    {
        ((LabeledPassword) cmp).setCaptionWidth(nValue);
    }
    else if (cmp instanceof LabeledCurrencyField) 
    {
        ((LabeledCurrencyField) cmp).setCaptionWidth(nValue);
    }
    else if (cmp instanceof LabeledTimeframe) 
    {
        ((LabeledTimeframe) cmp).setCaptionWidth(nValue);
    }
    else if (cmp instanceof LabeledNumberField) 
    {
        ((LabeledNumberField) cmp).setCaptionWidth(nValue);
    }
}
}
