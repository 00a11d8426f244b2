/*
 * Looks up one part by identifier in the brand's price list. It returns the part's book,
 * overageable, low and any special quoted prices and commissions in a "Price" object.
 */
package ingen.oasis.p2p.api.pricing;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.p2p.api.P2PManufacturerFactory;
import ingen.oasis.p2p.api.SessionContext;

import java.util.Calendar;
import java.util.Date;

import norian.json.JObject;
import norian.math.BDMath;

public class GetCustomerPrice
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

		String strIdentifier = joPayload.getStringForKey("Identifier");
		Part part = PriceList.getInstance().getPart (plc,strIdentifier);
		JObject jo = new JObject();
		// "Price" is set before the lookup result is checked, so an unknown part yields an empty
		// object rather than a missing key.
		response.set ("Price",jo);

		if (part != null)
			{
			jo.set ("Catalog",part.getPartNumber());
			jo.set ("BookPrice",part.getBookPrice());
			jo.set ("BookCommission",part.getBookComm());

			jo.set ("OverageablePrice",part.getOverageablePrice());
			jo.set ("OverageableCommission",part.getOverageableCommission());
			jo.set ("OverageSplit",part.getOverageSplit());

			jo.set ("LowPrice",part.getQPrice());
			jo.set ("LowCommission",part.getQCommission());

			// Special quoted values appear only when the exception price is positive.
			if (BDMath.isPositive(part.getExceptionPrice()))
				{
				jo.set ("SpecialQuotedPrice",part.getExceptionPrice());
				jo.set ("SpecialQuotedCommission",part.getExceptionCommission());
				}

			// EffectiveEnd is the earlier of now plus seven days and the part's own end date. For
			// example, an end three days away is returned as is, while one a month away is capped
			// at a week out. With no end date, the week-out date is used.
			Calendar cal = Calendar.getInstance();
			cal.add (Calendar.DAY_OF_YEAR, 7);
			Date effectiveEndDate = part.getEffectiveEnd();
			if (effectiveEndDate!=null)
				{
				try
					{
					if (part.getEffectiveEnd().before(cal.getTime()))
						cal.setTime(effectiveEndDate);
					}
				catch (Exception ex)
					{
					}
				}
			jo.set ("EffectiveEnd",cal.getTime());
			}
		}
	}
