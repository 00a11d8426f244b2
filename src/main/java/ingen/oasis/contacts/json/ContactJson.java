/*
 * Wraps a JSON object that describes a contact. Setters write each field under a fixed key, and a
 * few getters read fields back. It either adopts the caller's object or starts from an empty one,
 * and json() returns a new object parsed from the serialized text rather than the wrapped
 * instance.
 */
package ingen.oasis.contacts.json;

import norian.json.JObject;

public class ContactJson {
    /**
     * All setters and getters share this object, and the one-argument constructor stores the
     * caller's object as is, so later writes show up in it.
     */
    private JObject json;

    private final String ID_KEY="id";
    private static final String DBID_KEY="dbid";
    private static final String CUSTOMER_ID_KEY="customerID";
    private static final String CUSTOMER_NAME_KEY="customerName";
    private static final String NAME_KEY="name";
    private static final String EMAIL_KEY="email";
    private static final String COMPANY_NAME_KEY="company";
    public ContactJson (JObject json){
      this.json=json;
    }
    public ContactJson (){
        json=new JObject();
    }
    public void setEmail(String email) {
        json.set(EMAIL_KEY,email);
    }
    public void setCustomerID(String customerID) {
        json.set(CUSTOMER_ID_KEY,customerID);

    }
    public void setCustomerName(String customerName) {
        json.set(CUSTOMER_NAME_KEY,customerName);
    }
    public void setID(String id){
        json.set(ID_KEY,id);
    }
    public void setName(String name) {
        json.set(NAME_KEY,name);
    }
    public void setDBID(String dbid) {
        json.set(DBID_KEY,dbid);
    }
    public String getCustomerID(){
        return json.getStringForKey(CUSTOMER_ID_KEY);
    }
    public String getDBID(){
        return json.getStringForKey(DBID_KEY);
    }
    /**
     * setID writes this key as a string, but it is read back here through getIntegerForKey.
     */
    public int getID(){
        return json.getIntegerForKey(ID_KEY);
    }
    public JObject json() throws Exception {
        return new JObject( json.getJSON());
    }
    public void setCompanyName(String companyName) {
        json.set(COMPANY_NAME_KEY,companyName);
    }

    /**
     * Writes placeholders: "-1" for both ids, "dummy" for the names and the database id. Email and
     * company are left unset.
     */
    public void setAsDummy() {
         setID("-1");
         setName("dummy");
         setCustomerID("-1");
         setCustomerName("dummy");
         setDBID("dummy");
    }

}
