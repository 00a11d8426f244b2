package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.projects2.PhaseTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.snapshot.SalesAccount;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.util.ArrayList;

import norian.util.NString;

/**
 * A quote or project phase as its editor works with it: the phase (when the quote is bid on a
 * project phase) with its quotes, and the quote: the one given, or the phase's current one.
 */
public class Project_model
{
	UserContext context;
	PhaseTransactionSet phaseTS;
	QuoteTransactionSet quoteTS;

	/**
	 * The quote or phase the URI names; anything else leaves the model empty.
	 */
	public Project_model(UserContext context, String strURI) throws Exception
	{
		this.context = context;
		DBObject dbo = new URIToObject(strURI).getFirstTransactionDBO(context);
		if (dbo instanceof CHSC_PROJECTBIDPACKAGE)
		{
			loadPhase((CHSC_PROJECTBIDPACKAGE) dbo);
			// A phase with no quotes yet leaves quoteTS null; getQuote and getSalesTeam allow for
			// that.
			quoteTS = phaseTS.getCurrentQuoteTransactionSet();
		}
		else if (dbo instanceof CHSC_QUOTE)
		{
			loadQuote((CHSC_QUOTE) dbo);
		}
	}

	public Project_model(UserContext context, CHSC_QUOTE quote) throws Exception
	{
		this.context = context;
		loadQuote(quote);
	}

	void loadPhase(CHSC_PROJECTBIDPACKAGE phase) throws Exception
	{
		phaseTS = new PhaseTransactionSet(context, phase);
		phaseTS.loadPhase(true);
	}

	void loadQuote(CHSC_QUOTE quote) throws Exception
	{
		// A quote bid on a phase is taken from the phase's own list, so the phase and the quote
		// share one quote set.
		if (quote.getParentType() == CHSC_PROJECTBIDPACKAGE.PARENT_TYPE)
		{
			CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID(),
				quote.getParentSubID());
			if (phase != null)
			{
				loadPhase(phase);
				for (QuoteTransactionSet qts : phaseTS.getQuotes())
				{
					// Matched by both QuoteID and DBID. With no match the phase stays loaded, but
					// the quote is then loaded on its own below.
					if (qts.getQuote().getQuoteID() == quote.getQuoteID() && NString.equals(qts.getQuote().getDBID(), quote.getDBID()))
					{
						quoteTS = qts;
					}
				}
			}
		}
		// Also reached when the quote has no phase, or when its phase is not found.
		if (quoteTS == null)
		{
			quoteTS = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, context, quote);
		}
	}

	/**
	 * The phase the quote is bid on, or null for a quote of its own.
	 */
	public PhaseTransactionSet getPhaseTS()
	{
		return phaseTS;
	}

	/**
	 * The quote, or null for a phase not bid yet.
	 */
	public QuoteTransactionSet getQuoteTS()
	{
		return quoteTS;
	}

	public QUOTE getQuote()
	{
		return (quoteTS == null) ? null : quoteTS.getQuote();
	}

	/**
	 * The users of the quote's sales accounts (the first user holding each), in split order.
	 */
	public ArrayList<UserDetail> getSalesTeam() throws Exception
	{
		ArrayList<UserDetail> al = new ArrayList<UserDetail>();
		if (quoteTS != null)
		{
			for (SalesAccount account : quoteTS.getSalesAccounts(quoteTS.getQuote()))
			{
				if (NString.isBlank(account.getAccountID()))
				{
					continue;
				}
				// There is one entry per account that has an ID, so a user holding two accounts
				// appears twice. When no user holds an account, the account ID stands in.
				CHSC_USERS[] users = CHSC_USERS.getUsersWithSalesAccount(context, account.getAccountID());
				al.add((users != null && users.length > 0) ? new UserDetail(users[0]) : new UserDetail(account.getAccountID()));
			}
		}
		return al;
	}
}
