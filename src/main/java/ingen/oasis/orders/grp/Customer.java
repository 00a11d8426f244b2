/*
 * Report text field naming the customer of an order, invoice, quote or payment. Each kind of
 * source supplies a distributor ID, and the distributors factory turns that ID into a name. This
 * field is what the summary reports group by when no other grouping is chosen.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

/**
 * The customer's name, the default grouping of the summary reports: of an order, invoice, quote
 * or payment.
 */
public class Customer extends TextField
{
	public String getName()
	{
		return "Customer";
	}

	public String getDescription()
	{
		return "Customer";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		String strDistributorID = null;
		// The first matching source type supplies the ID; a source of any other type leaves it
		// null.
		if (oSource instanceof ITransactionSet)
			strDistributorID = ((ITransactionSet)oSource).getCustomerPO().getDistributorID();
		else if (oSource instanceof ingen.oasis.invoices.TransactionSet)
			strDistributorID = ((ingen.oasis.invoices.TransactionSet)oSource).getReferencedInvoice().getDistributorID();
		else if (oSource instanceof IQuoteTransactionSet)
			strDistributorID = ((IQuoteTransactionSet)oSource).getQuote().getDistributorID();
		else if (oSource instanceof CHSC_PAYMENT)
			strDistributorID = ((CHSC_PAYMENT)oSource).getDistributorID();
		// The factory is consulted only when an ID was found; otherwise the value is null.
		return (strDistributorID == null) ? null
			: CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strDistributorID);
	}

	public Object getExampleValue()
	{
		return "Acme Electric Supply";
	}
}
