/*
 * Stores a phone call contact as keys of one JObject. The object is built by copying another
 * IPhoneCallContact, from separate field values, or by adopting a given JObject as is. Every
 * getter reads its key back from that object, and toJsonString serializes it. Both copying
 * constructors fill the description from the company value. A blank database id marks the contact
 * as anonymous.
 */
package ingen.oasis.conversations.model.phonecall;

import ingen.oasis.conversations.model.search.ISearchAbleWithMeta;

import norian.json.JObject;
import norian.util.NString;

public class ContactJson implements IPhoneCallContact, ISearchAbleWithMeta{
	
	private final JObject json;
	private final String NAME_KEY = "name"; 
	private final String EMAIL_KEY = "email";
	private final String PHONE_NUMBER_KEY = "phoneNumber";
	private final String COMPANY_KEY = "company"; 
	private String ID_KEY = "id";
	private String DBID_KEY = "dbid";
	private String DESCRIPTION_KEY = "description"; 
	private final String COMPANYID_KEY = "companyID"; 
	private final String COMPANYTYPE_KEY = "companyType"; 
	
	/**
	 * Copies every field, including both ids, from the source contact.
	 */
	public ContactJson(IPhoneCallContact contact){
		json = new JObject();
		setName(contact.getName());
		setEmail(contact.getEmail());
		setPhoneNumber(contact.getPhoneNumber());
		setCompany(contact.getCompany());
		// Description takes the source's company value, not a description of its own.
		setDescription(contact.getCompany());
		setId(contact.getId());
		setDbId(contact.getDbId());
		
		setCompanyID(contact.getCompanyID());
		setCompanyType(contact.getCompanyType());
	}
	
	/**
	 * Ids are left unset here; chain withIds to add them.
	 */
	public ContactJson(String name, String email, String phoneNumber, String company, 
			String companyID, String companyType){
		json = new JObject();
		setName(name);
		setEmail(email);
		setPhoneNumber(phoneNumber);
		setCompany(company);
		setDescription(company);
		setCompanyID(companyID);
		setCompanyType(companyType);
	}
	
	/**
	 * Keeps a reference to the given object without copying it, so later setters write into the
	 * caller's JObject.
	 */
	public ContactJson(JObject contact) {
		json = contact;
	}
	
	/**
	 * Sets both ids and returns this for chaining, for example new ContactJson(name, email, phone,
	 * company, companyID, companyType).withIds(5, dbId).
	 */
	public ContactJson withIds(int id, String dbId) {
		setDbId(dbId);
		setId(id);
		return this;
	}
	
	/**
	 * Anonymity depends only on the database id being blank, whatever the numeric id holds.
	 */
	@Override
	public boolean isAnonymous() {
		return NString.isBlank(getDbId());
	}

	@Override
	public String getDbId() {
		return json.getStringForKey(DBID_KEY);
	}

	@Override
	public int getId() {
		return json.getIntegerForKey(ID_KEY);
	}

	@Override
	public String getEmail() {
		return json.getStringForKey(EMAIL_KEY);
	}

	@Override
	public String getPhoneNumber() {
		return json.getStringForKey(PHONE_NUMBER_KEY);
	}

	@Override
	public String getName() {
		return json.getStringForKey(NAME_KEY);
	}

	@Override
	public String getCompany() {
		return json.getStringForKey(COMPANY_KEY);
	}
	
	public String toJsonString(){
		return json.getJSON();
	}
	
	
	private void setCompany(String company){
		json.set(COMPANY_KEY, company);
	}
	
	private void setPhoneNumber(String phoneNumber){
		json.set(PHONE_NUMBER_KEY, phoneNumber);
	}
	
	private void setEmail(String email){
		json.set(EMAIL_KEY, email);
	}
	
	public void setName(String name){
		json.set(NAME_KEY, name);
	}
	
	private void setId(int id) {
		json.set(ID_KEY, id);
	}

	private void setDbId(String dbId) {
		json.set(DBID_KEY, dbId);
	}
	
	private void setCompanyID(String strID) {
		json.set(COMPANYID_KEY, strID);
	}
	
	private void setCompanyType(String strType) {
		json.set(COMPANYTYPE_KEY, strType);
	}	
	
	public String getDescription() {
		return json.getStringForKey(DESCRIPTION_KEY);
	}
	
	/**
	 * Public, so callers can replace the description that the constructors derive from the
	 * company.
	 */
	public void setDescription(String description) {
		json.set(DESCRIPTION_KEY, description);
	}

	@Override
	public String getCompanyID() {
		return json.getStringForKey(COMPANYID_KEY);
	}

	@Override
	public String getCompanyType() {
		return json.getStringForKey(COMPANYTYPE_KEY);
	}
}
