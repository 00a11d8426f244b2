/*
 * Report text field giving the year and month an order was entered, used as the report's columns.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The month the order was entered, as "YYYY-MM" (the report's columns).
 */
public class EntryMonth extends TextField
{
	public String getName()
	{
		return "EntryMonth";
	}

	public String getDescription()
	{
		return "Entry Month";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// A non-order source or an order with no entry date gives null.
		Date date = (oSource instanceof ITransactionSet) ? ((ITransactionSet)oSource).getCustomerPO().getEntryDate() : null;
		// Year before month makes text order match date order, so 2024-03 sorts before 2024-11.
		return (date == null) ? null : new SimpleDateFormat("yyyy-MM").format(date);
	}

	public Object getExampleValue()
	{
		return "2024-03";
	}
}
