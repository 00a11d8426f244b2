/*
 * Marks a NEWBID state dated at the transaction set's quote creation date, taking details from the
 * preceding state.
 */
package ingen.oasis.core.ml.qr2.states;

import ingen.oasis.core.ml.qr2.ProjectModel;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

public class NewBid extends BasisIsPreviousState
{
	IQuoteTransactionSet qts;

	public NewBid(ProjectModel pm, IQuoteTransactionSet qts)
	{
		super(pm, qts.getQuote().getCreateDate(), STATE_NEW_BID);

		this.qts = qts;
	}
}
