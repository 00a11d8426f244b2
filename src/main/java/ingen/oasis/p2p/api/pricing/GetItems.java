/*
 * Returns detailed price entries from the brand's price list, either for one exact part or for a
 * page of approximate matches. process checks the brand, builds the context through PricingBase
 * and calls getItem for each part number. getItem reads the part and turns its stock, description,
 * packaging, price and commission fields into one JSON object, including extra named price levels.
 */
package ingen.oasis.p2p.api.pricing;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.p2p.api.P2PManufacturerFactory;
import ingen.oasis.p2p.api.SessionContext;

import java.util.Calendar;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.math.BDMath;
import norian.util.NString;

public class GetItems extends PricingBase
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

		final PriceListContext plc = getPLC (sc,joPayload);
		if (plc==null || plc.getPriceList()==null) return;

		final JArray ja = new JArray();
		// Attached first, so "Prices" comes back as an empty array when nothing matches.
		response.set ("Prices",ja);

		final boolean bAproxMatch = joPayload.getBooleanForKey("AproxMatch");
		final String strIdentifier = joPayload.getStringForKey("Identifier");

		final int nStart = joPayload.getIntegerForKey("Start",0);
		final int nMax = joPayload.getIntegerForKey("Max",100);

		JObject jo;
		// Approximate matching pages through the item list as GetCatalogNumbers does. "Sequence"
		// is the item's index in the full match list, not in the page. For example, Start 20 makes
		// the first entry's Sequence 20.
		if (bAproxMatch)
			{
			Item[] items = PriceList.getInstance().getItemList (plc,strIdentifier);
			if (items != null)
				{
				for (int nIndex=nStart; nIndex<items.length; nIndex++)
					{
					jo = getItem (plc,items[nIndex].getPartNumber());
					jo.set ("Sequence",nIndex);
					ja.add(jo);
					if (ja.getSize()>=nMax)
						break;
					}
				}
			}
		else
			{
			// An exact lookup adds at most one entry, and none when the part is not found.
			jo = getItem (plc,strIdentifier);
			if (jo!=null)
				ja.add(jo);
			}
		}

	/**
	 * Returns null when the price list has no part for the number; otherwise returns one filled
	 * object.
	 */
	JObject getItem
		(
		final PriceListContext plc,
		final String strPartNumber
		)
		throws Exception
		{
		JObject jo = null;
		Part part = PriceList.getInstance().getPart (plc,strPartNumber);

		if (part != null)
			{
			jo = new JObject();
			jo.set ("Catalog",part.getPartNumber());

			jo.set ("MFGPart",part.getMFGPart());
			jo.set ("LeadTime",part.getLeadTime());
			jo.set ("MFGWarehouse",part.getMFGWarehouse());
			jo.set ("Stock",part.getStock());
			jo.set ("UPC",part.getUPC());

			jo.set ("Description",part.getDescription());
			jo.set ("Adders",part.getAdderCodes());
			jo.set ("StandardCarton",part.getStandardCarton());
			jo.set ("UnitWeight",part.getUnitWeight());
			jo.set ("SubstitutionNotes",part.getSubstitutionNotes());

			jo.set ("UnitQuantity",part.getUnitQuantity());
			jo.set ("PartQuantity",part.getPartQuantity());

			jo.set ("BookPrice",part.getBookPrice());
			jo.set ("BookCommission",part.getBookComm());

			jo.set ("OverageablePrice",part.getOverageablePrice());
			jo.set ("OverageableCommission",part.getOverageableCommission());
			jo.set ("OverageSplit",part.getOverageSplit());

			jo.set ("LowPrice",part.getQPrice());
			jo.set ("LowCommission",part.getQCommission());

			// A representative account with discount level above 2 and a positive price at that
			// level replaces LowPrice and LowCommission with that level's values. For example,
			// level 4 priced at 12.50 overrides the Q price; levels 0 to 2, or a zero price, keep
			// the Q values.
			if (plc.getRepresentativeAccount()!=null && plc.getRepresentativeAccount().getDiscountLevel()>2 && BDMath.isPositive(part.getPriceAtLevel(plc.getRepresentativeAccount().getDiscountLevel())))
				{
				jo.set ("LowPrice",part.getPriceAtLevel(plc.getRepresentativeAccount().getDiscountLevel()));
				jo.set ("LowCommission",part.getCommissionAtLevel(plc.getRepresentativeAccount().getDiscountLevel()));
				}

			JArray jaPrices;
			JObject joPrice;
			String strName;

			// Checks the 15 price levels, 0 to 14. Each level whose trimmed name starts with "#"
			// adds its name, price and commission to "OtherPrices". The array is created on the
			// first such level, so the key is absent when there is none.
			for (int nIndex=0; nIndex<15; nIndex++)
				{
				strName = NString.trim(plc.getPriceList().getLevelName(nIndex));
				if (strName.startsWith("#"))
					{
					jaPrices = jo.getArrayAtPath("OtherPrices");
					if (jaPrices == null)
						{
						jaPrices = new JArray();
						jo.set ("OtherPrices",jaPrices);
						}
					joPrice = new JObject();
					jaPrices.add(joPrice);
					joPrice.set ("Name",strName);
					joPrice.set ("Price",part.getPriceAtLevel(nIndex));
					joPrice.set ("Commission",part.getCommissionAtLevel(nIndex));
					}
				}

			// Same capping as GetCustomerPrice: the earlier of a week from now and the part's
			// effective end.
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

		return jo;

		}

	}
