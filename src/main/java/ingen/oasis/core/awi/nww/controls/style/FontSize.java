package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.web.widgets.Component;

/**
 * Sets the fonts size.
 */
public class FontSize implements INWWStyle {
    /**
     * Default constructor.
     */
    public FontSize() {
        super();
    }

    /**
     * Applies this style.
     *
     * @param context the current context
     * @param cf the control factory
     * @param cr the control registry
     * @param set the current style set
     * @param cmp the component this style is for
     * @param strKey the chs name of the value
     */
    public void applyStyle(UserContext context
            , AControlFactory cf
            , IControlRegistry cr
            , OCSS_StyleSet set
            , Component cmp
            , String strKey) {
        // Only positive values are applied; a value that reads as zero or less leaves the font
        // size unchanged.
        int nValue = set.getStyleValueAsInt(strKey);
        if(nValue > 0) {
            cmp.setFontSize(nValue);
        } 
    }
}
