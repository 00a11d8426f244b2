package ingen.oasis.payments.grp;

import ingen.oasis.orders.grp.AmountField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.payments.CHSC_PAYMENT;

import java.math.BigDecimal;
import java.sql.SQLException;

import norian.util.NString;

/**
 * Base of the amounts of a payment. A payment is applied when it names the invoice it pays; it
 * reconciles up to what that invoice expects (the earnings of a commission invoice, the total of
 * a resell invoice); the rest of the applied amount is an adjustment.
 */
abstract class PaymentField extends AmountField
{
	/**
	 * Null for anything but a payment, so other rows add nothing to the amount.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		return (oSource instanceof CHSC_PAYMENT) ? getAmount(context, (CHSC_PAYMENT)oSource) : null;
	}

	abstract BigDecimal getAmount(UserContext context, CHSC_PAYMENT pmt) throws SQLException;

	static BigDecimal getCheckAmount(CHSC_PAYMENT pmt)
	{
		return (pmt.getAmount() == null) ? BigDecimal.ZERO : pmt.getAmount();
	}

	static CHSC_INVOICE getInvoice(UserContext context, CHSC_PAYMENT pmt) throws SQLException
	{
		// Both parts of the key must be set: a blank DBID or an ID of zero or less means no
		// invoice is named.
		if (NString.isBlank(pmt.getInvoiceDBID()) || pmt.getInvoiceID() <= 0)
			return null;
		return CHSC_INVOICE_Factory.getInstance().getInvoice(context, pmt.getInvoiceDBID(), pmt.getInvoiceID());
	}

	static BigDecimal getAppliedAmount(UserContext context, CHSC_PAYMENT pmt) throws SQLException
	{
		// The whole check counts as applied as soon as the invoice is found; nothing is applied
		// without one.
		return (getInvoice(context, pmt) == null) ? BigDecimal.ZERO : getCheckAmount(pmt);
	}

	static BigDecimal getReconciledAmount(UserContext context, CHSC_PAYMENT pmt) throws SQLException
	{
		CHSC_INVOICE inv = getInvoice(context, pmt);
		if (inv == null)
			return BigDecimal.ZERO;
		// Sell invoices expect their total price; other invoices expect their earnings.
		BigDecimal bdExpected = inv.isSell() ? inv.getTotalPrice() : inv.getExpectedEarnings(context);
		if (bdExpected == null)
			return BigDecimal.ZERO;
		// Capped at what is expected. A check of 60 against 80 reconciles 60; a check of 100
		// reconciles 80.
		return getCheckAmount(pmt).min(bdExpected);
	}
}
