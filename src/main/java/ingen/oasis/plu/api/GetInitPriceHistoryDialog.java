/*
 * Builds the starting state for a price history dialog: it resolves the request's "uri" to a
 * transaction, picks the manufacturer to preselect, and lists the territories the user may filter
 * by. process stores the APIContext first, so getUserContext can reach the user for the
 * transaction lookup, the manufacturer factory and the territory source. Results go under
 * "InitPriceHistoryDialogData" in jResponse. Any exception is caught and written to the same
 * object as Error and ErrorMessage rather than thrown.
 */
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.sql.DBObject;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetInitPriceHistoryDialog extends BaseAxiosApi
{
	private APIContext ctx;
	CHSC_MANUFACTURERS manufacturer;

	@Override
	public JObject process (APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			JObject jData = new JObject();
			// This must run before any getUserContext call; until then getUserContext returns
			// null.
			setApiContext(ctx);

			String strManufacturerID = jRequest.getStringForKey("mfgId");

			String uriTrimmed = jRequest.getStringForKey("uri");

			String mfgName = "";

			// A blank uri is handed to URIToObject untrimmed.
			if( !NString.isBlank(uriTrimmed) )
				uriTrimmed = URIToObject.trimPageId(uriTrimmed);

			URIToObject uto = new URIToObject(uriTrimmed);

			DBObject dbo = uto.getFirstTransactionDBO(getUserContext());

			// Only a PO or a quote adds isOrders or isQuotes and selectedMfg. For any other
			// transaction, or none, the response carries only the territory data.
			if( dbo != null && dbo instanceof CHSC_PO )
			{
				CHSC_PO po = (CHSC_PO) dbo;

				jData.set("isOrders", true);

				JObject selectedMfg = new JObject();

				// For orders an explicit mfgId wins, and the PO's own manufacturer is the
				// fallback.
				if( NString.isBlank(strManufacturerID) )
				{
					strManufacturerID = po.getManufacturerID();
				}

				if( !NString.isBlank(strManufacturerID) )
				{
					manufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getUserContext(), strManufacturerID);

					mfgName = manufacturer.getManufacturerName();
				}
				else
				{
					manufacturer = null;
					strManufacturerID = "";
					mfgName = "";
				}

				selectedMfg.set("ManufacturerID", strManufacturerID);
				selectedMfg.set("CompanyName", mfgName);
				jData.set("selectedMfg", selectedMfg);
			}
			else if( dbo != null && dbo instanceof CHSC_QUOTE )
			{
				CHSC_QUOTE quote = (CHSC_QUOTE) dbo;

				jData.set("isQuotes", true);

				JObject selectedMfg = new JObject();

				// Quotes do not fall back to the transaction; only the request's mfgId is used.
				// When the factory finds no manufacturer, the ID itself is shown as the name.
				if( !NString.isBlank(strManufacturerID) )
				{
					manufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getUserContext(), strManufacturerID);
					if (manufacturer == null)
						mfgName = strManufacturerID;
					else
						mfgName = manufacturer.getManufacturerName();
				}
				else
				{
					manufacturer = null;
					strManufacturerID = "";
					mfgName = "";
				}

				selectedMfg.set("ManufacturerID", strManufacturerID);
				selectedMfg.set("CompanyName", mfgName);
				jData.set("selectedMfg", selectedMfg);
			}

			ArrayList<String> alTerritories = new ArrayList<String>();
			JArray jTerritories = new JArray();
			String defaultWorkgroup = "all";
			// Agency users get only their access set, with single quotes stripped, so 'T1' becomes
			// T1. Other users get every territory row.
			if( getUserContext().isAgencyUser() )
			{
				for( String str : getUserContext().getTerritoryIDAccessHashSet() )
				{
					alTerritories.add(NString.removeChars(str, "'"));

				}
			}
			else
			{
				for( CHSC_TERRITORY terr : CHSC_TERRITORY.getAllRows(getUserContext()) )
				{
					alTerritories.add(terr.getTerritoryID());
				}
			}

			// A single territory becomes the default; otherwise "all" is offered first
			if( alTerritories.size() == 1 )
			{
				defaultWorkgroup = alTerritories.get(0);

				jTerritories.add(defaultWorkgroup);
			}
			else
			{
				// This branch is also reached with zero territories, which leaves "all" as the
				// only choice.
				jTerritories.add(defaultWorkgroup);

				for( String str : alTerritories )
				{
					jTerritories.add(str);
				}
			}
			jData.set("territories", jTerritories);
			jData.set("selectedTerritory", defaultWorkgroup);

			jResponse.set("InitPriceHistoryDialogData", jData);

		}
		catch( Exception ex )
		{
			// Errors end up in the response, so the caller sees a normal return either way.
			Debug.getInstance().log(ex);
			jResponse.set("Error", "Error getting PriceLookup data: " + ex.toString());
			jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
		}

		return jResponse;
	}

	private APIContext getApiContext ()
	{
		return ctx;
	}

	private void setApiContext (APIContext ctx)
	{
		this.ctx = ctx;
	}

	/**
	 * Returns null until setApiContext has run.
	 */
	private UserContext getUserContext ()
	{

		if( getApiContext() != null )
		{
			return getApiContext().getUserContext();
		}
		return null;
	}

}
