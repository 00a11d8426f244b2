/*
 * Reads an integer font size for a key and passes it to the caption of one of nine labeled control
 * types, chosen by an instanceof chain. Each type has its own setCaptionFontSize, so the component
 * is cast to the first matching type and only that setter runs. A component of any other type is
 * left alone.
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
import ingen.oasis.core.awi.nww.controls.LabeledPassword;
import ingen.oasis.core.awi.nww.controls.LabeledTextField;
import ingen.oasis.core.awi.nww.controls.LabeledTimeframe;
import ingen.oasis.core.awi.nww.controls.LabeledToggleCheckBox;

import istad.chs.UserContext;

import norian.web.widgets.Component;

public class CaptionFontSize implements INWWStyle
{

/**
 * Sets caption's font size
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
    // The number is read once and passed on without a range check, so a zero or negative value
    // reaches the control's setter as it is.
    int nValue = set.getStyleValueAsInt(strKey);
    // The else-if chain stops at the first match, so a subclass of a listed type is handled by the
    // earliest branch it fits; reordering the branches can change which cast applies.
    if (cmp instanceof LabeledTextField) 
    {
        ((LabeledTextField) cmp).setCaptionFontSize(nValue);
    }
    else if (cmp instanceof LabeledComboBox) 
    {
        ((LabeledComboBox) cmp).setCaptionFontSize(nValue);
    }
    else if (cmp instanceof LabeledDateField) 
    {
        ((LabeledDateField) cmp).setCaptionFontSize(nValue);
    }
    else if (cmp instanceof LabeledCheckBox) 
    {
        ((LabeledCheckBox) cmp).setCaptionFontSize(nValue);
    }
    else if (cmp instanceof LabeledToggleCheckBox) 
    {
        ((LabeledToggleCheckBox) cmp).setCaptionFontSize(nValue);
    }
    else if (cmp instanceof LabeledMultiSelect) 
    {
        ((LabeledMultiSelect) cmp).setCaptionFontSize(nValue);
    }
    else if (cmp instanceof LabeledPassword) 
    {
        ((LabeledPassword) cmp).setCaptionFontSize(nValue);
    }
    else if (cmp instanceof LabeledCurrencyField) 
    {
        ((LabeledCurrencyField) cmp).setCaptionFontSize(nValue);
    }
    else if (cmp instanceof LabeledTimeframe) 
    {
        ((LabeledTimeframe) cmp).setCaptionFontSize(nValue);
    }
}

}
