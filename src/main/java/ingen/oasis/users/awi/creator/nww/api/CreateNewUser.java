/*
 * Creates a user from a JSON payload with five sections: general, contact, security, workgroup and
 * notes. This is the shape DefaultUserCreation hands out as a blank form. process takes
 * "createData" from the request and passes it to createNewUser. That method rejects a user ID that
 * already exists, fills a new user record, and calls addToken on the connection for the user type
 * and each security section. It also gathers phone and workgroup-access rows in memory. The user
 * is saved first, then the access rows, phones and any commission account, and the reply carries a
 * Created flag and a page link. getSecurityValues and getBits turn a section's checkbox flags into
 * the mode string stored in each token.
 */
package ingen.oasis.users.awi.creator.nww.api;

import ingen.oasis.core.session.UserSecurity;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;

import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USERTERRITORYACCESS;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class CreateNewUser extends BaseAxiosApi
{
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			JObject jData = getRequest(jRequest);
			JObject jCreate = jData.getObjectForKey("createData");
			return createNewUser(ctx, jCreate);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log("Error creating user........");
			Debug.getInstance().log(ex);
			
			jResponse.set("error","Error creating user........");
		}
		
		return jResponse;
	}
	
	public JObject createNewUser(APIContext ctx, JObject jCreate) throws SQLException, Exception
	{
		JObject jResponse = new JObject(); 
		
		JObject jGeneralData = jCreate.getObjectForKey("GeneralData");
		JObject jContactData = jCreate.getObjectForKey("ContactData");
		JObject jSecurity = jCreate.getObjectForKey("SecurityData");
		JObject jWorkgroup = jCreate.getObjectForKey("WorkgroupData");
		JObject jNotes = jCreate.getObjectForKey("NotesData");
		
		boolean bCreated = false;
		String strUserURL = "";
		
		// Duplicate check: if a user with this ID already exists, creation stops here before any
		// token or row is written.
		CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), jGeneralData.getStringForKey("UserID"));
		
		if (user != null)
		{
			throw new Exception("UserID already exists"); 
		}
		
		user = new CHSC_USERS(ctx.getUserContext());
	
		user.setUserID(jGeneralData.getStringForKey("UserID"));
		// deleteTokens runs after the ID is set and before every addToken call below, so the
		// tokens written for this ID start from an empty set.
		user.deleteTokens(ctx.getConnection());
		user.setFirstName(jGeneralData.getStringForKey("FirstName"));
		user.setMiddleName(jGeneralData.getStringForKey("MiddleName"));
		user.setLastName(jGeneralData.getStringForKey("LastName"));
		user.setInitials(jGeneralData.getStringForKey("Initials"));
		user.setCSR(jGeneralData.getStringForKey("CSR"));
		user.setQuoter(jGeneralData.getStringForKey("Quoter"));
		user.setNoPassword(jGeneralData.getStringForKey("NoPassword"));
		user.setOutsideSales(jGeneralData.getStringForKey("Sales"));
		
		// Two flags collapse into one code. EmailReminders "Y" with AutoAcknowledge "Y" gives "Y",
		// reminders alone gives "K", and anything else gives "N". AutoAcknowledge has no effect
		// when reminders are off.
		if(NString.equals(jGeneralData.getStringForKey("EmailReminders"), "Y"))
		{
			if(NString.equals(jGeneralData.getStringForKey("AutoAcknowledge"), "Y"))
			{
				user.setEMailReminders("Y");
			}
			else
			{
				user.setEMailReminders("K");
			}
		}
		else
		{
			user.setEMailReminders("N");
		}
		
		user.setTerritoryID(jGeneralData.getStringForKey("WorkgroupID"));
		user.setPassword(jGeneralData.getStringForKey("Password"));
		user.setActive(jGeneralData.getStringForKey("Active"));
		user.setQuoterPercentOfCommission(jGeneralData.getBigDecimalForKey("QuotePercent"));
		
		// Maps the form's label to the stored USER TYPE token, and any unlisted label falls back
		// to LEGACY. A missing UserType makes the string switch throw, which process reports as an
		// error.
		switch (jGeneralData.getStringForKey("UserType"))
		{
			case "Legacy Only":
				user.addToken(ctx.getConnection(),"USER TYPE","LEGACY");
				break;
			case "O4 Only":
				user.addToken(ctx.getConnection(),"USER TYPE","O4 ONLY");
				break;
			case "Hybrid (O4 / Legacy)":
				user.addToken(ctx.getConnection(),"USER TYPE","HYBRID");
				break;
			case "API Access":
				user.addToken(ctx.getConnection(),"USER TYPE","API");
				break;
			case "OASIS Service":
				user.addToken(ctx.getConnection(),"USER TYPE","SERVICES");
				break;
			 default:
				user.addToken(ctx.getConnection(),"USER TYPE","LEGACY");
				break;	
		}
		
		CHSC_ACCOUNT acct = null;

		if(acct == null)
      {
			// Looks for an existing account whose ID equals the new user ID, so a leftover account
			// with that ID is reused and updated below.
			acct = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(ctx.getUserContext(), user.getUserID());
      }
      
		user.setAccountID(jGeneralData.getStringForKey("CommAccount"));
      
		// A new account is made only when no account was found, no CommAccount was chosen and the
		// user is outside sales. Both the account and the user then take the user ID as the
		// account ID.
		if(acct == null && NString.blank(user.getAccountID()) && user.isOutsideSales())
      {
			acct = CHSC_ACCOUNT_Factory.getInstance().newCHSC_ACCOUNT();
        	acct.setAccountID(user.getUserID());
			user.setAccountID(user.getUserID());
      }
      
	  	// The three percentages are copied onto whichever account was found or created.
	  	if(acct != null)
      {
			acct.setPercentOfCommission(jGeneralData.getBigDecimalForKey("PercentCommission"));
			acct.setPercentOfMargin(jGeneralData.getBigDecimalForKey("PercentMargin"));
			acct.setPercentOfOverage(jGeneralData.getBigDecimalForKey("PercentOverage"));
      }

		
		JObject jHomeAddress = jContactData.getObjectForKey("HomeAddress");
		
		user.setHomeLine1(jHomeAddress.getStringForKey("Line1"));
		user.setHomeLine2(jHomeAddress.getStringForKey("Line2"));
		user.setHomeCity(jHomeAddress.getStringForKey("City"));
		user.setHomeState(jHomeAddress.getStringForKey("State"));
		user.setHomeZip(jHomeAddress.getStringForKey("Zip"));
		user.setHomeCountry(jHomeAddress.getStringForKey("Country"));
	
		
		
		// Phones are built through the user acting as an IPhoneFactory. They are only collected
		// here and saved after the user itself.
		JArray jPhoneTypes = jContactData.getArrayForKey("PhoneTypes");
		
		IPhoneFactory factory = (IPhoneFactory) user;
		
		ArrayList<IPhone> vPhones = new ArrayList();
		
		for (int nPhone = 0; nPhone < jPhoneTypes.getSize(); nPhone++)
		{
			JObject jPhone = jPhoneTypes.getObject(nPhone);
		
			IPhone phone = factory.newPhone();
			
			phone.setKind(jPhone.getStringForKey("ID"));
			phone.setPhoneNumber(jPhone.getStringForKey("Phone"));
			phone.setExtension(jPhone.getStringForKey("Ext"));
			
			vPhones.add(phone);
		}
		
		// Each line stores one token, keyed by UserSecurity.getApplication of a flag value, whose
		// value is the mode built from that section's checkboxes. A section name missing from
		// SecurityValues gives a null value.
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(1),getSecurityValues("OASIS", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(2),getSecurityValues("Workgroup", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(4),getSecurityValues("Users", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(8),getSecurityValues("Software", jSecurity));
		
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(16),getSecurityValues("Attachments", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(32),getSecurityValues("Contacts", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(64),getSecurityValues("Manufacturers", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(128),getSecurityValues("Customers", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(256),getSecurityValues("Projects", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(512),getSecurityValues("Quotes", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(1024),getSecurityValues("Submittals", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(2048),getSecurityValues("PLU", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(8192),getSecurityValues("Orders", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(16384),getSecurityValues("Payments", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(1048576),getSecurityValues("Invoices", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(2097152),getSecurityValues("Sales Accounts", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(32768),getSecurityValues("Shipments", jSecurity));
		
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(65536),getSecurityValues("Reports", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(131072),getSecurityValues("Inventory", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(262144),getSecurityValues("Calendar", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(524288),getSecurityValues("WWW", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(8388608),getSecurityValues("InBox", jSecurity));
		user.addToken(ctx.getConnection(),UserSecurity.getApplication(4194304),getSecurityValues("Samples", jSecurity));
		
		// Only entries with Selected true become access rows. Each one looks up the territory by
		// its ID and copies the territory ID and the user ID onto the row.
		JArray jWorkgroupAccess = jWorkgroup.getArrayForKey("WorkgroupAccess");
		ArrayList<CHSC_USERTERRITORYACCESS> alAccess = new ArrayList();
		
		for (int nWork = 0; nWork < jWorkgroupAccess.getSize(); nWork++)
		{
			JObject jWork = jWorkgroupAccess.getObject(nWork);
			
			if (jWork.getBooleanForKey("Selected") == true)
			{
				CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(ctx.getUserContext(),jWork.getStringForKey("ID"));
				
				CHSC_USERTERRITORYACCESS access = new CHSC_USERTERRITORYACCESS();
				
				access.setUserID(user.getUserID());
				access.setTerritoryID(trty.getTerritoryID());
				alAccess.add(access);
			}
		}
		
		user.setInternalNotes(jNotes.getStringForKey("InternalNotes"));
		
		if (user != null)
		{
			// The termination date is cleared and the user is saved before the access rows, phones
			// and account, all of which carry its user ID.
			user.setTerminationDate(null);
			user.save(ctx.getConnection());
			
			if(alAccess.isEmpty() == false)
			{
				Iterator<CHSC_USERTERRITORYACCESS> it = alAccess.iterator();
				
				while(it.hasNext())
				{
					CHSC_USERTERRITORYACCESS access = it.next();
					
					access.save(ctx.getConnection());
				}
			}
			
			if(vPhones.isEmpty() == false)
			{
				factory.savePhones(ctx.getConnection(), vPhones);
			}
			
			// Before any save, the account takes the user's ID and full name as its ID and
			// description.
			if(acct != null)
			{
				acct.setAccountID(user.getUserID());
				acct.setDescription(user.getFullName());
				
				// A newly made account starts active. It is saved here only for outside sales
				// users, which is also the only case in which one is made.
				if(acct.isNew())
				{
					acct.setActive("Y");
					
					if(user.isOutsideSales())
					{
						acct.save(ctx.getConnection());
					}
				}
				
				// Brings the account's active state in line with the user's. For example, a user
				// with Active "N" and a new account set to "Y" differ, so the account becomes "N"
				// and is saved. When the two already agree, the account is saved unchanged, so
				// every branch saves the account.
				if(StringExtras.isEqualNULL(user.getActive(), "Y") != StringExtras.isEqualNULL(acct.getActive(), "Y"))
				{
				   if(StringExtras.isEqualNULL(user.getActive(), "Y") == false)
					{
						acct.setActive("N");
						acct.save(ctx.getConnection());
					}
					else
					{
						acct.setActive("Y");
						acct.save(ctx.getConnection());
					}
				}
				else if(StringExtras.isEqualNULL(user.getActive(), "Y") == StringExtras.isEqualNULL(acct.getActive(), "Y"))
            {
					acct.save(ctx.getConnection());
				}
			}
			
			bCreated = true;
			
			// The returned link is "?PageID=" followed by the URI built from the saved user.
			URICreator uri = new URICreator(user);
			strUserURL = "?PageID=" + uri.getURI();
		}
		
		jResponse.set("Created", bCreated);
		jResponse.set("UserURL",strUserURL);
		
		return jResponse;
	}
	
	/**
	 * Scans SecurityValues for the first entry whose Section equals strArea and returns
	 * UserSecurity's mode for its bits. It returns null when no entry matches.
	 */
	public String getSecurityValues(String strArea, JObject jSecurity)
	{
		String strVal = null;
		
		JArray jSecurityValues = jSecurity.getArrayForKey("SecurityValues");
		
		for (int nSec = 0; nSec < jSecurityValues.getSize(); nSec++)
		{
			JObject jSecure = jSecurityValues.getObject(nSec);

			if (NString.equals(jSecure.getStringForKey("Section"),strArea))
			{
				return UserSecurity.getMode(getBits(jSecure));
			}
		}
		return strVal;
	}
	
	/**
	 * ORs one bit per checked key: Create 1, Read 2, Update 4, Delete 8, View All 0x10, Admin
	 * 0x20, Reports 0x40. For example, Create, Read and Update give 7. The order of the checks
	 * does not change the result.
	 */
	public int getBits(JObject jAccess)
	{
		int n = 0;
		
		if (jAccess.getBooleanForKey("Create") == true)
		{
			n |= 1;
		}
		
		if (jAccess.getBooleanForKey("Reports") == true)
		{
			n |= 0x40;
		}
		
		if (jAccess.getBooleanForKey("Read") == true)
		{
			n |= 2;
		}
		
		if (jAccess.getBooleanForKey("Update") == true)
		{
			n |= 4;
		}
		
		if (jAccess.getBooleanForKey("Delete") == true)
		{
			n |= 8;
		}
		
		if (jAccess.getBooleanForKey("View All") == true)
		{
			n |= 0x10;
		}
		
		if (jAccess.getBooleanForKey("Admin") == true)
		{
			n |= 0x20;
		}

		return n;
	}
}
