/*
 * Creates a contact from the contactData object of a request, together with up to four phone-style
 * records, and answers with the saved contact's fields. process unwraps the request and delegates
 * to updateSalesAccount, which fills and saves the contact, saves its phones through the contact
 * acting as phone factory, and then builds the response. Any exception ends in process, which logs
 * it and returns the incoming response with an error field instead.
 */
package ingen.oasis.contacts.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;

import istad.chs.contacts.CHSC_CONTACTS;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ContactQuickCreate extends BaseAxiosApi
{
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			JObject jData = getRequest(jRequest);

			// actual activity to perform
			JObject jCreate = jData.getObjectForKey("contactData");
			// On success the response is the new object built by updateSalesAccount, so anything
			// already set on jResponse is not returned.
			return updateSalesAccount(ctx, jCreate);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log("Error creating contact........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error creating contact........");
			return jResponse;
		}
	}

	public JObject updateSalesAccount(APIContext ctx, JObject jContact) throws SQLException, Exception
	{
		
		JObject jResponse = new JObject();
		boolean bCreated = false;
		// Without contactData the response holds only Created set to false.
		if (jContact != null)
		{
			// create the contact
			CHSC_CONTACTS contact = new CHSC_CONTACTS(ctx.getUserContext());
			contact.setTitle(jContact.getStringForKey("Title"));
			contact.setFirstName(jContact.getStringForKey("FirstName"));
			contact.setMiddleName(jContact.getStringForKey("MiddleName"));
			contact.setLastName(jContact.getStringForKey("LastName"));
			contact.setJobPosition(jContact.getStringForKey("Position"));
			contact.setDepartment(jContact.getStringForKey("Department"));
			// The three ID fields are set only when non-blank, so an empty value leaves that
			// setter uncalled.
			if (!NString.blank(jContact.getStringForKey("ManufacturerID")))
				contact.setManufacturerID(jContact.getStringForKey("ManufacturerID"));
			if (!NString.blank(jContact.getStringForKey("DistributorID")))
				contact.setDistributorID(jContact.getStringForKey("DistributorID"));
			if (!NString.blank(jContact.getStringForKey("RepresentativeID")))
				contact.setRepresentativeID(jContact.getStringForKey("RepresentativeID"));
			
			// collect the phone info ...
			ArrayList<IPhone> vPhones = new ArrayList<>();       
			IPhoneFactory factory = contact;
			// Each non-blank EMail, Phone, FAX or Mobile value becomes one phone record whose kind
			// is that key and whose extension is empty.
			if (!NString.blank(jContact.getStringForKey("EMail")))
			{
				IPhone phone = factory.newPhone();
				phone.setKind("EMail");
				phone.setPhoneNumber(jContact.getStringForKey("EMail"));
				phone.setExtension("");
				vPhones.add(phone);
			}
			if (!NString.blank(jContact.getStringForKey("Phone")))
			{
				IPhone phone = factory.newPhone();
				phone.setKind("Phone");
				phone.setPhoneNumber(jContact.getStringForKey("Phone"));
				phone.setExtension("");
				vPhones.add(phone);
			}
			if (!NString.blank(jContact.getStringForKey("FAX")))
			{
				IPhone phone = factory.newPhone();
				phone.setKind("FAX");
				phone.setPhoneNumber(jContact.getStringForKey("FAX"));
				phone.setExtension("");
				vPhones.add(phone);
			}
			if (!NString.blank(jContact.getStringForKey("Mobile")))
			{
				IPhone phone = factory.newPhone();
				phone.setKind("Mobile");
				phone.setPhoneNumber(jContact.getStringForKey("Mobile"));
				phone.setExtension("");
				vPhones.add(phone);
			}

			// save it
			contact.save(ctx.getConnection());

			// Multiple phone number save
			if (!vPhones.isEmpty())
			{
				factory.savePhones(ctx.getConnection(), vPhones);
			}

			// Created becomes true only after both saves returned; an exception skips the rest and
			// reaches the catch in process.
			bCreated = true;
			//=== add the contact data to the response
			JObject jContactData = new JObject();
			URICreator create = new URICreator(contact);

			jContactData.set("ContactID", contact.getContactID());
			jContactData.set("ContactDBID", contact.getDBID());
			// For DBID "D1" and contact ID 42 the serialized ID is "C:D1:42".
			jContactData.set("ContactSerializedId", getSerializedContactId(contact.getDBID(), contact.getContactID() + ""));
			jContactData.set("FirstName", contact.getFirstName());
			jContactData.set("LastName", contact.getLastName());
			jContactData.set("Department", contact.getDepartment());
			jContactData.set("Position", contact.getJobPosition());
			jContactData.set("Phone", contact.getPhoneNumber());
			jContactData.set("Mobile", contact.getMobile());
			jContactData.set("Ext", contact.getPhoneNumberExt());
			jContactData.set("FAX", contact.getFAX());
			jContactData.set("EMail", contact.getEMail());
			// The link is relative: a PageID query built from the contact by URICreator.
			jContactData.set("uri", "?PageID=" + create.getURI());
			jResponse.set("ContactData", jContactData);
		}
		jResponse.set("Created", bCreated);
		
		return jResponse;
	}
	
	public String getSerializedContactId(String strDBID, String nContactID) {
		return "C:"+strDBID+":"+nContactID;
	}
}
