/*
 * Reports the payment's own amount, or zero when it has none, and looks up no invoice.
 */
package ingen.oasis.payments.grp;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * Amount of the check.
 */
public class CheckAmount extends PaymentField
{
	public String getName()
	{
		return "CheckAmount";
	}

	public String getDescription()
	{
		return "Amount of the check";
	}

	BigDecimal getAmount(UserContext context, CHSC_PAYMENT pmt) throws SQLException
	{
		// The context is unused here, so this field needs no invoice read.
		return getCheckAmount(pmt);
	}
}
