/*
 * Works out the part of an invoice's commission that is credited to the current user's territory,
 * as an amount field over a TransactionSet; any other source yields null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.orders.grp.AmountField;

import istad.chs.UserContext;

/**
 * Commission invoiced credited to the user's territory.
 */
public class TerritoryCommissionCredit extends AmountField
{
	public String getName()
	{
		return "TerritoryCommissionCredit";
	}

	public String getDescription()
	{
		return "Commission invoiced credited to the user's territory";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		// The commission is multiplied by the credit the set gives the user's assigned territory;
		// for example, a commission of 400 with a credit of 0.25 gives 100.
		return tset.getCommission().multiply(tset.getTerritoryCredit(context.getAssignedTerritoryID()));
	}
}
