/*
 * Base for a phone call notice: subclasses supply the text, color and reason, and the final
 * getCustomMessage packs them into a JObject under "text", "color" and "reason". Because the
 * method is final, every subclass produces the same three keys.
 */
package ingen.oasis.conversations.apis.phonecall;

import istad.chs.UserContext;

import norian.json.JObject;

public abstract class CustomMessage
{

    public final JObject getCustomMessage()
    {
        JObject jMessage = new JObject();
        jMessage.set("text", getMessage());
        jMessage.set("color", getColor());
        jMessage.set("reason", getReason());

        return jMessage;
    }

    public abstract boolean hasMessage(UserContext context, String dbId, String id);
    public abstract String getMessage();
    public abstract String getColor();
    public abstract String getReason();

}
