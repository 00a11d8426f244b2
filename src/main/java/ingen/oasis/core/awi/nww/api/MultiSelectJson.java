package ingen.oasis.core.awi.nww.api;

import norian.json.JObject;

/**
 *MultiSelectJSON helper class
 */
public class MultiSelectJson {
  /**
   * Keys for each option's display text and its code.
   */
  private String DISPLAY_VALUE_KEY = "displayValue";
  private String ID_KEY = "id";
  private JObject json;

  /**
   * MultiSelectJSON helper class
   * create an object with the basic MultiSelectJSON structure
   *
   */
  public MultiSelectJson(){
    json = new JObject();
  }

  /**
   * Sets "displayValue"
   *
   * @param displayValue display value
   */
  public void setDisplayValue(String displayValue){
    json.set(DISPLAY_VALUE_KEY, displayValue);
  }

  /**
   * get a copy of the JSON for this multi select option
   * @return copy of the option JObject
   * @throws Exception if there is an error writing the JSON
   */
  public JObject json() throws Exception {
    // Builds a new JObject from this one's JSON text, so later setters here do not change the
    // returned object.
    return new JObject(json.getJSON());
  }

  /**
   * Set "ID"
   * @param id ID
   */
  public void setID(String id) {
    json.set(ID_KEY, id);
  }
}
