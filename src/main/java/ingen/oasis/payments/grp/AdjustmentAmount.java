/*
 * Reports the applied amount minus the reconciled amount, which is the part of an applied check
 * above what its invoice expects.
 */
package ingen.oasis.payments.grp;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * Amount applied beyond what the invoice expects.
 */
public class AdjustmentAmount extends PaymentField
{
	public String getName()
	{
		return "AdjustmentAmount";
	}

	public String getDescription()
	{
		return "Amount applied beyond what the invoice expects";
	}

	BigDecimal getAmount(UserContext context, CHSC_PAYMENT pmt) throws SQLException
	{
		// Example: a 120 check against an invoice expecting 100 gives 120 − min(120, 100) = 20;
		// with no invoice both terms are zero.
		return getAppliedAmount(context, pmt).subtract(getReconciledAmount(context, pmt));
	}
}
