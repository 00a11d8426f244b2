/*
 * Marks the LOST state at the model's last action date, taking quote details from the preceding
 * state.
 */
package ingen.oasis.core.ml.qr2.states;

import ingen.oasis.core.ml.qr2.ProjectModel;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

public class Lost extends BasisIsPreviousState
{
	IQuoteTransactionSet qts;

	public Lost(ProjectModel pm, IQuoteTransactionSet qts)
	{
		super(pm, pm.getLastActionDate(), STATE_LOST);

		this.qts = qts;
	}
}
