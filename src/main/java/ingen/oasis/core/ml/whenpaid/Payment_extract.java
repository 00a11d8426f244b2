/*
 * Turns one payment into a flat JSON record of manufacturer, distributor, payment type, month
 * received and week of month received, which are the features the payment-timing classifiers learn
 * from.
 */
package ingen.oasis.core.ml.whenpaid;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import java.sql.SQLException;
import java.util.Calendar;

import norian.json.JObject;

public class Payment_extract
{
	UserContext             context;
	/**
	 * These keys also serve as the classifiers' attribute names, so renaming one changes the
	 * training schema.
	 */
	public static String    JO_MANUFACTURERID                     = "mfg";
	public static String    JO_DISTRIBUTORID                      = "dist";
	public static String    JO_PMT_TYPE                           = "type";
	public static String    JO_MONTH                              = "month";
	public static String    JO_WEEK_OF_MONTH                      = "wom";

	public Payment_extract (UserContext context) throws SQLException
	{
		this.context = context;
	}

	public JObject getLearningJSON (CHSC_PAYMENT pmt)
	{
		JObject             jo = new JObject();

			jo.set (JO_MANUFACTURERID,pmt.getManufacturerID());
			jo.set (JO_DISTRIBUTORID,pmt.getDistributorID());
			jo.set (JO_PMT_TYPE,pmt.getPaymentType());
			Calendar calDateReceived = Calendar.getInstance();
			// Calendar.getInstance uses the default time zone and locale, so the month and the
			// week boundaries depend on where the job runs.
			calDateReceived.setTime (pmt.getDateReceived());
			// Calendar.MONTH is zero-based, so January gives 1 and December gives 12.
			int         nMonth = calDateReceived.get (Calendar.MONTH) + 1;

			// weeks past the fourth are folded into week 4
			int         nWeekOfMonth = calDateReceived.get (Calendar.WEEK_OF_MONTH);
			if ( nWeekOfMonth > 4 ) nWeekOfMonth = 4;
			jo.set (JO_MONTH,nMonth);

			jo.set (JO_WEEK_OF_MONTH,nWeekOfMonth);
		return (jo);
	}

	public JObject getPredictionJSON () throws SQLException
	{
		return (null);
	}
}
