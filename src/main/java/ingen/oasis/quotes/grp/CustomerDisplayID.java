/*
 * Reports the display ID of a quote's customer as a text field. The quote's distributor ID is
 * looked up through the distributors factory.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

/**
 * The display ID of the quote's customer.
 */
public class CustomerDisplayID extends TextField
{
	public String getName()
	{
		return "CustomerDisplayID";
	}

	public String getDescription()
	{
		return "Customer ID";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof QuoteTransactionSet))
		{
			return null;
		}
		QuoteTransactionSet ts = (QuoteTransactionSet) oSource;
		String strDistributorID = ts.getQuote().getDistributorID();
		// A null distributor ID skips the lookup. An ID that finds no distributor also yields
		// null, so neither case fails.
		CHSC_DISTRIBUTORS dist = (strDistributorID == null) ? null : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistributorID);
		return (dist == null) ? null : dist.getDisplayID();
	}

	public Object getExampleValue()
	{
		return "ACME01";
	}
}
