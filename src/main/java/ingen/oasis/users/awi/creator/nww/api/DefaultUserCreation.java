/*
 * Builds the blank form for a new user, with the same five sections CreateNewUser reads, default
 * values and the choice lists the form offers. Workgroups, sales accounts and phone kinds are read
 * from the database, and the first workgroup and first phone kind serve as defaults. The security
 * section holds one row per section name with every access flag false. Failures are logged and
 * returned as an "error" entry. The reply also names the application flavour given by getVersion.
 */
package ingen.oasis.users.awi.creator.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_PHONE_KINDS;
import istad.chs.supervisor.CHSC_TERRITORY;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class DefaultUserCreation extends BaseAxiosApi
{
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			return createNewUser(ctx);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log("Error creating user........");
			Debug.getInstance().log(ex);
			
			jResponse.set("error","Error creating user........");
		}
		
		return jResponse;
	}
	
	public JObject createNewUser(APIContext ctx) throws SQLException
	{
		JObject jResponse = new JObject(); 
		
		JObject jGeneralData = new JObject();
		JObject jContactData = new JObject();
		JObject jSecurity = new JObject();
		JObject jWorkgroup = new JObject();
		JObject jNotes = new JObject();
		
		jGeneralData.set("UserID","");
		jGeneralData.set("FirstName","");
		jGeneralData.set("MiddleName","");
		jGeneralData.set("LastName","");
		jGeneralData.set("Initials","");
		jGeneralData.set("CSR","N");
		jGeneralData.set("Quoter","N");
		jGeneralData.set("NoPassword","N");
		jGeneralData.set("Sales","N");
		jGeneralData.set("EmailReminders","N");
		jGeneralData.set("AutoAcknowledge","N");
		
		JArray jWorkgroupSelect = new JArray();
		JArray jWorkgroupAccess = new JArray();
		
		String strTrty = "";
		CHSC_TERRITORY[] trtys = CHSC_TERRITORY.getAllRows(ctx.getUserContext());
		
		int nTrty = 0;
		// The first territory returned becomes the default WorkgroupID, and with no territories it
		// stays "". Every territory gets an unselected access entry labelled "Description (ID)".
		for(CHSC_TERRITORY trty : trtys)
		{
			if(nTrty == 0)
			{
				strTrty = trty.getTerritoryID();
			}

			jWorkgroupSelect.add(trty.getTerritoryID());
			
			JObject jAccess = new JObject();
			
			jAccess.set("ID",trty.getTerritoryID());
			jAccess.set("Description",trty.getDescription() + " (" + trty.getTerritoryID() + ")");
			jAccess.set("Selected",false);
			
			jWorkgroupAccess.add(jAccess);
			
			nTrty++;
		}
		
		jGeneralData.set("WorkgroupID",strTrty);
		jGeneralData.set("WorkgroupSelect",jWorkgroupSelect);
		
		jWorkgroup.set("WorkgroupAccess",jWorkgroupAccess);
		jWorkgroup.set("SelectAll",false);
		
		jGeneralData.set("Password","");
		jGeneralData.set("Active","Y");
		// The default "Legacy Only" is the first choice in the list below and maps to LEGACY in
		// CreateNewUser.
		jGeneralData.set("UserType","Legacy Only");
		jGeneralData.set("QuotePercent","");
		
		JArray jUserTypeSelect = new JArray();
		
		// These labels must equal the case strings in CreateNewUser's switch. Any other label
		// would be stored there as LEGACY.
		jUserTypeSelect.add("Legacy Only");
		jUserTypeSelect.add("O4 Only");
		jUserTypeSelect.add("Hybrid (O4 / Legacy)");
		jUserTypeSelect.add("API Access");
		jUserTypeSelect.add("OASIS Service");
		
		jGeneralData.set("UserTypeSelect",jUserTypeSelect);
		jGeneralData.set("CommAccount","");
		
		JArray jCommAccountSelect = new JArray();
	  
		// The leading empty choice lets the form leave CommAccount blank. A blank CommAccount is
		// the condition under which CreateNewUser makes an account for an outside sales user.
		jCommAccountSelect.add("");
		
		CHSC_ACCOUNT[] accounts = CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(ctx.getUserContext(), true);
	   
		for(CHSC_ACCOUNT acc : accounts)
	   {
			jCommAccountSelect.add(acc.getAccountID());
		}
	   
		jGeneralData.set("CommAccountSelect",jCommAccountSelect);
	   jGeneralData.set("PercentCommission","");
		jGeneralData.set("PercentOverage","");
		jGeneralData.set("PercentMargin","");
		
		JObject jHomeAddress = new JObject();
		
		jHomeAddress.set("Name", "");
		jHomeAddress.set("Line1","");
		jHomeAddress.set("Line2","");
		jHomeAddress.set("City","");
		jHomeAddress.set("State","");
		jHomeAddress.set("Zip","");
		jHomeAddress.set("Country","");
		
		jContactData.set("HomeAddress",jHomeAddress);
		
		//Phone data
		JArray jPhoneTypes = new JArray();
		
		jContactData.set("PhoneTypes", jPhoneTypes);
		
		JArray jPhoneTypeSelect = new JArray();
	   
	   String strDefaultPhone = "";
		
		CHSC_PHONE_KINDS[] alPhones = CHSC_PHONE_KINDS.getAll(ctx.getConnection());

		// A null result from getAll leaves the choice list empty and the default phone kind "".
		if(alPhones != null)
		{
			for(int nPhone = 0; nPhone < alPhones.length; nPhone++)
			{
				CHSC_PHONE_KINDS kind = alPhones[nPhone];
				
				if(nPhone == 0)
				{
					strDefaultPhone = kind.getKind();
				}
				
				jPhoneTypeSelect.add(kind.getKind());
			}
		}
	   
		jContactData.set("DefaultPhoneType",strDefaultPhone);
	   jContactData.set("PhoneTypeSelect",jPhoneTypeSelect);
		
		//Security Data
		String alAccessTypes[] = new String[] {"Section","Create","Read","Update","Delete","View All","Reports","Admin"};
		
		JArray jAccessTypes = new JArray();
		
		for(String strType : alAccessTypes)
		{
			JObject jAccess = new JObject();
			
			jAccess.set("ID",strType);
			jAccess.set("Selected",false);
			
			jAccessTypes.add(jAccess);
		}
		
		jSecurity.set("AccessTypes", jAccessTypes);
		
		// These names must equal the strArea strings CreateNewUser passes to getSecurityValues, or
		// that section's token value comes out null.
		String alTypes[] = new String[] {"OASIS","Workgroup","Users","Software","Attachments","Contacts","Manufacturers","Customers","Projects","Quotes","Submittals","PLU","Orders","Invoices","Sales Accounts","Payments","Shipments","Reports","Inventory","Calendar","Samples","InBox","WWW"};
		JArray jSecurityValues = new JArray();
		
		for(String strType : alTypes)
		{
			JObject jSecure = new JObject();
			
			// Each row gets Section set to the section name and every other access type set to
			// false, for example Section "Quotes" with Create false, Read false and so on.
			for(int nTypes = 0; nTypes < jAccessTypes.getSize(); nTypes++)
			{
				JObject jAccess = jAccessTypes.getObject(nTypes);
				String strAccess = jAccess.getStringForKey("ID");
				
				if (NString.equals(strAccess, "Section"))
				{
					jSecure.set(strAccess, strType);
				}
		 		else
				{
					jSecure.set(strAccess,false);
				}
			}
				
			jSecurityValues.add(jSecure);
	  }
		
		jSecurity.set("SecurityValues",jSecurityValues);
		
		jNotes.set("InternalNotes","");
		
		jResponse.set("GeneralData", jGeneralData);
		jResponse.set("ContactData",jContactData);
		jResponse.set("SecurityData",jSecurity);
		jResponse.set("WorkgroupData",jWorkgroup);
		jResponse.set("NotesData",jNotes);
		jResponse.set("SoftwareVersion",getVersion());

		return jResponse;
	}
	
	public String getVersion()
	{
	   // Checks distributor, then manufacturer, then rep, and the first that holds wins. If none
	   // holds, the result is "".
	   if(Specialization.getApplication().isDistributor())
      {
	      return "DIST";
      }
	   else if(Specialization.getApplication().isManufacturer())
      {
	      return "MFG";
		}
	   else if(Specialization.getApplication().isRep())
      {
	      return "REP";
      }
      
      return "";
	}
}
