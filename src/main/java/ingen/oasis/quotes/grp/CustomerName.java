/*
 * Reports the name of a quote's customer as a text field. The name comes from the distributors
 * factory, looked up by the quote's distributor ID.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

/**
 * The name of the quote's customer.
 */
public class CustomerName extends TextField
{
	public String getName()
	{
		return "CustomerName";
	}

	public String getDescription()
	{
		return "Customer";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof QuoteTransactionSet))
		{
			return null;
		}
		QuoteTransactionSet ts = (QuoteTransactionSet) oSource;
		String strDistributorID = ts.getQuote().getDistributorID();
		// A null distributor ID yields null without a lookup. Sources other than a quote set also
		// give null.
		return (strDistributorID == null) ? null : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strDistributorID);
	}

	public Object getExampleValue()
	{
		return "Acme Electric Supply";
	}
}
