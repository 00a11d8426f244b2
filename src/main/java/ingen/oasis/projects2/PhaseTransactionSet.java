package ingen.oasis.projects2;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

import java.util.ArrayList;

/**
 * A project phase (bid package) with the quotes made for it (parent type 12); the newest quote is
 * the current bid. The quotes are read by loadPhase.
 */
public class PhaseTransactionSet implements IPhaseTransactionSet
{
	UserContext context;
	CHSC_PROJECTBIDPACKAGE phase;
	ArrayList<QuoteTransactionSet> alQuotes = new ArrayList<QuoteTransactionSet>();

	public PhaseTransactionSet(UserContext context, CHSC_PROJECTBIDPACKAGE phase)
	{
		this.context = context;
		this.phase = phase;
	}

	public void setContext(UserContext context)
	{
		this.context = context;
		// Quotes already loaded get the new context too; quotes read later by loadPhase take it
		// from the field.
		for (QuoteTransactionSet qts : alQuotes)
		{
			qts.setContext(context);
		}
	}

	public CHSC_PROJECTBIDPACKAGE getPhase()
	{
		return phase;
	}

	/**
	 * Reads the phase's quotes, oldest first; without lines they are read when first asked for.
	 */
	public void loadPhase(boolean bWithLines) throws Exception
	{
		// Builds a new list each time, so calling again rereads the quotes and drops the sets it
		// handed out before.
		alQuotes = new ArrayList<QuoteTransactionSet>();
		for (QUOTE quote : QUOTE_Factory.getInstance().getMatchingQuotes(context, CHSC_PROJECTBIDPACKAGE.PARENT_TYPE, phase.getDBID(),
			phase.getProjectID(), phase.getPackageID()))
		{
			alQuotes.add(new QuoteTransactionSet(context, quote, bWithLines));
		}
	}

	public ArrayList<QuoteTransactionSet> getQuotes()
	{
		return alQuotes;
	}

	/**
	 * The newest quote of the loaded phase, or null before loadPhase or before the phase is bid.
	 */
	public QuoteTransactionSet getCurrentQuoteTransactionSet()
	{
		return alQuotes.isEmpty() ? null : alQuotes.get(alQuotes.size() - 1);
	}

	/**
	 * The specifiers of the current quote; none before it is bid.
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers()
	{
		QuoteTransactionSet qts = getCurrentQuoteTransactionSet();
		// Gives a new empty list when there is no quote, never null.
		return (qts == null) ? new ArrayList<ICustomerWithRole>() : qts.getSpecifiers();
	}
}
