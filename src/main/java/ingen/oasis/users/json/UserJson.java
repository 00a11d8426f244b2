/*
 * Wraps a JObject holding a user's id, name and display id, which the setters write under fixed
 * keys and json() hands back as a rebuilt object.
 */
package ingen.oasis.users.json;

import norian.json.JObject;

public class UserJson {

    private  String ID_KEY = "id";
    private  String NAME_KEY = "name";
    private  String DISPLAY_ID_KEY = "displayID";

    private JObject json;
    public UserJson() {
        this.json = new JObject();
    }

    public UserJson(JObject json) {
        this.json = json;
    }

    public void setID(String ID) {
        this.json.set(ID_KEY, ID);
    }

    public void setName(String name) {
        this.json.set(NAME_KEY, name);
    }

    public void setDisplayID(String display) {
        this.json.set(DISPLAY_ID_KEY, display);
    }

    /**
     * Builds a new JObject from the wrapped object's getJSON() output instead of handing out the
     * wrapped instance.
     */
    public JObject json() throws Exception {
        return new JObject(this.json.getJSON());
    }

    public String getID() {
        return this.json.getStringForKey(ID_KEY);
    }

}
