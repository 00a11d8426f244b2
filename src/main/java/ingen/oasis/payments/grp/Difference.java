/*
 * Reports the check amount minus the reconciled amount; unlike AdjustmentAmount, it counts the
 * whole check even when no invoice is named.
 */
package ingen.oasis.payments.grp;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * Amount of the check not reconciled.
 */
public class Difference extends PaymentField
{
	public String getName()
	{
		return "Difference";
	}

	public String getDescription()
	{
		return "Amount of the check not reconciled";
	}

	BigDecimal getAmount(UserContext context, CHSC_PAYMENT pmt) throws SQLException
	{
		// Example: a 50 check naming no invoice gives 50 − 0 = 50.
		return getCheckAmount(pmt).subtract(getReconciledAmount(context, pmt));
	}
}
