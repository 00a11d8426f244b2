/*
 * Answers a request for a customer's contacts. The customer ID comes from the companyID query
 * parameter, the distributor is looked up, and each wrapped contact becomes a JSON object in a
 * ContactList array, returned with a rowcount. Errors inside the lookup are logged and yield an
 * empty or partial list; only an error escaping getContacts replaces the reply with an error field
 * set on jResponse.
 */
package ingen.oasis.customers.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.supervisor.dlg.business.ContactWrapper;
import ingen.oasis.supervisor.dlg.business.CustomerWrapper;
import ingen.oasis.supervisor.dlg.business.Wrapper;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;
import java.util.Vector;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * Lists the contacts of the customer given by the companyID query parameter.
 *
 */

public class CustomerContactSelection extends BaseAxiosApi
{
	private String CUST_ID_KEY = "companyID";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			String strCustomerID = getCustomerIDKey( ctx);
			// On success a fresh object is returned, not jResponse, so anything already set on
			// jResponse is not sent.
			return getContacts( ctx, strCustomerID );
		} catch( Exception ex )
		{
			Debug.getInstance().log("Error getting customers........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting customers........");
		}
		return jResponse;
	}
	
	private JObject getContacts( APIContext ctx, String strDistributorID ) throws SQLException
	{
		JObject		response = new JObject();
		JArray		alContacts = new JArray();
		
		// A blank or missing ID skips the lookup and returns an empty list with rowcount 0.
		if( !NString.blank( strDistributorID ))
		{
			try
			{
				CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strDistributorID);
				if( dist != null )
				{
					CustomerWrapper cWrap = new CustomerWrapper( ctx.getUserContext(), dist );
					Vector<Wrapper> contacts = cWrap.getContacts();
					if( contacts != null )
					{
						int nIndex = 0;
						for (Wrapper con : contacts)
						{
							// A wrapper of another type throws here; the catch below logs it and
							// the contacts built so far are still returned.
							ContactWrapper contact = (ContactWrapper)(Object)con;
							JObject jContact = new JObject();
							
							CHSC_CONTACTS dbCont = (CHSC_CONTACTS)contact.getDBO( ctx.getUserContext() );
							// index counts only contacts with a database record, but one without
							// is still appended as an empty object: for three contacts where the
							// second has none, the array has three entries with indexes 0 and 1.
							if( dbCont != null)
							{
								jContact.set("ContactID", dbCont.getContactID());
								jContact.set("ContactDBID", dbCont.getDBID());
								jContact.set("Type", "Contact" );
								jContact.set("ContactName", contact.getName());
								jContact.set("FullName", dbCont.getFullName() );
								jContact.set("Notes", contact.getNotes());
								jContact.set("Role", contact.getRole());
								jContact.set("Email", dbCont.getEMail());
								jContact.set("CompanyName", dbCont.getCompanyName());
								jContact.set("selected", false);
								jContact.set("index", nIndex);
								
								nIndex ++;
							}
							alContacts.add(jContact);
						}
					}
				}
			}catch( Exception ex )
			{
				Debug.getInstance().log(ex);
			}
		}
		response.set("ContactList", alContacts);
		// rowcount counts every appended entry, empty ones included.
		response.set("rowcount", alContacts.getSize() );
		
		return response;
	}
	
	private String getCustomerIDKey( APIContext ctx )
	{
		return getQueryParam(ctx, CUST_ID_KEY);
	}
}
