/*
 * Report text field holding the URI of each invoice behind a cell, so that a grouped cell can lead
 * back to the invoices it sums.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;

/**
 * The URIs of the invoices behind a cell, joined with ";".
 */
public class InvoiceURIs extends TextField
{
	public String getName()
	{
		return "InvoiceURIs";
	}

	public String getDescription()
	{
		return "InvoiceURIs";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		return (oSource instanceof TransactionSet) ? new URICreator(((TransactionSet)oSource).getReferencedInvoice()).getURI() : null;
	}

	public Object getExampleValue()
	{
		return "invoice:DB0001:10234";
	}

	/**
	 * Unlike other text fields this one totals: add joins values with ";" and skips nulls, so
	 * totalling "a", null and then "b" gives "a;b".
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
		return oValue1 + ";" + oValue2;
	}
}
