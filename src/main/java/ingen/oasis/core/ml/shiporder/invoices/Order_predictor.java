/*
 * Loads the saved ship-to-invoice classifier once at construction and reuses it to estimate when
 * orders or quotes will be invoiced. Each method builds the matching extractor, wraps its
 * prediction record in a Tuple and classifies it. makeInvoicePrediction returns the result inside
 * an O2IPrediction. The two getExpectedInvoiceDate overloads instead compute the date directly by
 * adding weeks to the release date, without the guess fallback or work-calendar step that
 * O2IPrediction applies.
 */
package ingen.oasis.core.ml.shiporder.invoices;

import ingen.oasis.core.ml.Prediction;
import ingen.oasis.core.ml.shiporder.AnalysisSettings;
import ingen.oasis.core.ml.shiporder.Order_data;
import ingen.oasis.core.ml.util.Tuple;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;

import java.util.Calendar;
import java.util.Date;

import norian.json.JObject;
import norian.ml.classifiers.IResult;
import norian.ml.classifiers.ITuple;
import norian.ml.classifiers.Simplified.Result;
import norian.ml.classifiers.Simplified.SimplifiedClassifier;

public class Order_predictor
{
	/**
	 * Shared by every call on this predictor; its state is set once in the constructor.
	 */
	SimplifiedClassifier cO2IWeek = new SimplifiedClassifier();
	AnalysisSettings settings;

	Order_data data;

	public Order_predictor(UserContext context, Order_data data) throws Exception
	{
		this.settings = new AnalysisSettings(context);
		this.data = data;

		cO2IWeek.setState(settings.getOrderToInvoiceAnalysis(context));
	}

	/**
	 * Returns null when the PO line has no release date. Otherwise the row's estimated date
	 * becomes the fallback that O2IPrediction uses when the result is missing or a guess.
	 */
	public Prediction makeInvoicePrediction(UserContext context, ITransactionSetRow row) throws Exception
	{
		Prediction p = null;

		if (row.getCustomerPOLine().getReleasedDate() != null)
		{
			Order_extract extract = new Order_extract_row(context, data, row);
			JObject jo = extract.getPredictionJSON();
			
			ITuple tuple = new Tuple(jo);
			IResult result = cO2IWeek.classify(tuple);

			p = new O2IPrediction(this, row.getCustomerPOLine().getReleasedDate(), row.getEstimatedDate(), result);
		}

		return p;
	}


	public Date getExpectedInvoiceDate(UserContext context, IQuoteTransactionSetRow row, Date dateReleased) throws Exception
	{
		Date dateInvoice = null;

		if (dateReleased != null)
		{
			Order_extract extract = new Order_extract_ql(context, data, row.getQuoteLine());
			JObject jo = extract.getPredictionJSON();

			ITuple tuple = new Tuple(jo);
			IResult result = cO2IWeek.classify(tuple);

			// A null result leaves the date null. Weeks are the larger of the classified value and
			// the truncated optional average: value 6 with average 6.9 gives 6, and value 6 with
			// average 8.4 gives 8.
			if (result != null)
			{
				int nClassificationWeeks = norian.math.Integer.parse(result.getValue());
				Result r = (Result) result;
				if (r.getOptionalAverage() > nClassificationWeeks)
				{
					nClassificationWeeks = (int)r.getOptionalAverage();
				}

				Calendar cal = Calendar.getInstance();
				cal.setTime(dateReleased);
				cal.add(Calendar.WEEK_OF_YEAR, nClassificationWeeks);
				dateInvoice = cal.getTime();
			}
		}
		
		return dateInvoice;
	}
	
	public Date getExpectedInvoiceDate(UserContext context, IQuoteManufacturer qm, Date dateReleased) throws Exception
	{
		Date dateInvoice = null;

		if (dateReleased != null)
		{
			// The release date is also handed to the extractor, because this extractor takes the
			// release month from it rather than from database time.
			Order_extract extract = new Order_extract_qm(context, data, null, qm, dateReleased);
			JObject jo = extract.getPredictionJSON();

			ITuple tuple = new Tuple(jo);
			IResult result = cO2IWeek.classify(tuple);

			if (result != null)
			{
				int nClassificationWeeks = norian.math.Integer.parse(result.getValue());
				Result r = (Result) result;
				if (r.getOptionalAverage() > nClassificationWeeks)
				{
					nClassificationWeeks = (int)r.getOptionalAverage();
				}

				Calendar cal = Calendar.getInstance();
				cal.setTime(dateReleased);
				cal.add(Calendar.WEEK_OF_YEAR, nClassificationWeeks);
				dateInvoice = cal.getTime();
			}
		}
		
		return dateInvoice;
	}

}
