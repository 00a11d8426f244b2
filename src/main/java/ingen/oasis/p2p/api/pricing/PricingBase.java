/*
 * Shared base for the pricing requests: getPLC builds a price list context for the payload's brand
 * and the session's account.
 */
package ingen.oasis.p2p.api.pricing;

import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.p2p.api.IProcess;
import ingen.oasis.p2p.api.SessionContext;

import norian.json.JObject;

public abstract class PricingBase
	implements IProcess
	{
	public PriceListContext getPLC
		(
		final SessionContext sc,
		final JObject joPayload
		)
		throws Exception
		{
		PriceListContext plc = new PriceListContext(sc);
		plc.setManufacturerID(joPayload.getStringForKey("Brand"));

		// A distributor session prices as that customer, and a representative ID is used only when
		// there is no distributor. With neither, no account is set.
		if (sc.getDistributor()!=null)
			plc.setCustomerID(sc.getDistributorID());
		else if (sc.getRepresentative()!=null)
			plc.setRepresentativeID(sc.getRepresentativeID());

		// ForQuotes is true only when "Application" is 2.
		plc.setForQuotes(joPayload.getIntegerForKey("Application")==2);
		return plc;

		}

	}
