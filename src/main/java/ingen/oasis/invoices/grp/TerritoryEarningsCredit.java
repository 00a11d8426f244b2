/*
 * Works out the part of an invoice's agency earnings that is credited to the current user's
 * territory, as an amount field over a TransactionSet; any other source yields null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.orders.grp.AmountField;

import istad.chs.UserContext;

/**
 * Agency earnings on the invoice credited to the user's territory.
 */
public class TerritoryEarningsCredit extends AmountField
{
	public String getName()
	{
		return "TerritoryEarningsCredit";
	}

	public String getDescription()
	{
		return "Agency earnings on the invoice credited to the user's territory";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		// The earnings are multiplied by the credit for the user's assigned territory; for
		// example, earnings of 800 with a credit of 0.5 give 400.
		return tset.getEarnings().multiply(tset.getTerritoryCredit(context.getAssignedTerritoryID()));
	}
}
