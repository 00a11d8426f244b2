/*
 * Finds catalog part numbers that begin with a given pattern, for one manufacturer or several, and
 * returns them as Catalog/Notes pairs. The public process checks the request, clamps the result
 * size, and calls the helper process once per manufacturer. Every call appends into the same
 * JArray, so the size cap applies across all manufacturers together. A new object holding Matching
 * and Count is returned; the passed jResponse is not filled.
 */
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetMatchingCatalog implements IProcessAPI
{
	final static int MAX_RETURN = 100;


	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		JObject jo = new JObject();
		JArray	jaMatching	= new JArray();
		jo.set("Matching", jaMatching);

		String strPattern = jRequest.getStringForKey("Pattern");

		if ( NString.blank(strPattern) )
			jo.set("Error", "Pattern is required");
		else
		{
			// The appended % makes this a prefix match, so "AB1" becomes "AB1%".
			strPattern += "%";

			int nMax = jRequest.getIntegerForKey("MaxReturn");

			// A negative value or one above 100 falls back to 100.
			if ( nMax < 0 || nMax > MAX_RETURN )
				nMax = MAX_RETURN;

			// ManufacturerID is tried as a string first and read as an array only when that is
			// null.
			if ( jRequest.getStringForKey("ManufacturerID") != null )
			{
				process (ctx, jaMatching, jRequest.getStringForKey("ManufacturerID"), strPattern, nMax);
			}
			else if ( jRequest.getArrayForKey("ManufacturerID") != null )
			{
				JArray jaManufacturerID = jRequest.getArrayForKey("ManufacturerID");

				for( int n = 0; n < jaManufacturerID.getSize(); n++ )
				{
					if ( jaManufacturerID.getString(n) != null )
					{
						process (ctx, jaMatching, jaManufacturerID.getString(n), strPattern, nMax);

						// The check runs after each manufacturer, so later IDs are skipped once
						// the shared array is full.
						if( jaMatching.getSize() >= nMax )
							break;
					}
				}
			}
		}

		jo.set ("Count", jaMatching.getSize());

		return jo;
	}

	public void process (APIContext ctx, JArray jaMatching, String strManufacturerID, String strPattern, int nMax) throws Exception
	{
		PriceListContext plc = new PriceListContext(ctx.getUserContext());
		plc.setManufacturerID(strManufacturerID);

		Item[] items = PriceList.getInstance().getItemList(plc, strPattern);
		if ( items != null )
		{
			// Adding stops once the shared array grows past nMax, counting items added for earlier
			// manufacturers.
			for( int n = 0; n < items.length && jaMatching.getSize() <= nMax; n++ )
			{
				JObject joItem = new JObject();
				jaMatching.add(joItem);

				joItem.set("Catalog", items[n].getPartNumber());
				joItem.set("Notes", items[ n ].getNotes());
			}
		}
	}




}
