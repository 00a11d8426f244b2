/*
 * Returns a page of part numbers that match an identifier in the requested brand's price list,
 * after checking the brand is active for pricing.
 */
package ingen.oasis.p2p.api.pricing;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.p2p.api.P2PManufacturerFactory;
import ingen.oasis.p2p.api.SessionContext;

import norian.json.JArray;
import norian.json.JObject;

public class GetCatalogNumbers
	extends PricingBase
	{
	public void process
		(
		final SessionContext sc,
		final JObject response,
		final JObject joPayload
		)
		throws Exception
		{
		String strBrand = joPayload.getStringForKey("Brand");
		if (!P2PManufacturerFactory.getInstance().isPricingActive(sc,strBrand))
			{
			response.set ("Message","Brand '" + strBrand + "' not active for pricing");
			return;
			}

		PriceListContext plc = getPLC (sc,joPayload);
		if (plc==null || plc.getPriceList()==null) return;

		Item[] items = PriceList.getInstance().getItemList (plc,joPayload.getStringForKey("Identifier"));
		JArray jaCatalogNumbers = new JArray();
		// Attached before filling, so a brand with a price list but no matches still answers with
		// an empty "CatalogNumbers". An inactive brand answers with only "Message", and a missing
		// price list answers with nothing.
		response.set ("CatalogNumbers",jaCatalogNumbers);

		int nStart = joPayload.getIntegerForKey("Start",0);
		int nMax = joPayload.getIntegerForKey("Max",100);
		if (items != null && items.length > 0)
			{
			// Start skips matches and Max caps the count. For example, 30 items with Start 10 and
			// Max 5 return items 10 to 14, and a Start at or past the end returns an empty page.
			for (int nIndex=nStart; nIndex<items.length; nIndex++)
				{
				jaCatalogNumbers.add(items[nIndex].getPartNumber());
				if (jaCatalogNumbers.getSize()>=nMax)
					break;
				}
			}
		}
	}
