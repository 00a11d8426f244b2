/*
 * Reports the serial of the brand's current price list, formed from its DBID and parts-list IDN
 * joined by a colon. IsListSerialOutOfDate compares against this same form.
 */
package ingen.oasis.p2p.api.pricing;

import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.p2p.api.P2PManufacturerFactory;
import ingen.oasis.p2p.api.SessionContext;

import norian.json.JObject;

public class GetCurrentListSerial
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
		// With no price list context or price list, no "Serial" is set at all.
		if (plc==null || plc.getPriceList()==null) return;

		response.set ("Serial",plc.getPriceList().getDBID() + ":" + plc.getPriceList().getPartsListIDN());

		}
	}
