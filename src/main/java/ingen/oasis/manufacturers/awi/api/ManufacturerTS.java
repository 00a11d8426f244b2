/*
 * Returns the details of one active manufacturer and its goals as flat JSON. process takes the
 * ManufacturerID query parameter and looks the manufacturer up by display ID. It copies each field
 * named in HDR_LIST onto the top level of the response. It then lists each goal for that ID under
 * goals, with the fields named in GOAL_LIST. Fields with blank values are left out rather than
 * sent empty.
 */
package ingen.oasis.manufacturers.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.payments.CHSC_GOALS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ManufacturerTS extends BaseAxiosApi
{

	private final String NAME_KEY = "ManufacturerID";

	/**
	 * Field names read from the manufacturer row with get and used unchanged as response keys, so
	 * adding a name here adds it to the reply.
	 */
	final static String[] HDR_LIST = 
	{
		"DBID",
		"ManufacturerID",
		"ManufacturerName",	
		"CSRContactDBID",		 
		"MailLine1",				
		"BuySell",				
		"BillNow",				
		"ResellPONumber",		
		"ASO",
		"AccountNumber",		
		"AgentQuote",				
		"MFGQuote",				 
		"Project",				 
		"BidName",				 
		"MFGContactDBID",		
		"MFGContactID",		
		"DSTContactDBID",		
		"DSTContactID",			
		"DSTSalesContactDBID",
		"DSTSalesContactID",		
		"FreightType",			 
		"FreightAccount",
		"Stamp",
		"EntryDate",			 
		"TransmitDate",					
		"ActionStartDate",
		"TransmitUserID",			
		"EstimatedDate",			 
		"DoNotShipBefore",		
		"RequiredOnSite",
		"SoldName",			
		"SoldCO",
		"SoldLine1",			
		"SoldLine2",			
		"SoldCity",				
		"SoldState",			
		"SoldZip",					
		"SoldCounty",			 
		"SoldCountry",			
		"ShipName",					
		"ShipCO",				
		"ShipLine1",				
		"ShipLine2",				
		"ShipCity",					
		"ShipState",				
		"ShipZip",					
		"ShipCounty",			 
		"ShipCountry",				 
		"ShipMark",
		"ShipCallAhead",		
		"AltName",
		"AltCO",			
		"AltLine1",					
		"AltLine2",				
		"AltCity",
		"AltState",					 
		"AltZip",					
		"AltCounty",				
		"AltCountry",
		"AltWhenToUse",			
		"BillName",			  
		"BillLine1",				
		"BillLine2",
		"BillCity",				
		"BillState",				
		"BillZip",					
		"BillCounty",					
		"BillCountry",			
		"ReleaseStatus",			
		"CloseInvoicing",			
		"CloseCommissions",			
	 
		"Status",
		"OrderType",			 
		"LotPriceOrder",			
		"ShipTogether",				 
		"PaymentTerms",				
		"QuoterUserID",				 
		"CSRUserID",					
		"RMAUserID",			
		"CreateTerritoryID",
		"CreateUserID",
		"CreateDate",				
		"UpdateUserID",				
		"UpdateDate",
		"InternalNotes",			
		"Remarks",					 
		"PONotes",					
		"DeltaNotes",				 
		"ShippingInstructions",		
		"FreightAllowed",			
		"ParentType",
		"ParentDBID",				 
		"ParentID",					
		"AgencySalesPercentage",	 
		"AgencyCommissionPercentage",			
		"AgencyOveragePercentage",	 
		"AgencyTotalPrice",			
		"AgencyTotalCommission",	 
		"AgencyTotalOverage",		
		"AgencyTotalMarkup",
		"EstimatedRelease"
	};

	/**
	 * Field names read from each goal row and used unchanged as keys in that goal's JSON object.
	 */
	static final String[] GOAL_LIST = {
		"ShortName",
		"Description",
		"AccountID",
		"DistributorID",
		"Tracked",
		"StartDate",
		"EndDate",
		"Customer",
		"Source",
		"Amount",
		"SalesAmount"
	};

	@Override
	public JObject process(
		APIContext 	ctx, 
		IMonitor 	mon, 
		JObject 	response, 
		JObject 	request, 
		MimeMessage mm) throws Exception
	{
		String ManufacturerID 	= getName(ctx);
		try
		{
			// A blank ID returns the response untouched, with neither fields nor a goals array.
			if (!NString.isBlank(ManufacturerID))
			{
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getActiveManufacturerByDisplayID(ctx.getUserContext(), ManufacturerID); 
				for(String str : HDR_LIST)
				{
						String strV = mfg.get(str);
							if(!NString.blank(strV))
							response.set(str, strV);
				}

				// Goals are fetched with the requested ID as given, not with an ID taken from the
				// manufacturer row.
				CHSC_GOALS[] goals = CHSC_GOALS.getForManufacturer(ctx.getUserContext(), ManufacturerID);
				JArray mfgGoalsJson = new JArray();
				for (int i = 0; i < goals.length; i++) {
					CHSC_GOALS goalDbo = goals[i];
					JObject goalJson = new JObject();
					for (String key: GOAL_LIST) {
						String value = goalDbo.get(key);
						if (!NString.blank(value)) {
							goalJson.set(key, value);
						}
					}
					// Every goal adds an object even when all its listed fields are blank, so
					// goals keeps one entry per goal row.
					mfgGoalsJson.add(goalJson);
				}
				response.set("goals", mfgGoalsJson);	
			} 
		}
		catch (Exception ex)
		{
			// Any exception from the lookup or the reads lands here. Fields set before the failure
			// stay in the response alongside the error key.
			Debug.getInstance().log("Could not find manufacturer");
			Debug.getInstance().log(ex);
			response.set("error", "Could not find manufacturer");
		}
		return response;
	}
	private String getName(APIContext ctx) 
	{
		return getQueryParam(ctx, NAME_KEY);
	}

}
