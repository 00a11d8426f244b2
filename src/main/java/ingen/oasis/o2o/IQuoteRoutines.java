package ingen.oasis.o2o;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;

/**
 * The quote side of O2O: finds the quotes of this database that an incoming document (request
 * for quote, quote response, specification registration) concerns.
 */
public interface IQuoteRoutines
{
	/**
	 * The quotes the document concerns; empty or null when there are none.
	 */
	public CHSC_QUOTE[] locate(UserContext context, IDocument doc) throws Exception;
}
