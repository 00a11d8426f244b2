/*
 * Runs one JavaScript text through the Java scripting API. The constructor binds a fixed set of
 * helper objects under names such as context, conversations and debug. Callers may add or replace
 * bindings with setKey, then call eval, after which getResult returns the script's value.
 */
package ingen.oasis.core.event;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.transport.TransportFactory;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;

import istad.chs.UserContext;
import istad.print.Styles;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import norian.util.Debug;

public class EventProcessor {
    IControlRegistry cr;
    ScriptEngineManager mgr;
    ScriptEngine se;

    String strJSP;
    Object oResult;

    public EventProcessor(UserContext context, String strJSP) {
        this.strJSP = strJSP;

        this.mgr = new ScriptEngineManager(getClass().getClassLoader());
        // getEngineByName returns null when no engine answers to the name JavaScript. In that case
        // the put calls below throw NullPointerException.
        this.se = mgr.getEngineByName("JavaScript");

        this.se.put("styles", Styles.getInstance());
        this.se.put("otr", ObjectTypeRegistry.getInstance());

        this.se.put("escape", JavaScriptEscapeRoutines.getInstance());

        this.se.put("conversations", new ConversationCreator(context));
        this.se.put("context", context);
        this.se.put("debug", Debug.getInstance());

        this.se.put("TransportFactory", new TransportFactory());

    }

    /**
     * Call before eval. Binding a name already in use, such as context, replaces the default
     * object.
     */
    public void setKey(String strKey, Object oValue) {
        this.se.put(strKey, oValue);
    }

    public void eval() {
        try {
            this.oResult = this.se.eval(strJSP);
        } catch (Exception ex) {
            Debug.getInstance().log("SCRIPT: " + strJSP + "\nERR: " + ex);
        }
    }

    public Object getResult() {
        return this.oResult;
    }
}
