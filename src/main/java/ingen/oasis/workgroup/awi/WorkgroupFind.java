/*
 * Runs workgroup (territory) searches from the criteria entered in a control. Each method builds a
 * FindQuery over CHSC_TERRITORY with alias "c" and lets it derive the WHERE clause from the
 * control. hasSearch reports whether any criteria exist, and getCount runs the count form of the
 * query. doSearch selects matching TerritoryIDs, loads those objects, and then drops any object
 * rejected by the query's keeper checks.
 */
package ingen.oasis.workgroup.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.sql.SQL;

import java.util.ArrayList;

import norian.cd.ICDContext;

public class WorkgroupFind
{
	ICDContext context;

public WorkgroupFind(ICDContext context)
	{super();
	 this.context=context;}

public boolean hasSearch(IControl ctrl) throws Exception
	{FindQuery q=new FindQuery(context,ctrl.getControlRegistry(),"CHSC_TERRITORY","c");
	 q.buildWhere(ctrl);
	 return q.hasWhere();}

public int getCount(IControl ctrl, UserContext context)  throws Exception
	{FindQuery q=new FindQuery(context.getDBContext(),ctrl.getControlRegistry(),"CHSC_TERRITORY","c");
	 q.buildWhere(ctrl);
	 return SQL.getInt(context.getAnyConnection(),q.getCountQuery());}

/**
 * Returns all workgroups when no search criteria are set, otherwise the matching ones.
 */

public CHSC_TERRITORY[] doSearch(IControl ctrl, UserContext context)  throws Exception
	{CHSC_TERRITORY[] workgroups;
	 FindQuery q=new FindQuery(context.getDBContext(),ctrl.getControlRegistry(),"CHSC_TERRITORY","c");
	 q.setSelectList("TerritoryID");
	 // When buildWhere returns false, no criteria were given and every row is returned unfiltered.
	 if (!q.buildWhere(ctrl))
		 return CHSC_TERRITORY.getAllRows(context);
	 workgroups=CHSC_TERRITORY.loadObjectsFromID(context,q.getSelectQuery());
	 // Keeper checks run in Java on each loaded object after the SQL select, so the result can be
	 // smaller than the count getCount returns.
	 if (q.hasKeepers())
		{ArrayList<CHSC_TERRITORY> alWorkgroups=new ArrayList<>();
		 for (CHSC_TERRITORY workgroup : workgroups)
			{if (q.isKeeper(context,workgroup))
				alWorkgroups.add(workgroup);}
		 // Copies the kept objects into an array of exactly the kept size.
		 CHSC_TERRITORY[] workgroups2=new CHSC_TERRITORY[alWorkgroups.size()];
		 for (int nIndex=0;nIndex<workgroups2.length;nIndex++)
			{workgroups2[nIndex]=alWorkgroups.get(nIndex);}
		 workgroups=workgroups2;}
	 return workgroups;}

}
