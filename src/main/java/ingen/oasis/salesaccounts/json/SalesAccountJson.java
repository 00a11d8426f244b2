/*
 * Wraps a JObject holding a sales account's id, name and commission account id under fixed keys;
 * setters write into the wrapped object, and json() returns a copy made by reparsing its JSON
 * text.
 */
package ingen.oasis.salesaccounts.json;

import norian.json.JObject;

public class SalesAccountJson {
    private String ID_KEY = "id", NAME_KEY = "name", COMM_ACCOUNT_ID_KEY = "commAccountId";
    private JObject json;

    public SalesAccountJson(){
        json = new JObject();
    }

    public SalesAccountJson(JObject json){
        this.json = json;
    }

    public void setID(String id){
        json.set(ID_KEY, id);
    }
    public void setName(String name){
        json.set(NAME_KEY, name);
    }
    public void setCommAccountId(String accountId){
        json.set(COMM_ACCOUNT_ID_KEY, accountId);
    }

    public JObject json() throws Exception{
        return new JObject(json.getJSON());
    }

    public String getID(){
        return json.getStringForKey(ID_KEY);
    }

    /**
     * True unless the constructor was given a null JObject.
     */
    public boolean hasData(){
        return this.json != null;
    }
}
