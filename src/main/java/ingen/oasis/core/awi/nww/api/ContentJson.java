/*
 * Wraps a JObject and reads and writes its "type" key. The one-argument constructor keeps the
 * given object itself, so setType changes the caller's object. getJson returns a new object parsed
 * from the serialized text.
 */
package ingen.oasis.core.awi.nww.api;

import norian.json.JObject;

public class ContentJson {
    protected JObject json;
    private String TYPE_KEY = "type";

    public ContentJson() {
        json = new JObject();
    }

    public ContentJson(JObject json) {
        this.json = json;
    }

    public void setType(String type) {
        json.set(TYPE_KEY, type);
    }

    public String getType() {
        return json.getStringForKey(TYPE_KEY);
    }

    public JObject getJson() throws Exception {
        return new JObject(json.getJSON());
    }
}
