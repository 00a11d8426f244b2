/*
 * Wraps a JObject that describes one grid column, with one key per setting: name, data type,
 * width, alignment, dropdown flag and search class, and editable. BaseBOMColumnPreferences builds
 * these wrappers from stored JSON arrays and turns them back into JSON through getJson.
 */
package ingen.oasis.interapp.bom;

import norian.json.JObject;

public class BOMColumnJson {

    private JObject json;
    private static final String NAME_KEY = "name";
    private static final String DATA_TYPE_KEY = "dataType";
    private static final String WIDTH_KEY = "width";
    private static final String HALIGN_KEY = "halign";
    private static final String DROPDOWN_KEY = "dropdown";
    private static final String SEARCH_CLASS_KEY = "searchclass";
    private static final String EDITABLE_KEY = "editable";
    
    /**
     * Keeps the given JObject itself, so setters write into the caller's object.
     */
    public BOMColumnJson(JObject json) {
        this.json = json;
    }

    public BOMColumnJson() {
        json = new JObject();
    }
    
    public void setColumnName(String name) {
        json.set(NAME_KEY, name);
    }

    public String getColumnName() {
        return json.getStringForKey(NAME_KEY);
    }

    /**
     * Choosing the data type also sets the alignment: "Text-Centered" and "Boolean" become center;
     * "Date", "Number", "Currency", "Percentage" and "Text-Right" become right. Any other type
     * leaves the current alignment unchanged. A later setHAlign call overrides it, and a null type
     * throws NullPointerException from the switch after the key has been set.
     */
    public void setDataType(String strType) {
        json.set(DATA_TYPE_KEY, strType);
        switch(strType) {
            case "Text-Centered":
            case "Boolean":
                setHAlign("center");
                break;
            case "Date":
            case "Number":
            case "Currency":
            case "Percentage":
            case "Text-Right":
                setHAlign("right");
                break;
            default:
                break;
        }
    }

    public String getDataType() {
        return json.getStringForKey(DATA_TYPE_KEY);
    }

    public void setWidth(int nWidth) {
        json.set(WIDTH_KEY, nWidth);
    }

    public int getWidth() {
        return json.getIntegerForKey(WIDTH_KEY);
    }

    public void setHAlign(String strAlign) {
        json.set(HALIGN_KEY, strAlign);
    }

    public String getHAlign() {
        return json.getStringForKey(HALIGN_KEY);
    }

    public void setDropdown(boolean bDropdown) {
        json.set(DROPDOWN_KEY, bDropdown);
    }

    public boolean getDropdown() {
        return json.getBooleanForKey(DROPDOWN_KEY);
    }

    public void setDropdownClass(String strClass) {
        json.set(SEARCH_CLASS_KEY, strClass);
    }

    public String getDropdownClass() {
        return json.getStringForKey(SEARCH_CLASS_KEY);
    }

    /**
     * Editable is stored as a string, not a boolean.
     */
    public void setEditable(String strEditable) {
        json.set(EDITABLE_KEY, strEditable);
    }

    public String getEditable() {
        return json.getStringForKey(EDITABLE_KEY);
    }
    
    /**
     * Builds a new JObject from the serialized text, so changes to the result do not reach this
     * wrapper.
     */
    public JObject getJson() throws Exception { return new JObject(json.getJSON()); }
}
