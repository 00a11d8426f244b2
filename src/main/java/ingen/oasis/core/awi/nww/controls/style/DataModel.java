package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;
import istad.util.Debug;

import norian.web.widgets.Component;

/**
 * Sets the data model.
 */
public class DataModel implements INWWStyle {
    /**
     * Default constructor.
     */
    public DataModel() {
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
        if(cmp instanceof IControlNWW) {
            IControlNWW ctrl = (IControlNWW) cmp;
            try {
                // The style value is a fully qualified class name loaded through this class's
                // loader; it must implement IControlData and have a public no-argument
                // constructor.
                Class cl = this.getClass().getClassLoader().loadClass(strValue);
                IControlData cd = (IControlData) cl.newInstance();
                // The model gets the user context before it is bound. Any failure while loading,
                // creating or binding is logged with the class name and the control is left
                // unbound.
                cd.setContext(context);
                ctrl.bind(cd, -1);
            } catch(Exception ex) {
                Debug.log(ex);
                norian.util.Debug.getInstance().log("Error loading model: "
                        + strValue);
            }
        }
    }
}
