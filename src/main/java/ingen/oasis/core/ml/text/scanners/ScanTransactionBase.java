/*
 * Helpers for scanner tasks that append labelled names to a StringBuilder of searchable text. Each
 * helper looks up a record by ID and appends only when the lookup returns non-null, ending with
 * the caller's separator, so a missing record leaves the text unchanged. Subclasses supply run()
 * and call these while building their text.
 */
package ingen.oasis.core.ml.text.scanners;

import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.supervisor.CHSC_USERS;

import norian.util.NString;

public abstract class ScanTransactionBase implements Runnable {
	/**
	 * Appends "Manufacturer <name>" and strSpace; the method is package-private, unlike the other
	 * helpers.
	 */
	void addManufacturer(UserContext context, StringBuilder sb, String strManufacturerID, String strSpace) throws Exception {
		String strManufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, 
			strManufacturerID);
		if (strManufacturer != null) {
			sb.append("Manufacturer ");
			sb.append(strManufacturer);
			sb.append(strSpace);
		}		
	}
	
	/**
	 * A blank role skips the distributor lookup entirely. Otherwise the method writes "<role>
	 * <distributor>" and strSpace.
	 */
	protected void addCustomer(UserContext context, StringBuilder sb, String strRole, String strDistributorID, 
			String strSpace) throws Exception {
		if (!NString.isBlank(strRole)) {
			String strCustomer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, 
				strDistributorID);
			if (strCustomer != null) {
				sb.append(strRole);
				sb.append(" ");
				sb.append(strCustomer);
				sb.append(strSpace);
			}
		}		
	}
	
	/**
	 * Unlike addCustomer, this method does not check the role, so a blank role still yields a
	 * space before the user's full name.
	 */
	protected void addUser(UserContext context, StringBuilder sb, String strRole, String strUserID, 
			String strSpace) throws Exception {
		CHSC_USERS user = CHSC_USERS.getUser(context, strUserID);
		if (user != null) {
			sb.append(strRole);
			sb.append(" ");
			sb.append(user.getFullName());
			sb.append(strSpace);
		}
	}
	
	/**
	 * The line starts with the opportunity ID; for example, opportunity 42 gives "42
	 * representative <company>" followed by strSpace.
	 */
	protected void addRepresentative(UserContext context, StringBuilder sb, IAssignedRepresentative rep, 
			String strSpace) throws Exception {
		CHSC_REPRESENTATIVES r = CHSC_REPRESENTATIVES_Factory.getInstance().
				getRepresentative(context, rep.getRepresentativeID());
		if (r != null) {
			sb.append(rep.getOpportunityID() + " representative " + r.getCompanyName());
			sb.append(strSpace);
		}
	}
	
	/**
	 * A null cwr or a blank role appends nothing. When every lookup succeeds, the output is
	 * "<role> <distributor> (<contact>)  Salesperson <user>" and then strSpace. A contact ID of 0
	 * or less skips the contact lookup.
	 */
	protected void addCustomer(UserContext context, StringBuilder sb, ICustomerWithRole cwr, 
			String strSpace) throws Exception {
		if (cwr != null && !NString.isBlank(cwr.getRole())) {
			String strCustomer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context,
					cwr.getDistributorID());
			if (strCustomer != null) {
				sb.append(cwr.getRole());
				sb.append(" ");
				sb.append(strCustomer);
				if (cwr.getContactID() > 0) {
					CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, 
						cwr.getContactDBID(),
						cwr.getContactID());
					if (cnt != null) {
						sb.append(" (");
						sb.append(cnt.getFullName());
						sb.append(") ");
					}
				}
				CHSC_USERS user = CHSC_USERS.getUser(context, cwr.getSalesUserID());
				if (user != null) {
					sb.append(" Salesperson ");
					sb.append(user.getFullName());
				}
				// The separator is added whenever the distributor was found, even if the contact
				// and sales user are both missing.
				sb.append(strSpace);
			}
		}		
	}
	
}
