/*
 * Redirects image lookups to the customer behind a quote. getImage and getImageIdentifier both
 * pass the value through getImageObject before the base class does the work. setContext has to be
 * called first, because the redirect uses the stored context.
 */
package ingen.oasis.quotes.awi;

import ingen.oasis.core.awi.TransactionImage_model;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import javax.swing.Icon;

/**
 * Image of a quote: that of its customer; a project phase shows the customer of its last bid.
 */
public class QuoteImage_model extends TransactionImage_model
{
	UserContext context;

	public void setContext(UserContext context)
	{
		this.context = context;
		super.setContext(context);
	}

	Object getImageObject(Object oValue) throws Exception
	{
		// A phase is replaced by its last bid and then falls through to the quote case. A phase
		// with no bid keeps the phase itself as the image object.
		if (oValue instanceof CHSC_PROJECTBIDPACKAGE)
		{
			CHSC_QUOTE quote = ((CHSC_PROJECTBIDPACKAGE) oValue).getLastBid(context);
			if (quote == null)
			{
				return oValue;
			}
			oValue = quote;
		}
		if (oValue instanceof CHSC_QUOTE)
		{
			return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, ((CHSC_QUOTE) oValue).getDistributorID());
		}
		// Any other value, null included, reaches the base class unchanged.
		return oValue;
	}

	public Icon getImage(Object oValue, int nSize) throws Exception
	{
		return super.getImage(getImageObject(oValue), nSize);
	}

	public String getImageIdentifier(Object oValue, int nSize) throws Exception
	{
		return super.getImageIdentifier(getImageObject(oValue), nSize);
	}
}
