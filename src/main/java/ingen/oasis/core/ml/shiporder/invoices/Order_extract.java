/*
 * Base for the extractors that turn an order row, quote line or quote manufacturer into one JSON
 * record for the ship-to-invoice classifier. The JO_ constants are record keys shared by training
 * and prediction. Both record methods throw unless a subclass overrides them.
 */
package ingen.oasis.core.ml.shiporder.invoices;

import ingen.oasis.core.ml.shiporder.Order_data;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;

import norian.json.JObject;

public abstract class Order_extract
{
	public static String JO_MANUFACTURERID = "mfg";
	public static String JO_DISTRIBUTORID = "dist";
	public static String JO_BUY_SELL = "sell";
	public static String JO_SERIES = "series";
	public static String JO_STOCKING = "stock";

	public static String JO_RELEASE_MONTH = "month";

	/**
	 * wts is the training label, and start3 holds the first three characters of the PO number.
	 */
	public static String JO_WEEKS_TO_SHIP = "wts";
	public static String JO_START3 = "start3";

	UserContext context;
	Order_data data;

	public Order_extract(UserContext context, Order_data data)
	{
		this.context = context;
		this.data = data;
	}

	public JObject getLearningJSON(CHSC_INVOICE inv) throws Exception
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public JObject getPredictionJSON() throws Exception
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	
}
