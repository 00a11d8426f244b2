/*
 * Gives each payment cell the URI from URICreator; because the field is totalable, the URIs of
 * grouped payments are joined with ";" into one text.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

/**
 * The URIs of the payments behind a cell, joined with ";".
 */
public class PaymentURIs extends TextField
{
	public String getName()
	{
		return "PaymentURIs";
	}

	public String getDescription()
	{
		return "PaymentURIs";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		return (oSource instanceof CHSC_PAYMENT) ? new URICreator((CHSC_PAYMENT)oSource).getURI() : null;
	}

	public Object getExampleValue()
	{
		return "payment:DB0001:10234";
	}

	public boolean isTotalable()
	{
		return true;
	}

	/**
	 * A null side yields the other unchanged, so a cell that is not a payment adds nothing, and
	 * two nulls stay null; "a" and "b" give "a;b", and a third cell gives "a;b;c".
	 */
	public Object add(Object oValue1, Object oValue2)
	{
		if (oValue1 == null)
			return oValue2;
		if (oValue2 == null)
			return oValue1;
		return oValue1 + ";" + oValue2;
	}
}
