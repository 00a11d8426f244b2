/*
 * Report text field that groups invoice sets by the year and month of the invoice date; other
 * sources, or an invoice without a date, give null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The month of the invoice date, as "YYYY-MM" (the report's columns).
 */
public class InvoiceMonth extends TextField
{
	public String getName()
	{
		return "InvoiceMonth";
	}

	public String getDescription()
	{
		return "Invoice Month";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		Date date = (oSource instanceof TransactionSet) ? ((TransactionSet)oSource).getReferencedInvoice().getInvoiceDate() : null;
		// The pattern is year first and zero-padded, so sorting the text keeps date order, e.g. a
		// date in March 2024 gives "2024-03"; each call makes a new formatter.
		return (date == null) ? null : new SimpleDateFormat("yyyy-MM").format(date);
	}

	public Object getExampleValue()
	{
		return "2024-03";
	}
}
