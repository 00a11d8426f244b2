/*
 * Builds manufacturer searches from the fields under a find control, using FindQuery over
 * CHSC_MANUFACTURERS with the alias "m". hasSearch reports whether any criteria were entered, and
 * getCount returns the number of matching rows. doSearch loads the matching manufacturers and then
 * drops those that isKeeper rejects. Each call builds a fresh query; only hasSearch uses the
 * context stored by the constructor.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.SQL;

import java.util.ArrayList;

import norian.cd.ICDContext;

public class ManufacturerFind
{
	ICDContext context;
	
	public ManufacturerFind(ICDContext context)
	{
		this.context=context;
	}
	
	public boolean hasSearch(IControl ctrl) throws Exception
	{
		FindQuery q=new FindQuery(this.context,ctrl.getControlRegistry(),"CHSC_MANUFACTURERS","m");
		q.buildWhere(ctrl);
       	return q.hasWhere();
	}
	
	public int getCount(IControl ctrl, UserContext context) throws Exception
	{
    	FindQuery q=new FindQuery(context.getDBContext(),ctrl.getControlRegistry(),"CHSC_MANUFACTURERS","m");
       	q.buildWhere(ctrl);
       	return SQL.getInt(context.getAnyConnection(),q.getCountQuery());
	}
	
	public CHSC_MANUFACTURERS[] doSearch(IControl ctrl, UserContext context) throws Exception
	{
		FindQuery q=new FindQuery(context.getDBContext(),ctrl.getControlRegistry(),"CHSC_MANUFACTURERS","m");
    	// Only IDs are selected; the factory then loads the full objects from those IDs.
    	q.setSelectList("ManufacturerID");
        if(!q.buildWhere(ctrl))
        {
        	throw new Exception("Missing Find object or other search criteria");
        }      
        CHSC_MANUFACTURERS[] manufacturers=CHSC_MANUFACTURERS_Factory.getInstance().loadObjectsFromID(context,q.getSelectQuery());
        // Keeper checks run on each loaded object after the SQL result and keep the original
        // order.
        if(q.hasKeepers())
        {
            ArrayList<CHSC_MANUFACTURERS> alManufacturers = new ArrayList<>(); 
            for(CHSC_MANUFACTURERS i : manufacturers)
            {
                if(q.isKeeper(context,i))
                {
                	alManufacturers.add(i);
                }
            }       
            CHSC_MANUFACTURERS[] manufacturers2=new CHSC_MANUFACTURERS[alManufacturers.size()];
            for(int nIndex=0;nIndex<manufacturers2.length;nIndex++)
            {
            	manufacturers2[nIndex]=alManufacturers.get(nIndex);
            } 
            manufacturers=manufacturers2;
        }
        return manufacturers;
	}
}
