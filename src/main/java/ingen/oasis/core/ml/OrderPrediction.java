/*
 * Turns shipment and invoice classifier output into estimated ship dates, invoice predictions and
 * weeks-to-ship text for order rows and quote lines. One shared instance holds the Order_data that
 * both classifiers and every quote-line extract are built from, and it creates each classifier the
 * first time it is needed. Each public entry point opens a transaction from the caller's context
 * in try-with-resources and passes that transaction both to the classifier getter and to the
 * classifier call. Weeks-to-ship text is cached two ways: a blocking cache keyed by manufacturer,
 * series and release month, and a no-wait cache filled by jobs queued on a ThreadBottle.
 */
package ingen.oasis.core.ml;

import ingen.oasis.core.ml.shiporder.Order_data;
import ingen.oasis.core.ml.shiporder.invoices.Order_predictor;
import ingen.oasis.core.ml.shiporder.shipments.Order_extract_ql;
import ingen.oasis.core.ml.shiporder.shipments.Order_prediction;
import ingen.oasis.core.ml.util.RealitiesOfDates;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTELINE;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.ThreadBottle;

public class OrderPrediction {
	
	/**
	 * Shared instance: the context passed to the first getInstance call is the one used to build
	 * the Order_data.
	 */
	static OrderPrediction one;
	/**
	 * Order data shared by both classifiers and by every Order_extract_ql built here.
	 */
	Order_data data;
	Order_prediction opShipment;
	Order_predictor opInvoice;
	
	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static OrderPrediction getInstance(UserContext context) throws Exception {
		if (one == null) {
			one = new OrderPrediction(context);
		}
		return one;
	}
	private OrderPrediction(UserContext context) throws Exception {
		data = new Order_data(context);
	}
	
	/**
	 * The classifier is built with the context of the first caller and reused on every later call.
	 */
	Order_prediction getShipmentClassifier(UserContext context) throws Exception {
		if (opShipment == null) {
			opShipment = new Order_prediction(context, data);
		}
		return opShipment;
	}
	
	Order_predictor getInvoiceClassifier(UserContext context) throws Exception {
		if (opInvoice == null) {
			opInvoice = new Order_predictor(context, data);
		}
		return opInvoice;
	}
	
