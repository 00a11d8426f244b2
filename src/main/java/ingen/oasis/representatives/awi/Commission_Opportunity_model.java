/*
 * Choice model over all commission opportunities, with a leading "*any*" entry at index 0, so item
 * n maps to opportunity n-1. bind loads the array, so the other methods work only after it has
 * run.
 */
package ingen.oasis.representatives.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_COMMISSION_OPPORTUNITY;

import java.sql.Connection;

public class Commission_Opportunity_model extends DefaultMultiSelectModel implements IComboModel
{
	UserContext context;
	CHSC_COMMISSION_OPPORTUNITY[] opportunity;

	@Override
	public int getItemCount()
	{
		// One extra slot for "*any*", so 3 opportunities give 4 items.
		return opportunity.length + 1;
	}

	@Override
	public String getItemStringValue(int n)
	{
		if(n == 0)
			return "*any*";

		return opportunity[n-1].getOpportunityID();
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception
	{
		super.bind(cd, nRow);
		context = cd.getContext();
		Connection conn = context.getAnyConnection();
		
		// The list is reloaded on every bind. Available entries show names, while the string and
		// native values give opportunity IDs.
		opportunity = CHSC_COMMISSION_OPPORTUNITY.getAll(conn);
		for(CHSC_COMMISSION_OPPORTUNITY o : opportunity)
			addAvailable(o.getName());
	}

	public Object getNativeValue(int n)
	{
		// The "*any*" entry has no opportunity behind it, so it yields null.
		if(n == 0)
			return null;
		
		return opportunity[n-1].getOpportunityID();
	}
}
