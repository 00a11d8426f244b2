/*
 * Base for per-request action state. It holds the API context, the user context taken from it, and
 * the request and response JSON, while subclasses supply line loading, line updates, saving and
 * layout settings. Alerts go into a message object kept inside the response and created on first
 * use.
 */
package ingen.oasis.core.awi.tsview.api;

import ingen.oasis.interapp.api.APIContext;

import istad.chs.UserContext;
import istad.print.Styles;

import norian.json.JObject;

/**
 * ActionState.java - Defines the interface to the generic component that calls each action type
 *
 */
public abstract class ActionState {

    UserContext context;
    APIContext ctx;
    JObject jResponse;
    JObject jRequest;
    JObject jMessage;

    public Styles  styles = Styles.getInstance();

    public ActionState(APIContext ctx,
                JObject jResponse, JObject jRequest) throws Exception {
        this.ctx = ctx;

        // The user context is read from the API context once, here, and getContext returns this
        // same reference afterwards.
        this.context = ctx.getUserContext();
        this.jResponse = jResponse;
        this.jRequest = jRequest;

    }

    public UserContext getContext() {
        return context;
    }

    public JObject getResponseJSON() {
        return jResponse;
    }

    /**
     * Reuses the response's existing message object or attaches a new empty one, so every caller
     * writes into the same object inside the response.
     */
    public JObject getMessageJSON() {
        jMessage = jResponse.getObjectForKey("message");
        if ( jMessage == null) {
            jMessage = new JObject();
            jResponse.set("message", jMessage);

        }
        return jMessage;
    }

    /**
     * A second call overwrites the earlier title and text, since both go into that one shared
     * message object.
     */
    public void setAlert(String strTitle, String strMessage) {
        JObject j = getMessageJSON();
        j.set("alert_title", strTitle);
        j.set("alert_text", strMessage);
    }
    public JObject getRequestJSON() {
        return jRequest;
    }

    public abstract void getLines(boolean reload) throws Exception;
    public abstract void applyLineUpdates(boolean validate) throws Exception;
    public abstract void saveChanges(boolean commit) throws Exception;
    public abstract JObject getLayoutSettings() throws Exception;

}
