/*
 * Holds one customer's name, location, active flag and four last-used dates for a report row. The
 * constructor reads the customer by ID inside a transaction from the given context. If no customer
 * is found, isValid is false, the text fields stay Unknown and the customer counts as inactive.
 * The dates are filled later through setLastUsed.
 */
package ingen.oasis.reports.lastused;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.util.Date;

import norian.util.Internet;

public class LastUsedCustomer {
	private final boolean bValid;
	private final String strID;
	
	private String strName = "Unknown";
	private String strLocation = "Unknown";
	private boolean bActive = false;
	
	private Date dtLastQuoteSpecifier;
	private Date dtLastQuoteCustomer;
	private Date dtLastOrderSpecifier;
	private Date dtLastOrderCustomer;
	
	
	
	
	
	public LastUsedCustomer(UserContext context, String strID) throws Exception {
		this.strID = strID;
		
		try (UserContext contextTemp = context.startTransaction()) {
			CHSC_DISTRIBUTORS dboCustomer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(contextTemp, strID);
			
			if (dboCustomer != null) {
				strName = dboCustomer.getDistributorName();
				// Location joins the sold city and the ship state with a comma, so the two may
				// come from different addresses.
				strLocation = dboCustomer.getSoldCity() + ", " + dboCustomer.getShipState();
				bActive = dboCustomer.isActive();
				
				bValid = true;
			} else {
				bValid = false;
			}
		}
	}
	public String getURI() {
		// Uses a fixed 0 as the third part so the URI has the same three-part shape as a
		// contact's.
		return "customer:" + Internet.url_encode(strID) + ":" + 0;
	}
	
	public boolean isValid() {
		return bValid;
	}
	public String getName() {
		return strName;
	}
	public String getLocation() {
		return strLocation;
	}
	public String getID() {
		return strID;
	}
	public boolean isActive() {
		return bActive;
	}
	/**
	 * Returns null until setLastUsed stores a date for that type; an unhandled type throws.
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
