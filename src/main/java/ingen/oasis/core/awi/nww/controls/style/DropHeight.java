package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.web.widgets.Component;
import norian.web.widgets.Menu;

/**
 * sets the drop height style value
 */
public class DropHeight implements INWWStyle {

    /**
     * Default constructor.
     */
    public DropHeight() {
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
        // The number comes from the integer reading of the value, while the raw text picks the
        // unit: text containing a percent sign uses setDropHeightPVH, otherwise setDropHeight.
        // Zero or less, and non-Menu components, are ignored.
        int nValue = set.getStyleValueAsInt(strKey);
        if(nValue > 0 && cmp instanceof Menu) {
            Menu m = (Menu) cmp;
            if(strValue.contains("%")) {
                m.setDropHeightPVH(nValue);
            } else {
                m.setDropHeight(nValue);
            }
        }
    }
}
