package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

/**
 * Sets the height.
 */
public class Height implements INWWStyle {
    /**
     * Default constructor.
     */
    public Height() {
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
        int nValue = set.getStyleValueAsInt(strKey);
        String stringValue = set.getStyleValue(strKey);
        // Values containing px, %, vh, calc or auto are written verbatim as the height style; only
        // other values fall back to the integer setter, and then only when positive. So 50% sets
        // height:50%, while 120 calls setHeight.
        if(NString.contains(stringValue, "px") 
            || NString.contains(stringValue, "%")
            || NString.contains(stringValue, "vh")
            || NString.contains(stringValue, "calc")
            || NString.contains(stringValue, "auto")) {
                cmp.setStyle("height", stringValue);
        } else if(nValue > 0) {
            cmp.setHeight(nValue);
        }
    }
}
