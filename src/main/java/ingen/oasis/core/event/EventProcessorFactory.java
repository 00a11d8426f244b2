/*
 * Loads a script resource by class, workgroup ID and default name, and wraps it in either an
 * EventProcessor or a JSSP template. The three-argument forms look up the user's default web
 * workgroup and pass its territory ID, or null when there is none. They hand that ID to the
 * four-argument forms, which do the loading.
 */
package ingen.oasis.core.event;

import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.transport.TransportFactory;
import ingen.oasis.interapp.XMLResourceLoader;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.print.Styles;

import norian.util.Debug;
import norian.web.jssp.JSSP;

public class EventProcessorFactory {
    static EventProcessorFactory one;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static EventProcessorFactory getInstance() {
        if (null == one)
            one = new EventProcessorFactory();
        return one;
    }

    public EventProcessor getProcessor(UserContext context, Class cl, String strDefaultJSP) throws Exception {
        CHSC_TERRITORY trtyWeb = CHSC_TERRITORY.getDefaultWebWorkgroup(context);
        String strWebWorkgroup = (null == trtyWeb ? null : trtyWeb.getTerritoryID());
        return getProcessor(context, cl, strWebWorkgroup, strDefaultJSP);
    }

    public EventProcessor getProcessor(UserContext context, Class cl, String strWorkgroupID, String strDefaultJSP) throws Exception {

        String strXML = XMLResourceLoader.getInstance().getStringResource(context, cl, strWorkgroupID, strDefaultJSP);

        return new EventProcessor(context, strXML);
    }

    public JSSP getJSSP(UserContext context, Class cl, String strDefaultJSP) throws Exception {
        // A null context skips the workgroup lookup and gives a null workgroup ID.
        CHSC_TERRITORY trtyWeb = (null == context ? null : CHSC_TERRITORY.getDefaultWebWorkgroup(context));
        String strWebWorkgroup = (null == trtyWeb ? null : trtyWeb.getTerritoryID());

        JSSP jssp = getJSSP(context, cl, strWebWorkgroup, strDefaultJSP);
        // Binds the same helper names as EventProcessor except conversations. The four-argument
        // getJSSP returns a template with none of these variables set.
        jssp.setVariable("styles", Styles.getInstance());
        jssp.setVariable("otr", ObjectTypeRegistry.getInstance());
        jssp.setVariable("escape", JavaScriptEscapeRoutines.getInstance());
        jssp.setVariable("context", context);
        jssp.setVariable("debug", Debug.getInstance());
        jssp.setVariable("TransportFactory", new TransportFactory());

        return jssp;
    }

    public JSSP getJSSP(UserContext context, Class cl, String strWorkgroupID, String strDefaultJSP) throws Exception {

        String strXML = XMLResourceLoader.getInstance().getStringResource(context, cl, strWorkgroupID, strDefaultJSP);

        JSSP jssp = new JSSP(strXML);
        return jssp;
    }

}
