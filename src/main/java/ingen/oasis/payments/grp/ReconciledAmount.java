/*
 * Reports the smaller of the check amount and what its invoice expects, or zero without an invoice
 * or an expected amount.
 */
package ingen.oasis.payments.grp;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * Amount that reconciles with the invoice.
 */
public class ReconciledAmount extends PaymentField
{
	public String getName()
	{
		return "ReconciledAmount";
	}

	public String getDescription()
	{
		return "Amount that reconciles with the invoice";
	}

	BigDecimal getAmount(UserContext context, CHSC_PAYMENT pmt) throws SQLException
	{
		// Example: an 80 check against an invoice expecting 100 reconciles min(80, 100) = 80.
		return getReconciledAmount(context, pmt);
	}
}
