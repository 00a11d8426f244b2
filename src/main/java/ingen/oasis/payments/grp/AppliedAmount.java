/*
 * Reports the check amount of a payment that names an invoice, and zero for one that names none.
 */
package ingen.oasis.payments.grp;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * Amount applied to an invoice.
 */
public class AppliedAmount extends PaymentField
{
	public String getName()
	{
		return "AppliedAmount";
	}

	public String getDescription()
	{
		return "Amount applied to an invoice";
	}

	BigDecimal getAmount(UserContext context, CHSC_PAYMENT pmt) throws SQLException
	{
		// A payment whose invoice lookup finds nothing also counts as unapplied.
		return getAppliedAmount(context, pmt);
	}
}
