/*
 * Holds one contact's display details and four last-used dates for a report row. The constructor
 * loads the name, email and customer name inside a transaction started from the given context. If
 * no contact is found, isValid is false and the text fields keep Unknown. The dates start null and
 * are filled in afterwards through setLastUsed, keyed by LastUsedType.
 */
package ingen.oasis.reports.lastused;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.util.Date;

import norian.util.Internet;

public class LastUsedContact {
	private final boolean bValid;
	private final String strDBID;
	private final int nContactID;
	
	private String strFirtsName = "Unknown";
	private String strLastName ="Unknown";
	private String strEmail = "Unknown";
	private String strCustomer = "Unknown";
	
	private Date dtLastQuoteSpecifier;
	private Date dtLastQuoteCustomer;
	private Date dtLastOrderSpecifier;
	private Date dtLastOrderCustomer;
	
	
	
	
	
	public LastUsedContact(UserContext context, String strDBID, int nContactID) throws Exception {
		this.strDBID = strDBID;
		this.nContactID = nContactID;
		
		// try-with-resources closes the transaction whether the lookups succeed or throw.
		try (UserContext contextTemp = context.startTransaction()) {
			CHSC_CONTACTS dboContact = CHSC_CONTACTS_Factory.getInstance().getContact(contextTemp, strDBID, nContactID);
			
			if (dboContact != null) {
				this.strFirtsName = dboContact.getFirstName();
				this.strLastName = dboContact.getLastName();
				this.strEmail = dboContact.getEMail();
				
				CHSC_DISTRIBUTORS dboCustomer = dboContact.getDistributor(contextTemp);
				
				if (dboCustomer != null) {
					strCustomer = dboCustomer.getDistributorName();
				} else {
					// Unassigned separates a found contact with no customer from a contact that
					// was not found, which keeps Unknown.
					strCustomer = "Unassigned";
				}
				
				// bValid is final, so each branch must assign it exactly once.
				bValid = true;
			} else {
				bValid = false;
			}
		}
	}
	public String getDBID() {
		return strDBID;
	}
	public int getContactID() {
		return nContactID;
	}
	/**
	 * Forms contact, the URL-encoded DBID and the numeric ID, joined by colons;
	 * LastUsedTableModel.getURI returns it per row.
	 */
	public String getURI() {
		return "contact:" + Internet.url_encode(strDBID) + ":" + nContactID;
	}
	
	public boolean isValid() {
		return bValid;
	}
	public String getEmail() {
		return strEmail;
	}
	public String getFirstName() {
		return strFirtsName;
	}
	public String getLastName() {
		return strLastName;
	}
	public String getCustomer() {
		return strCustomer;
	}
	/**
	 * Returns null for a type whose date was never set; a type with no case here throws.
	 */
	public Date getLastUsed(LastUsedType type) throws Exception {
		switch (type) {
			case QUOTE_SPECIFIER: return dtLastQuoteSpecifier;
			case QUOTE_CUSTOMER: return dtLastQuoteCustomer;
			case ORDER_SPECIFIER: return dtLastOrderSpecifier;
			case ORDER_CUSTOMER: return dtLastOrderCustomer;
			default: 
				throw new Exception(type.toString() + " not set up properly");
		}
	}
	public void setLastUsed(LastUsedType type, Date dt) throws Exception {
		switch (type) {
			case QUOTE_SPECIFIER: dtLastQuoteSpecifier = dt; break;
			case QUOTE_CUSTOMER: dtLastQuoteCustomer = dt; break;
			case ORDER_SPECIFIER: dtLastOrderSpecifier = dt;  break;
			case ORDER_CUSTOMER: dtLastOrderCustomer = dt;  break;
			default: 
				throw new Exception(type.toString() + " not set up properly");
		}
	}
}
