/*
 * Report text field holding an order's URI, built by URICreator, which totals by joining, so a
 * grouped cell carries every order behind it.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * The URIs of the orders behind a cell, joined with ";".
 */
public class POURIs extends TextField
{
	public String getName()
	{
		return "POURIs";
	}

	public String getDescription()
	{
		return "POURIs";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Non-order sources give null.
		return (oSource instanceof ITransactionSet) ? new URICreator(((ITransactionSet)oSource).getCustomerPO()).getURI() : null;
	}

	public Object getExampleValue()
	{
		return "po:DB0001:10234";
	}

	/**
	 * Marked totalable so that grouped cells join their URIs through add.
	 */
	public boolean isTotalable()
	{
		return true;
	}

	public Object add(Object oValue1, Object oValue2)
	{
		if (oValue1 == null)
			return oValue2;
		if (oValue2 == null)
			return oValue1;
		// A null side is skipped, so no empty entries appear; totaling a, b, then c gives a;b;c.
		return oValue1 + ";" + oValue2;
	}
}
