/*
 * Supplies the account IDs of the quote's sales splits as one report text, in the order
 * getSalesAccounts gives them; a failed lookup there yields an empty string.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

/**
 * The sales accounts credited on the quote, joined with ", ".
 */
public class SalesAccount extends TextField
{
	public String getName()
	{
		return "SalesAccount";
	}

	public String getDescription()
	{
		return "Sales Account";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof QuoteTransactionSet))
		{
			return null;
		}
		QuoteTransactionSet ts = (QuoteTransactionSet) oSource;
		StringBuilder sb = new StringBuilder();
		for (ISalesAccountCredit account : ts.getSalesAccounts(ts.getQuote()))
		{
			// The separator goes before every account but the first, so accounts A and B give "A,
			// B".
			if (sb.length() > 0)
			{
				sb.append(", ");
			}
			sb.append(account.getAccountID());
		}
		return sb.toString();
	}

	public Object getExampleValue()
	{
		return "SALES1";
	}
}
