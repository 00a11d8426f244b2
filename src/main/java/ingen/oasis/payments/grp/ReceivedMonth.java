/*
 * Labels a payment by the year and month it was received, as text such as "2024-03", or null when
 * the source is not a payment or has no received date.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The month the payment was received, as "YYYY-MM" (the report's columns).
 */
public class ReceivedMonth extends TextField
{
	public String getName()
	{
		return "ReceivedMonth";
	}

	public String getDescription()
	{
		return "Received Month";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		Date date = (oSource instanceof CHSC_PAYMENT) ? ((CHSC_PAYMENT)oSource).getDateReceived() : null;
		// "yyyy" and the zero-padded "MM" make the labels sort as text in date order; the
		// formatter uses the default time zone.
		return (date == null) ? null : new SimpleDateFormat("yyyy-MM").format(date);
	}

	public Object getExampleValue()
	{
		return "2024-03";
	}
}
