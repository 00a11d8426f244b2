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
	{CHSC_TERRITORY[] invoices;
	 FindQuery q=new FindQuery(context.getDBContext(),ctrl.getControlRegistry(),"CHSC_TERRITORY","c");
	 q.setSelectList("TerritoryID");
	 // No search criteria means every workgroup is returned, skipping the query.
	 if (!q.buildWhere(ctrl))
		 return CHSC_TERRITORY.getAllRows(context);
	 invoices=CHSC_TERRITORY.loadObjectsFromID(context,q.getSelectQuery());
	 // Keepers are checks that run in Java after the SQL select, so rows are filtered a second
	 // time here.
	 if (q.hasKeepers())
		{ArrayList<CHSC_TERRITORY> alInvoices=new ArrayList<>();
		 for (CHSC_TERRITORY invoice : invoices)
			{if (q.isKeeper(context,invoice))
				alInvoices.add(invoice);}
		 // Copies the kept rows into an array of exactly their count.
		 CHSC_TERRITORY[] invoices2=new CHSC_TERRITORY[alInvoices.size()];
		 for (int nIndex=0;nIndex<invoices2.length;nIndex++)
			{invoices2[nIndex]=alInvoices.get(nIndex);}
		 invoices=invoices2;}
	 return invoices;}

}
