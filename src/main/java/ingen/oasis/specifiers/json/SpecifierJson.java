/*
 * Wraps a JObject as a specifier record and reads and writes a fixed set of keys in it. Nested
 * objects for sales account, sales user and contact are stored as plain JObjects and come back
 * wrapped in their own JSON classes. Setters write straight into the held object, so a wrapper
 * built around an existing JObject changes that same object. json() builds a new JObject from the
 * text that getJSON returns. setAsDummy fills the keys with empty, zero or false defaults.
 */
package ingen.oasis.specifiers.json;

import ingen.oasis.contacts.json.ContactJson;
import ingen.oasis.salesaccounts.json.SalesAccountJson;

import norian.json.JObject;

public class SpecifierJson {
	private final JObject json;
	
	private final String INFLUENCE_KEY = "influence";
	private final String INFLUENCE_CHECKED_KEY = "influenceChecked";
	private final String ROLE_KEY = "role";
	private final String REQUIRED_ROLE_KEY = "requiredRole";
	private final String NAME_KEY = "name";
	private final String ID_KEY = "id";
	private final String SALES_ACCOUNT_KEY = "salesAccount";
	private final String SALES_USER_KEY = "salesUser";
	private final String CONTACT_KEY = "contact";
	private final String SOLD_CITY_KEY = "soldCity";
	private final String SOLD_STATE_KEY = "soldState";
	private final String ALIAS_KEY = "alias";
	private final String DBID_KEY = "dbid";
	private final String FREEFORM_KEY = "freeform";
	
	public SpecifierJson(){
		this.json = new JObject();	
	}
	
	/**
	 * Keeps the given JObject itself, so later setters change the caller's object too.
	 */
	public SpecifierJson(JObject json){
		this.json = json;	
	}
	
	public void setInfluence(int influence){
		json.set(INFLUENCE_KEY, influence);
	}
	
	/**
	 * Read through getStringForKey, although setInfluence stores an int.
	 */
	public String getInfluence(){
		return json.getStringForKey(INFLUENCE_KEY);
	}
	
	public void setInfluenceChecked(boolean influenceChecked){
		json.set(INFLUENCE_CHECKED_KEY, influenceChecked);
	}
	
	/**
	 * Read as a string, although setInfluenceChecked stores a boolean.
	 */
	public String getInfluenceChecked(){
		return json.getStringForKey(INFLUENCE_CHECKED_KEY);
	}
	
	public void setRole(String role){
		json.set(ROLE_KEY, role);
	}
	
	public String getRole(){
		return json.getStringForKey(ROLE_KEY);
	}
	
	public void setRequiredRole(boolean role){
		json.set(REQUIRED_ROLE_KEY, role);
	}
	
	public boolean getRequiredRole(){
		return json.getBooleanForKey(REQUIRED_ROLE_KEY);
	}
	
	public void setName(String name){
		json.set(NAME_KEY, name);
	}
	
	public String getName(){
		return json.getStringForKey(NAME_KEY);
	}
	
	public void setID(String id){
		json.set(ID_KEY, id);
	}
	
	public String getID(){
		return json.getStringForKey(ID_KEY);
	}
	
	public void setSalesAccount(JObject salesAccount){
		json.set(SALES_ACCOUNT_KEY, salesAccount);
	}
	
	public SalesAccountJson getSalesAccount(){
		return new SalesAccountJson(json.getObjectForKey(SALES_ACCOUNT_KEY));
	}
	
	public void setSalesUser(JObject salesAccount){
		json.set(SALES_USER_KEY, salesAccount);
	}
	
	/**
	 * Stored under its own key but wrapped in the same SalesAccountJson type as the sales account.
	 */
	public SalesAccountJson getSalesUser(){
		return new SalesAccountJson(json.getObjectForKey(SALES_USER_KEY));
	}
	
	public void setContact(JObject contact){
		json.set(CONTACT_KEY, contact);
	}
	
	public ContactJson getContact(){
		return new ContactJson(json.getObjectForKey(CONTACT_KEY));
	}
	
	/**
	 * Builds a new JObject from the serialized text, and can throw while doing so.
	 */
	public JObject json() throws Exception{
		return new JObject(json.getJSON());
	}

	public void setSoldCity(String soldCity) {
		// Adds a trailing comma, so "Springfield" is stored as "Springfield,"; a null city is
		// stored as "null,".
		json.set(SOLD_CITY_KEY, soldCity + ",");
	}

	public void setSoldState(String soldState) {
		json.set(SOLD_STATE_KEY, soldState);
	}
	
	public void setAlias(String alias) {
		json.set(ALIAS_KEY, alias);
	}

	public void setDbid(String dbid) {
		json.set(DBID_KEY, dbid);
	}

	public String getDbid() {
		return json.getStringForKey(DBID_KEY);
	}
	
	public void setFreeform(boolean b){
		json.set(FREEFORM_KEY, b);
	}
	
	public boolean getFreeform() {
		return json.getBooleanForKey(FREEFORM_KEY);
	}
	
	/**
	 * Builds a placeholder specifier whose id is the given number as text and whose other fields
	 * are empty, zero or false. Sold city, sold state, alias and sales user stay unset.
	 */
	public void setAsDummy(int id){
		setID("" + id);
		setName("");
		setInfluence(0);
		setInfluenceChecked(false);
		setDbid("");
		setRole("");
		setRequiredRole(false);
		setFreeform(false);
		setSalesAccount(new JObject());
		// If building the dummy contact throws, the exception is dropped and the contact key is
		// left as it was.
		try {
			ContactJson jCon = new ContactJson(); 
			jCon.setAsDummy();
			setContact(jCon.json());
		}catch(Exception e){}
	}
}
