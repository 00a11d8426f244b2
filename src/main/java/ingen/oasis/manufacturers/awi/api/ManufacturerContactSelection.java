/*
 * Returns the contacts of one manufacturer as JSON for a selection list. process takes the
 * manufacturer ID from the companyID query parameter and passes it to getContacts. getContacts
 * loads the manufacturer and wraps it with the user's assigned territory. It then turns each
 * contact wrapper into a JSON row under ContactList, with a rowcount. Failures inside getContacts
 * are logged and return whatever list was built so far, so only failures outside it give the error
 * response.
 */
package ingen.oasis.manufacturers.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.supervisor.dlg.business.ContactWrapper;
import ingen.oasis.supervisor.dlg.business.ManufacturerWrapper;
import ingen.oasis.supervisor.dlg.business.Wrapper;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;
import java.util.Vector;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ManufacturerContactSelection extends BaseAxiosApi
{
		private String CUST_ID_KEY = "companyID";

		@Override
		public JObject process(
			APIContext 					ctx, 
			IMonitor					mon,
			JObject						jResponse,
			JObject 					jRequest,
			MimeMessage 				mm
		) throws Exception
		{	
			try
			{
				String strCustomerID 	= getCustomerIDKey(ctx);
			
			return getContacts(ctx, strCustomerID);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log("Error getting customers........");
				Debug.getInstance().log(ex);
			}
			
			// Reached only when reading the parameter or building the reply threw. The caller's
			// response object is returned with an error key added.
			jResponse.set("error", "Error getting customers........");
			return jResponse; 
		}

		private JObject getContacts(APIContext ctx, String strManufacturerID) throws SQLException 
		{
			JObject			response = new JObject();
			JArray 			alContacts = new JArray();
			
		// A blank ID skips the lookup, so the reply is an empty ContactList with rowcount 0.
		if(!NString.isBlank(strManufacturerID))
		{
			try
			{
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), strManufacturerID);
			if (mfg != null)
			{
				ManufacturerWrapper cWrap = new ManufacturerWrapper(ctx.getUserContext(), mfg, ctx.getUserContext().getAssignedTerritoryID());

				Vector<Wrapper> contacts = cWrap.getContacts();
				if (contacts != null)
				{
					int 			nIndex = 0;
					for (Wrapper con : contacts)
					{
						ContactWrapper		contact = (ContactWrapper) con;
						JObject 				jContact = new JObject();
						CHSC_CONTACTS 		dbCont = (CHSC_CONTACTS) contact.getDBO(ctx.getUserContext());
			
						// A contact without a database row still adds an empty object to the list,
						// and index counts only filled rows. With three contacts where the second
						// has no row, the first and third get index 0 and 1, and rowcount is 3.
						if(dbCont != null)
						{
							jContact.set( ("ContactID"), dbCont.getContactID());
							jContact.set( ("ContactDBID"), dbCont.getDBID());
							jContact.set( ("Type"), "Contact");
							jContact.set( ("ContactName"), contact.getName());
							jContact.set( ("FullName"), dbCont.getFullName());
							jContact.set( ("Notes"), contact.getNotes());
							jContact.set( ("Role"), contact.getRole());
							jContact.set( ("Email"), dbCont.getEMail());
							jContact.set( ("CompanyName"), dbCont.getCompanyName());

								jContact.set( ("selected"), false);
								jContact.set( ("index"), nIndex++);
						}
							alContacts.add(jContact);
				
					}
				}
		}
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
			response.set(("ContactList"), alContacts); 
			response.set(("rowcount"), alContacts.getSize()); 
			return response; 
		}


		private String getCustomerIDKey(APIContext ctx) 
		{
			return getQueryParam(ctx, CUST_ID_KEY);
		}
}
