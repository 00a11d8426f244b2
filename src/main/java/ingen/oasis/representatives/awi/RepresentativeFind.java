/*
 * Builds and runs representative searches from a find control's criteria, using FindQuery over
 * CHSC_REPRESENTATIVES. Each method builds its own query from the control, so no query state
 * carries between calls. doSearch loads matching records by ID and then applies any extra keeper
 * checks the query reports.
 */
package ingen.oasis.representatives.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.SQL;

import java.util.ArrayList;

import norian.cd.ICDContext;

public class RepresentativeFind
{
	ICDContext context;
	
	public RepresentativeFind(ICDContext context)
	{
		this.context = context;
	}
	
	public boolean hasSearch(IControl ctrl) throws Exception
	{
		// hasSearch uses the context given to the constructor; the other methods use the passed
		// UserContext's DB context.
		FindQuery q = new FindQuery(context, ctrl.getControlRegistry(), "CHSC_REPRESENTATIVES", "representative");
		q.buildWhere(ctrl);
		return q.hasWhere();
	}
	
	public int getCount(IControl ctrl, UserContext context) throws Exception
	{
		FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_REPRESENTATIVES", "representative");
		q.buildWhere(ctrl);
		// Runs the count query and returns its single integer result.
		return SQL.getInt(context.getAnyConnection(), q.getCountQuery());
	}
	
	public CHSC_REPRESENTATIVES[] doSearch(IControl ctrl, UserContext context) throws Exception
	{
		context.getDBContext();
		FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_REPRESENTATIVES", "rep");
		CHSC_REPRESENTATIVES[] selectedRepresentatives;
		
		q.setSelectList("RepresentativeID");
		// With no criteria, the search throws instead of returning every representative.
		if(!q.buildWhere(ctrl))
			throw new Exception("Missing Find object or other search criteria");
		selectedRepresentatives = CHSC_REPRESENTATIVES_Factory.getInstance().loadObjectsFromID(context, q.getSelectQuery());
		// Keeper checks filter records in code after the SQL load. For example, if 10 are loaded
		// and 4 pass isKeeper, those 4 are returned in their loaded order.
		if(q.hasKeepers())
		{
			ArrayList<CHSC_REPRESENTATIVES> alcountReps = new ArrayList<>();
			
			for(CHSC_REPRESENTATIVES i : selectedRepresentatives)
				if(q.isKeeper(context, i))
					alcountReps.add(i);
			CHSC_REPRESENTATIVES[] alRepresentatives = new CHSC_REPRESENTATIVES[alcountReps.size()];
			for(int nIndex = 0; nIndex < alRepresentatives.length; nIndex++)
				alRepresentatives[nIndex] = alcountReps.get(nIndex);
			selectedRepresentatives = alRepresentatives;
		}
		return selectedRepresentatives;
	}

	public String getVisual(IControl ctrl, UserContext contextI) throws Exception
	{
		String str = null;
		// The transaction context is closed by try-with-resources once the visual text is built.
		try (UserContext context = contextI.startTransaction())
		{
			FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_REPRESENTATIVES", "representative");
			str = q.getVisual(ctrl);
		}
		return str;
	}

	public String getPreferences(IControl ctrl, UserContext contextI) throws Exception
	{
		String str = null;
		try (UserContext context = contextI.startTransaction())
		{
			FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_REPRESENTATIVES", "representative");
			str = q.getPreferences(ctrl);
		}
		return str;
	}

	public void setPreferences(IControl ctrl, UserContext context, String str) throws Exception
	{
		FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_REPRESENTATIVES", "representative");
		q.setPreferences(ctrl, str);
	}
}
