/*
 * Shows an invoice with its customer's image. An invoice value is swapped for its distributor
 * before the inherited image and identifier lookups, and any other value passes through unchanged.
 */
package ingen.oasis.invoices.awi;

import ingen.oasis.core.awi.TransactionImage_model;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import javax.swing.Icon;

/**
 * Image of an invoice: that of its customer.
 */
public class InvoicesImage_model extends TransactionImage_model
{
	UserContext context;

	/**
	 * The context is kept here as well because the distributor lookup needs it, so set it before
	 * asking for images.
	 */
	public void setContext(UserContext context)
	{
		this.context = context;
		super.setContext(context);
	}

	Object getImageObject(Object oValue) throws Exception
	{
		if (oValue instanceof CHSC_INVOICE)
			return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, ((CHSC_INVOICE)oValue).getDistributorID());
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
