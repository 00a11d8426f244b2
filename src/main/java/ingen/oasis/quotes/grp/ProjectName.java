/*
 * Supplies the project of a QuoteTransactionSet's quote as a report text column, with a sample
 * value for layouts.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

/**
 * The quote's project.
 */
public class ProjectName extends TextField
{
	public String getName()
	{
		return "ProjectName";
	}

	public String getDescription()
	{
		return "Project";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Any other source gives null instead of failing on the cast.
		if (!(oSource instanceof QuoteTransactionSet))
		{
			return null;
		}
		QuoteTransactionSet ts = (QuoteTransactionSet) oSource;
		return ts.getQuote().getProject();
	}

	public Object getExampleValue()
	{
		return "Main Street School";
	}
}
