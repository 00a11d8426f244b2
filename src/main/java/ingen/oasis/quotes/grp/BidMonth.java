package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The month of the quote's bid date, "yyyy-MM".
 */
public class BidMonth extends TextField
{
	public String getName()
	{
		return "BidMonth";
	}

	public String getDescription()
	{
		return "Bid Month";
	}

	/**
	 * The date whose month the field shows: the quote's bid date.
	 */
	protected Date getDate(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		return ts.getQuote().getBidDate();
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (oSource instanceof QuoteTransactionSet)
		{
			Date date = getDate(context, (QuoteTransactionSet) oSource);
			// A new formatter is made on each call, as SimpleDateFormat is not thread-safe. The
			// text "yyyy-MM" sorts in date order and uses the JVM's default time zone.
			return (date == null) ? null : new SimpleDateFormat("yyyy-MM").format(date);
		}
		return null;
	}

	public Object getExampleValue()
	{
		return "2017-12";
	}
}
