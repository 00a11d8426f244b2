/*
 * Shows a payment by its manufacturer's image. getImage and getImageIdentifier both swap a
 * CHSC_PAYMENT for the manufacturer it names, and pass any other value unchanged to the inherited
 * code.
 */
package ingen.oasis.payments.awi;

import ingen.oasis.core.awi.TransactionImage_model;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import javax.swing.Icon;

/**
 * Image of a payment: that of the manufacturer that paid it.
 */
public class PaymentsImage_model extends TransactionImage_model
{
	UserContext context;

	/**
	 * getImageObject reads this field for the manufacturer lookup, so set the context before
	 * imaging a payment; the superclass gets the same context.
	 */
	public void setContext(UserContext context)
	{
		this.context = context;
		super.setContext(context);
	}

	Object getImageObject(Object oValue) throws Exception
	{
		if (oValue instanceof CHSC_PAYMENT)
			return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, ((CHSC_PAYMENT)oValue).getManufacturerID());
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
