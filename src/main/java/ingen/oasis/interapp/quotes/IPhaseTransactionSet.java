package ingen.oasis.interapp.quotes;

import ingen.oasis.interapp.IAnyTransactionSet;

import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

import java.util.List;

/**
 * A project phase (bid package) with the quotes made for it.
 */
public interface IPhaseTransactionSet extends IAnyTransactionSet
{
	/**
	 * The phase (bid package) row.
	 */
	public CHSC_PROJECTBIDPACKAGE getPhase();

	/**
	 * Loads the phase, with its lines when bWithLines is set.
	 */
	public void loadPhase(boolean bWithLines) throws Exception;

	public List<? extends IQuoteTransactionSet> getQuotes();

	/**
	 * The quote the phase is currently on.
	 */
	public IQuoteTransactionSet getCurrentQuoteTransactionSet();
}
