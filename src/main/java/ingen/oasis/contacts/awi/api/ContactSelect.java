/*
 * Searches contacts for an API call and returns them as a ContactList with a count. process reads
 * six query parameters and passes them to getContacts, which picks either a free-text search or a
 * field-by-field search, then turns each contact into a JSON object enriched with its distributor
 * and manufacturer names. Errors inside getContacts are logged and the contacts gathered so far
 * are still returned; errors before that reach process, which returns the incoming response with
 * an error field.
 */
package ingen.oasis.contacts.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ContactSelect extends BaseAxiosApi
{
	/**
	 * Query parameter names read by the getters at the end of the class.
	 */
	private String FIRST_KEY = "firstName";
	private String LAST_KEY = "lastName";
	private String PHONE_KEY = "phoneNumber";
	private String EMAIL_KEY = "email";
	private String SEARCH_KEY = "searchtext";
	private String COMPANY_KEY = "company";
	
	boolean bBlankRole = false;
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			// Search key - free text search over active contacts
			String strSearch = getSearchKey(ctx);
			// FirstName key - If client want to search user by first name - Only used if searchtext is blank
			String strFirstName = getFirstNameKey(ctx);
			// LastName key - If client want to search user by last name - Only used if searchtext is blank
			String strLastName = getLastNameKey(ctx);
			// PhoneNumber key - If client want to search user by phone number - Only used if searchtext is blank
			String strPhoneNumber = getPhoneNumberKey(ctx);
			// Email key - If client want to search user by email - Only used if searchtext is blank
			String strEmail = getEmailKey(ctx);
			// Company key - If client want to search user by Company (Account)
			String strCompany = getCompany(ctx);
			
			return getContacts(ctx, strSearch, strCompany, strFirstName, strLastName, strPhoneNumber, strEmail);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log("Error getting customers........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting customers........");
			return jResponse;
		}
	}
	
	private JObject getContacts(APIContext ctx, String strSearch, String strCompany, String strFirst, String strLast, String strPhone, String strEmail) throws SQLException
	{
		JObject response = new JObject();
		JArray jContacts = new JArray();
		// SearchType is reported as "Find" for both search modes.
		String strSearchType = "Find";
		
		try 
		{
			CHSC_CONTACTS[] cnts = null;
			// A non-blank searchtext wins: it is matched against active contacts within the given
			// company and the user's assigned territory, and the first name, last name, phone and
			// email parameters are ignored.
			if (!NString.isBlank(strSearch))
			{
				cnts = CHSC_CONTACTS_Factory.getInstance().getSimilarActiveContacts(ctx.getUserContext(), strSearch, strCompany, ctx.getUserContext().getAssignedTerritoryID());
			}
			else
			{
				cnts = CHSC_CONTACTS_Factory.getInstance().getContacts(ctx.getUserContext(), strFirst, strLast, strCompany, strPhone, strEmail);
			}
			if (cnts != null)
			{
				// nIndex counts only non-null contacts, so indexes stay contiguous: for [a, null,
				// b], a gets 0 and b gets 1.
				int nIndex = 0;
				for (CHSC_CONTACTS cont : cnts)
				{
					if (cont != null)
					{
						JObject contact = new JObject();
						URICreator create = new URICreator(cont);

						contact.set("ContactID", cont.getContactID());
						contact.set("ContactDBID", cont.getDBID());
						contact.set("ContactName", cont.getFullName());
						contact.set("FirstName", cont.getFirstName());
						contact.set("LastName", cont.getLastName());
						contact.set("PhoneNumber", cont.getPhoneNumber());
						contact.set("Company", cont.getCompanyName());
						contact.set("Department", cont.getDepartment());
						contact.set("Position", cont.getJobPosition());
						contact.set("Mobile", cont.getMobile());
						contact.set("Ext", cont.getPhoneNumberExt());
						contact.set("FAX", cont.getFAX());
						contact.set("EMail", cont.getEMail());
						// Phone repeats the PhoneNumber value under a second key.
						contact.set("Phone", cont.getPhoneNumber());
						contact.set("uri", "?PageID=" + create.getURI());
						contact.set("Type", "Contact");
						
						// get the distro...
						String strDistributorID = cont.getDistributorID();
						// The distributor name is looked up only for a non-blank ID and stays
						// empty when the ID is blank or no distributor is found; CustomerID
						// carries the raw ID either way.
						String strCustomerName = "";
						if (!NString.isBlank(strDistributorID))
						{
							CHSC_DISTRIBUTORS dist = cont.getDistributor(ctx.getUserContext());
							if (dist != null)
								strCustomerName = dist.getDistributorName();
						}
						contact.set("CustomerID", strDistributorID);
						contact.set("DistributorName", strCustomerName);
						
						// get manufacturer
						String strManufacturerID = cont.getManufacturerID();
						// Manufacturer fields follow the same rule as the distributor fields.
						String strManufacturerName = "";
						if (!NString.isBlank(strManufacturerID))
						{
							CHSC_MANUFACTURERS mfg = cont.getManufacturer(ctx.getUserContext());
							if (mfg != null)
								strManufacturerName = mfg.getManufacturerName();
						}
						contact.set("ManufacturerID", strManufacturerID);
						contact.set("ManufacturerName", strManufacturerName);
						
						// Every row starts unselected, with its position in the list as index.
						contact.set("selected", false);
						contact.set("index", nIndex);
						jContacts.add(contact);
						nIndex++;
					}
				}
			}
		} 
		catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		response.set("ContactList", jContacts);
		response.set("SearchType", strSearchType);
		// rowcount equals the number of contacts added, so it is 0 when the search failed or found
		// nothing.
		response.set("rowcount", jContacts.getSize());
		
		return response;
	}

	/**
	 * Each getter returns the value of one query parameter, as given by getQueryParam.
	 */
	private String getFirstNameKey(APIContext ctx)
	{
		return getQueryParam(ctx, FIRST_KEY);
	}

	private String getLastNameKey(APIContext ctx)
	{
		return getQueryParam(ctx, LAST_KEY);
	}

	private String getPhoneNumberKey(APIContext ctx)
	{
		return getQueryParam(ctx, PHONE_KEY);
	}

	private String getEmailKey(APIContext ctx)
	{
		return getQueryParam(ctx, EMAIL_KEY);
	}

	private String getSearchKey(APIContext ctx)
	{
		return getQueryParam(ctx, SEARCH_KEY);
	}

	private String getCompany(APIContext ctx)
	{
		return getQueryParam(ctx, COMPANY_KEY);
	}
}
