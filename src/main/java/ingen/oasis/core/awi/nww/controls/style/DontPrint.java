package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

/**
 * sets the dont print class style value
 */
public class DontPrint implements INWWStyle {

    /**
     * Default constructor.
     */
    public DontPrint() {
        super();
    }

    /**
     * Apply the current style.
     *
     * @param context the current user context
     * @param cf the control factory
     * @param cr the current control registry
     * @param set the entire scss style set
     * @param cmp the component
     * @param strKey the current chs value to use
     */
    public void applyStyle(UserContext context
            , AControlFactory cf
            , IControlRegistry cr
            , OCSS_StyleSet set
            , Component cmp
            , String strKey) {
        String strValue = set.getStyleValue(strKey);
        // The value's content is not read; any non-blank value, whatever it says, adds the
        // dont-print CSS class.
        if(!NString.blank(strValue)) {
            cmp.addCSSClass("dont-print");
       }
    }
}
