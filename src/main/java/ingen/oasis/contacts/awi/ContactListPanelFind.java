/*
 * Runs the contact list panel's searches and keeps their results for the panel to read back.
 * refresh reads the search form's controls through the registry and picks a query by the search
 * command string. It stores the contacts found and a status message, then writes that message, in
 * quotes, back into the "Search:" control. didFind, hasData, getContent and getTableModel read the
 * stored array and message, so refresh must run before them. getTableModel also reuses the context
 * that refresh saved.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.contacts.ContactListPanel_TableModel;
import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.StringExtras;

import java.util.ArrayList;

import norian.util.DateUtil;
import norian.util.NString;

public class ContactListPanelFind {

	/**
	 * Saved by refresh and handed to the table model; null until the first refresh.
	 */
	UserContext 		context;
	/**
	 * Status message from the last search; getContent adds the result count to it.
	 */
	String strContent 	= "";
	/**
	 * Contacts from the last query; null until a query runs, and a command that runs no query
	 * leaves the previous array in place.
	 */
	CHSC_CONTACTS[]  cnts	;
	
	/**
	 * True once any query has stored an array, even an empty one.
	 */
	public boolean didFind		()		{	return cnts != null;	} 
	
	public boolean hasData		()		{	return cnts != null && cnts.length > 0;	} 
	
	public Object getTableModel	() throws Exception {
		return new ContactListPanel_TableModel(context, cnts);		
	}
	
	/**
	 * For example, with the message "Showing all contacts" and 12 results this returns "Showing
	 * all contacts (12)"; with no array or an empty one it appends "(nothing found)" directly to
	 * the message.
	 */
	public String getContent() 
	{		
		String str;
		
		if (this.hasData())
			str = strContent + " ("+cnts.length+")";
		else
			str = strContent + "(nothing found)";
		
		return str;
	}
	
	public void refresh (UserContext context, IControlRegistry cr, String strSearch) throws Exception 
	{
		
		this.context = context;
		
		// Each field is read twice: the str copy gets its wildcards rewritten for the query, while
		// the original copy keeps the typed text for the status message.
		String strFirst			= NString.trim(cr.getControlValueString("First"));
		String originalFirst	= NString.trim(cr.getControlValueString("First"));

		String strLast			= NString.trim(cr.getControlValueString("Last"));
		String originalLast		= NString.trim(cr.getControlValueString("Last"));
		
		String strCompany		= NString.trim(cr.getControlValueString("Company"));
		String originalCompany	= NString.trim(cr.getControlValueString("Company"));

		String strPhone			= NString.trim(cr.getControlValueString("Phone"));
		String originalPhone	= NString.trim(cr.getControlValueString("Phone"));

		String strEMail			= NString.trim(cr.getControlValueString("EMail"));
		String originalEmail	= NString.trim(cr.getControlValueString("EMail"));
		
		String strGroup			= NString.trim(cr.getControlValueString("Group"));
		NString.trim(cr.getControlValueString("Group"));
		
		// The choice "all" becomes null before it is passed to the group-based queries below.
		if (NString.equals(strGroup, "all"))
			strGroup = null;
		
		if (strSearch != null)
		{
			// The control is cleared before any query runs and is refilled with the quoted message
			// only at the end, so a query that throws leaves it empty.
			cr.setControlValue("Search:", "");
			
			switch (strSearch)
			{
			case "go":
				
				// When all five fields pass isBlankNULL, no query runs and cnts keeps the array
				// from the previous refresh.
				if (StringExtras.isBlankNULL(strFirst) && 
					StringExtras.isBlankNULL(strLast) && 
					StringExtras.isBlankNULL(strCompany) && 
					StringExtras.isBlankNULL(strPhone) && 
					StringExtras.isBlankNULL(strEMail)
				) {
				}
				else
				{
					// Each user wildcard * becomes SQL %, and each non-empty field gets a trailing
					// % so it matches as a prefix: "Sm*th" becomes "Sm%th%", while an empty field
					// stays empty.
					strFirst = strFirst.replace('*',  '%');
					if (strFirst.length()>0) strFirst = strFirst + '%';

					strLast = strLast.replace('*',  '%');
					if (strLast.length()>0) strLast = strLast + '%';

					strCompany = strCompany.replace('*',  '%');
					if (strCompany.length()>0) strCompany = strCompany + '%';

					strPhone = strPhone.replace('*',  '%');
					if (strPhone.length()>0) strPhone = strPhone + '%';

					strEMail = strEMail.replace('*',  '%');
					if (strEMail.length()>0) strEMail = strEMail + '%';

					cnts = CHSC_CONTACTS_Factory.getInstance().getContacts(context, strFirst, strLast, strCompany, strPhone, strEMail);
				}

				// Joins the typed values of the non-empty fields with " and " in a fixed order:
				// First "Ann" and Company "Ac*" give "Ann and Ac*".
				String strReturn = "";
				if (strFirst.length()>0) strReturn = strReturn + originalFirst;
				if (strLast.length()>0) {
					if (StringExtras.isBlankNULL(strReturn)) strReturn = strReturn + originalLast;
					else	strReturn = strReturn + " and " + originalLast;
				}
				if (strCompany.length()>0) {
					if (StringExtras.isBlankNULL(strReturn)) strReturn = strReturn + originalCompany;
					else	strReturn = strReturn + " and " + originalCompany;
				}
				if (strPhone.length()>0) {
					if (StringExtras.isBlankNULL(strReturn)) strReturn = strReturn + originalPhone;
					else	strReturn = strReturn + " and " + originalPhone;
				}
				if (strEMail.length()>0) {
					if (StringExtras.isBlankNULL(strReturn)) strReturn = strReturn + originalEmail;
					else	strReturn = strReturn + " and " + originalEmail;
				}

				// Reads cnts, which may be left over from an earlier search when this one ran no
				// query.
				if (cnts == null || cnts.length == 0) {
					strContent = "No results for " + strReturn;
				} else {
					strContent = "Showing results for " + strReturn;
				}
				break;
			case "Show All":
				
				// These group-based factory calls take the Group control's value, and the length
				// checks after them treat the result as a non-null array.
				cnts = CHSC_CONTACTS_Factory.getInstance().getGroup(context, strGroup);
				if (cnts.length > 0)
					strContent = "Showing all contacts";
				else
					strContent = "No contacts";
				break;
				
			case "Prospects":
				{
					cnts = CHSC_CONTACTS_Factory.getInstance().getProspectsC(context, strGroup);
					if (cnts.length > 0)
						strContent = "Showing all Prospects";
					else
						strContent = "No Prospects found";
				}
				break;
				
			case "Customers":
				{
					cnts = CHSC_CONTACTS_Factory.getInstance().getCustomerContactsC(context, strGroup);
					if (cnts.length > 0)
						strContent = "Showing all Customer Contacts";
					else
						strContent = "No Customer Contacts found";
				}
				break;
				
			case "Representatives":
				{
					cnts = CHSC_CONTACTS_Factory.getInstance().getRepresentativeContactsC(context, strGroup);
					if (cnts.length > 0)
						strContent = "Showing all Representative Contacts";
					else
						strContent = "No Representative Contacts found";
				}
				break;
				
			case "Manufacturers":
				{
					cnts = CHSC_CONTACTS_Factory.getInstance().getManufacturerContactsC(context, strGroup);
					if (cnts.length > 0)
						strContent = "Showing all Manufacturer Contacts";
					else
						strContent = "No Manufacturer Contacts found";
				}
				break;
				
			case "Manufacturer CSRs":
				{
					ArrayList<CHSC_CONTACTS> alCSRs = new ArrayList<>();
					// Gathers each manufacturer's CSR contact by its DBID and ID pair. Lookups
					// that return null are skipped, and a contact named by two manufacturers is
					// added twice.
					CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturersWithCSRContact(context);
					
					for (CHSC_MANUFACTURERS mfg : mfgs)
					{
						CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, mfg.getCSRContactDBID(), mfg.getCSRContactID());
						if (contact != null)
							alCSRs.add(contact);
					}
					
					cnts = alCSRs.toArray(new CHSC_CONTACTS[0]);
					
					if (cnts.length > 0)
						strContent = "Showing all Manufacturer CSRs";
					else
						strContent = "No Manufacturer CSRs found";
				}
				break;
				
			case "Manufacturer Quoters":
				{
					ArrayList<CHSC_CONTACTS> alQuoters = new ArrayList<>();
					// Same pattern as the CSR case, but using each manufacturer's quoter contact.
					CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturersWithQuoterContact(context);
					
					for (CHSC_MANUFACTURERS mfg : mfgs)
					{
						CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, mfg.getQuoterContactDBID(), mfg.getQuoterContactID());
						if (contact != null)
							alQuoters.add(contact);
					}
					
					cnts = alQuoters.toArray(new CHSC_CONTACTS[0]);
					
					if (cnts.length > 0)
						strContent = "Showing all Manufacturer Quoters";
					else
						strContent = "No Manufacturer Quoters found";
				}
				break;
				
			case "Manufacturer Accounting":
				{
					ArrayList<CHSC_CONTACTS> alAccounting = new ArrayList<>();
					CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturersWithAccountingContact(context);
					
					for (CHSC_MANUFACTURERS mfg : mfgs)
					{
						CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, mfg.getAccountingContactDBID(), mfg.getAccountingContactID());
						if (contact != null)
							alAccounting.add(contact);
					}
					
					cnts = alAccounting.toArray(new CHSC_CONTACTS[0]);
					
					if (cnts.length > 0)
						strContent = "Showing all Manufacturer Accounting contacts";
					else
						strContent = "No Manufacturer Accounting contacts found";
				}
				break;
				
			case "Manufacturer RMAs":
				{
					ArrayList<CHSC_CONTACTS> alRMAs = new ArrayList<>();
					CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturersWithRMAContact(context);
					
					for (CHSC_MANUFACTURERS mfg : mfgs)
					{
						CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, mfg.getRMAContactDBID(), mfg.getRMAContactID());
						if (contact != null)
							alRMAs.add(contact);
					}
					
					cnts = alRMAs.toArray(new CHSC_CONTACTS[0]);
					
					if (cnts.length > 0)
						strContent = "Showing all Manufacturer RMA contacts";
					else
						strContent = "No Manufacturer RMA contacts found";
				}
				break;
				
			case "Active WWW":
				
				// True selects the logins reported as active; the "Inactive WWW" case below passes
				// false.
				cnts = CHSC_CONTACTS_Factory.getInstance().getContactsWithLogin(context, null, true);
				if (cnts.length > 0)
					strContent = "Showing all Active Web Logins";
				else
					strContent = "No Active Web Logins found";				
				break;
				
			case "Inactive WWW":
				
				cnts = CHSC_CONTACTS_Factory.getInstance().getContactsWithLogin(context, null, false);
				if (cnts.length > 0)
					strContent = "Showing all Inactive Web Logins";
				else
					strContent = "No Inactive Web Logins found";				
				break;
				
			case "Today":
				
				// The day, week and month ranges are all built from the database time rather than
				// the local clock, each giving a start and an end bound.
				cnts = CHSC_CONTACTS_Factory.getInstance().getContactsByLastUpdateDate(context, DateUtil.getStartOfDay(context.getDBTime()), DateUtil.getEndOfDay(context.getDBTime()));
				if (cnts.length > 0)
					strContent = "Showing all contacts today";
				else
					strContent = "No contacts today";				
				break;
				
			case "This Week":
				
				cnts = CHSC_CONTACTS_Factory.getInstance().getContactsByLastUpdateDate(context, DateUtil.getStartOfWeek(context.getDBTime()), DateUtil.getEndOfWeek(context.getDBTime()));
				if (cnts.length > 0)
					strContent = "Showing all contacts this week";
				else
					strContent = "No contacts this week";				
				break;
				
			case "This Month":
				
				cnts = CHSC_CONTACTS_Factory.getInstance().getContactsByLastUpdateDate(context, DateUtil.getMonthStart(context.getDBTime()), DateUtil.getMonthEnd(context.getDBTime()));
				if (cnts.length > 0)
					strContent = "Showing all contacts this month";
				else
					strContent = "No contacts this month";				
				break;
				
			default:
				// An unknown command only sets this message and leaves cnts as it was.
				strContent = "<none>";
			}
			
			//	surround with quotes so we can better tell the empty
			cr.setControlValue("Search:", "\"" + strContent + "\"");
		}
		else
			cr.setControlValue("Search:", "\"Nothing to Search\"");
	}
}
