/*
 * Describes the contact on a phone call: identity, name, email, phone number, company details, and
 * whether the contact is anonymous.
 */
package ingen.oasis.conversations.model.phonecall;

public interface IPhoneCallContact {
	
	/**
	 * ContactJson answers true when its database id is blank.
	 */
	public boolean isAnonymous();
	public String getDbId();
	public int getId();
	public void setName(String name);
	public String getEmail();
	public String getPhoneNumber();
	public String getName();
	public String getCompany();
	public String getCompanyID();  
	public String getCompanyType();  

}
