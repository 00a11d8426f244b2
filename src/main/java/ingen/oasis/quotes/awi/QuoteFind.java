/*
 * Builds the quote search's visual text and its preferences. Each method makes a fresh FindQuery
 * on CHSC_QUOTE aliased "quote", from the control's registry and the caller's database context,
 * and hands the work to it.
 */
package ingen.oasis.quotes.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;

import istad.chs.UserContext;

import norian.cd.ICDContext;

/**
 * Find helper for quotes; every method builds its query on table CHSC_QUOTE with alias "quote"
 * from the control's criteria.
 */
public class QuoteFind
{
	ICDContext context;

	public QuoteFind(ICDContext context)
	{
		this.context = context;
	}

	/**
	 * The UserContext parameter shadows the field of the same name. The query is therefore built
	 * on the context the caller passes, not the one given to the constructor.
	 */
	public String getVisual(IControl ctrl, UserContext context) throws Exception
	{
		FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_QUOTE", "quote");
		return q.getVisual(ctrl);
	}

	public String getPreferences(IControl ctrl, UserContext context) throws Exception
	{
		FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_QUOTE", "quote");
		return q.getPreferences(ctrl);
	}

	public void setPreferences(IControl ctrl, UserContext context, String str) throws Exception
	{
		FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_QUOTE", "quote");
		q.setPreferences(ctrl, str);
	}
}
