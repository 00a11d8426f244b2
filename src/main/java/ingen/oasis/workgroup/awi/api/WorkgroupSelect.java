/*
 * Lists workgroups for a picker from query parameters. The list comes from free search text, from
 * a role filter, or from an initial set when neither is given, and it can be limited to
 * territories the user may access. Each match becomes a JSON entry with its ID, URL-encoded ID,
 * role and address. The result carries the list, its row count, the chosen role and the search
 * type.
 */
package ingen.oasis.workgroup.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.supervisor.dlg.business.CompanyWrapperFactory;
import ingen.oasis.supervisor.dlg.business.Wrapper;

import istad.chs.supervisor.CHSC_TERRITORY;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class WorkgroupSelect  extends BaseAxiosApi
{

	private String URI_KEY = "quoteuri";
	private String SEARCH_KEY = "searchtext";
	private String ROLE_KEY = "role";
	private String CHECK_SECURITY_KEY = "checkSecurity";
	
	
	boolean bBlankRole=false;
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			String strSearch=getSearchKey(ctx);
			String strRole=getRoleKey(ctx);
			boolean checkSecurity = getCheckSecurityKey(ctx);
						
			// On success the new object from getWorkgroups is returned in place of jResponse; only
			// on failure is jResponse returned, with an "error" key.
			return getWorkgroups(ctx,strSearch,strRole,checkSecurity);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log("Error getting workgroups........");
			Debug.getInstance().log(ex);
			jResponse.set("error","Error getting workgroups........");
		}
		
		return jResponse;
	}

	private JObject getWorkgroups(APIContext ctx, String strSearch, String strRole, boolean checkSecurity)
			throws SQLException
	{
		JObject response=new JObject();
		
		JArray jManufacturers=new JArray();
		
		String strSearchType="Find";

		JArray jSelectOptions=new JArray();
		
		try
		{
			CompanyWrapperFactory fact=new CompanyWrapperFactory(ctx.getUserContext(),ctx.getUserContext().getAssignedTerritoryID(),true);
			Wrapper ws[]=null;
			// Search text takes precedence over role. A role of "Default" is treated like no role
			// and falls through to the initial list, leaving SearchType as "Find".
			if(!NString.blank(strSearch))
			{
				ws=fact.searchFor(strSearch);
			}
			else if(!NString.isBlank(strRole) && !NString.equals(strRole, "Default"))
			{
				ws=fact.searchAction(strRole);
				strSearchType=strRole;
			}
			else
			{
				ws=fact.searchInitial();
			}
			

			if(ws!=null)
			{
				for(Wrapper wrap : ws)
				{
					CHSC_TERRITORY trty=(CHSC_TERRITORY) wrap.getDBO(ctx.getUserContext());
					// Wrappers that do not resolve to a territory are skipped; with checkSecurity
					// off, every resolved territory is listed.
					if(trty!=null)
					{ 
						if (!checkSecurity || ctx.getUserContext().hasTerritoryAccess(trty.getTerritoryID())) 
						{
							JObject customer=new JObject();
							customer.set("CompanyName",wrap.getName());
							customer.set("Type","Workgroup");
							customer.set("WorkgroupID",trty.getTerritoryID());
							customer.set("EncodedID",Internet.url_encode(trty.getTerritoryID()));
							customer.set("Role",wrap.getRole());
							customer.set("City",wrap.getCity());
							customer.set("Country",wrap.getCountry());
							customer.set("Line1",wrap.getLine1());
							customer.set("Line2",wrap.getLine2());
							customer.set("State",wrap.getState());
							customer.set("Zip",wrap.getZip());
							customer.set("ShowContacts",true);
							JArray alContacts=new JArray();
							customer.set("ContactList",alContacts);
							jManufacturers.add(customer);
						}
					}
				}
			}
			// Reached only if the search and loop finish. An exception inside this block is logged
			// and swallowed, so the response still holds whatever entries were added, but
			// SelectOptions stays empty.
			jSelectOptions.add("Show All");

		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		response.set("WorkgroupList",jManufacturers);
		response.set("SelectedRole",strRole);
		response.set("SearchType",strSearchType);
		response.set("SelectOptions",jSelectOptions);
		// rowcount counts only the entries added after the access check, not the wrappers the
		// search returned.
		response.set("rowcount",jManufacturers.getSize());

		return response;
	}
	

	private String getSearchKey(APIContext ctx)
	{

		String strURI = getQueryParam(ctx, SEARCH_KEY);
		
		if(!NString.blank(strURI))
		{
			// Converts '*' wildcards to '%' and appends a trailing '%', so "ab*c" becomes "ab%c%".
			strURI=strURI.replace('*','%')+"%";
		}
		
		return strURI;
	}

	private String getRoleKey(APIContext ctx)
	{

		String strURI = getQueryParam(ctx, ROLE_KEY);

		return strURI;
	}
	

	private boolean getCheckSecurityKey(APIContext ctx)
	{

		String strURI = getQueryParam(ctx, CHECK_SECURITY_KEY);
		boolean isCheckSecurity = NString.convertStringToBoolean(strURI);

		return isCheckSecurity;
	}


}