	/***
	 * Gets the estimated shipping date maxish paramater based on released date
	 * 
	 * @param row
	 * @return Date
	 * @throws Exception
	 */
	public Date getEstimatedShipDate(UserContext context, ITransactionSetRow row) throws Exception {
		// Stays null when the row has no released date or the classifier gives a negative week
		// count.
		Date dateESD = null;
		if (row.getCustomerPOLine().getReleasedDate() != null) {
			try (UserContext contextT = context.startTransaction()) {
				int nWeeks = getShipmentClassifier(contextT).getWeeksToShip(contextT, row);
				if (nWeeks >= 0) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(row.getCustomerPOLine().getReleasedDate());
					// Weeks are added before the weekday is set. For example, a release on a
					// Wednesday with nWeeks 2 lands on the Wednesday two weeks later, and an nDay
					// of Calendar.FRIDAY then moves it to the Friday of that calendar week.
					cal.add(Calendar.WEEK_OF_YEAR, nWeeks);
					int nDay = getShipmentClassifier(contextT).getDayToShip(contextT, row);
					cal.set(Calendar.DAY_OF_WEEK, nDay);
					RealitiesOfDates.fixBasedOnWorkCalendar(cal);
					dateESD = cal.getTime();
				}
			}
		}
		return dateESD;
	}
	
	/***
	 * Gets estimated Invoice Date based upon controlling shipment date
	 * 
	 * @param row
	 * @return Prediction
	 * @throws Exception
	 */
	public Prediction predictInvoiceDate(UserContext context, ITransactionSetRow row) throws Exception {
		// The transaction closes when the prediction is returned.
		try (UserContext contextT = context.startTransaction()) {
			return getInvoiceClassifier(contextT).makeInvoicePrediction(contextT, row);
		}
	}

	/***
	 * Predicts the Invoice Date for the quote row from its released date
	 * 
	 * @param row
	 * @return Date
	 * @throws Exception
	 */
	public Date getEstimatedInvoiceDate(UserContext context, 
										IQuoteTransactionSetRow row, 
										Date dateReleased) throws Exception {
		try (UserContext contextT = context.startTransaction()) {
			return getInvoiceClassifier(contextT).getExpectedInvoiceDate(contextT, row, dateReleased);
		}
	}
	
	/**
	 * Blocking weeks-to-ship cache; every get and put locks on the map itself.
	 */
	HashMap<String, String> hmCache = new HashMap<String, String>();
	
	/***
	 * Gets the weeks-to-ship text for a quote line, cached by
	 * manufacturer, series and release month.
	 * 
	 * @param ql
	 * @return String
	 * @throws Exception 
	 */
	public String getWeeksToShipString(UserContext context, _CHSC_QUOTELINE ql) throws Exception {
		
		Order_extract_ql extract = new Order_extract_ql(context, data, ql);
		
		// Quote lines that share a manufacturer, series and release month share one cached string,
		// even if they differ in other fields.
		String strKey = "getWeeksToShipString:" + extract.getManufacturerID() + ":" + extract.getSeries() + ":" + extract.getReleaseMonth();
		
		String strWeeks;
		synchronized (hmCache) {
			strWeeks = hmCache.get(strKey);
		}
		if (strWeeks == null) {
			// The classifier runs outside the lock, so concurrent misses on one key each compute
			// it and the later put stays. A null result is stored as null, so the next call
			// computes it again.
			try (UserContext contextT = context.startTransaction()) {
				strWeeks = getShipmentClassifier(contextT).getWeeksToShipString(contextT, ql);
				synchronized (hmCache) {
					hmCache.put(strKey, strWeeks);
				}
			}
		}
		return strWeeks;
	}
	
	/**
	 * No-wait cache keyed by the extract's prediction JSON; it is read and written only inside
	 * synchronized methods of this instance.
	 */
	HashMap<String, String> hmWeeksToShipStringNoWait = new HashMap<String, String>();
	ThreadBottle tbWeeksToShipStringNoWait;
	
	/**
	 * Returns null on a miss and queues a background job to fill the cache, so a later call for
	 * the same key gets the text. Every call that misses queues another job, even when one for
	 * that key has not finished yet.
	 */
	public synchronized String getWeeksToShipStringNoWait(UserContext context, _CHSC_QUOTELINE ql) throws Exception {
		
		Order_extract_ql extract = new Order_extract_ql(context, data, ql);	
		JObject jo = extract.getPredictionJSON();
		
		String strKey = jo.getJSON();
		String strV = hmWeeksToShipStringNoWait.get(strKey);
		
		if (strV == null) {
			// The ThreadBottle is created on the first miss and reused afterwards.
			if (tbWeeksToShipStringNoWait == null) {
				tbWeeksToShipStringNoWait = new ThreadBottle("OrderPrediction", 1);
				tbWeeksToShipStringNoWait.setAutoStop(true);
			}
			tbWeeksToShipStringNoWait.add(new GetWeeksToShipStringNoWait(context, ql, strKey));
			tbWeeksToShipStringNoWait.start();
		}
		return strV;
	}
	
	/**
	 * Synchronized so this put happens under the same lock as the read in
	 * getWeeksToShipStringNoWait.
	 */
	synchronized void addWeeksToShipStringNoWait(String strKey, String strV) {
		hmWeeksToShipStringNoWait.put(strKey, strV);
	}
	
	/**
	 * Queued job: it calls the blocking getWeeksToShipString, which also fills hmCache, then
	 * stores the text under the JSON key taken when the job was queued.
	 */
	class GetWeeksToShipStringNoWait implements Runnable {
		UserContext context;
		_CHSC_QUOTELINE ql;
		String strKey;
		
		public GetWeeksToShipStringNoWait(UserContext context, _CHSC_QUOTELINE ql, String strKey) {
			this.context = context;
			this.ql = ql;
			this.strKey = strKey;
		}
		
		@Override
		public void run() {
			try {
				String str = getWeeksToShipString(context, ql);
				addWeeksToShipStringNoWait(strKey, str);
			} catch (Exception ex) {
				// On failure nothing is stored, so the next call for the key queues the job again.
				Debug.getInstance().log(ex);
			}
			
		}
		
	}
	
	/***
	 * Gets the estimated shipping date maxish paramater based on released date
	 * 
	 * @param dateRelease
	 * @param ql
	 * @return Date
	 * @throws Exception 
	 */
	public Date getEstimatedShipDate(UserContext context, Date dateRelease, _CHSC_QUOTELINE ql) throws Exception {
		// Uses the same steps as the row version, but the caller supplies the release date and the
		// classifier works from the quote line.
		Date dateESD = null;
		
		if (dateRelease != null) {
			try (UserContext contextT = context.startTransaction()) {
				int nWeeks = getShipmentClassifier(contextT).getWeeksToShip(contextT, ql);
				if (nWeeks >= 0) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(dateRelease);
					cal.add(Calendar.WEEK_OF_YEAR, nWeeks);
					int nDay = getShipmentClassifier(contextT).getDayToShip(contextT, ql);
					cal.set(Calendar.DAY_OF_WEEK, nDay);
					RealitiesOfDates.fixBasedOnWorkCalendar(cal);
					dateESD = cal.getTime();
				}
			}
		}
		return dateESD;
	}
	
	/***
	 * Calls the prediction bit for the String expected.
	 * 
	 * @param context
	 * @param plc
	 * @param strPartNumber
	 * @return String
	 * @throws Exception
	 */
	public String getWeeksToShipString(	UserContext context, 
										PriceListContext plc,
										String strPartNumber) throws Exception {
		// Not cached; every call opens a transaction and asks the classifier.
		try (UserContext contextT = context.startTransaction()) {
			return getShipmentClassifier(contextT).getWeeksToShipString(contextT, plc, strPartNumber);
		}
	}
}
