/*
 * Report text column that lists the workgroups covering a distributor, taken as the territory IDs
 * of its CHSC_DISTRIBUTORS_REPPED_BY records read through the user's connection on each row. Blank
 * or null territory IDs are skipped and repeats collapse in a set before the IDs are joined with
 * commas in the order getAndSortKeys returns.
 */
package ingen.oasis.customers.awi.tile.customeractivity.cube.customer;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_REPPED_BY;
import istad.util.StringExtras;

import java.util.HashSet;

public class WorkGroup  
    extends TextField 
{
    public String getName() 
    {
        return "Workgroup";
    }
    
    public String getDescription()
    {
        return "Customer Workgroup";
    }
    
    public int getDefaultWidth()
    {
        return 90;
    }
    
    public Object getValue(UserContext oUserContext, Object oSource) 
        throws Exception 
    {
        CHSC_DISTRIBUTORS oDistributor;
        CHSC_DISTRIBUTORS_REPPED_BY[] aWorkGroups;
        HashSet<String> hsWorkGroups;
        String strResult;
        
        strResult = null;
        
        if (oSource instanceof CHSC_DISTRIBUTORS)
        {
            oDistributor = (CHSC_DISTRIBUTORS)oSource;
            
            if (oDistributor != null)
            {
                hsWorkGroups = new HashSet<String>();
                
                // Unlike the customer-type and sales-user columns, nothing is seeded from the
                // distributor row itself, so every value comes from this query.
                aWorkGroups = CHSC_DISTRIBUTORS_REPPED_BY.getForDistributor(
                    oUserContext.getAnyConnection(), oDistributor.getDistributorID());
                
                for (CHSC_DISTRIBUTORS_REPPED_BY oWorkGroup : aWorkGroups)
                    if (!StringExtras.isBlankNULL(oWorkGroup.getTerritoryID()))
                        hsWorkGroups.add(oWorkGroup.getTerritoryID());
                
                for (String oRole : norian.util.HashSet.getAndSortKeys(hsWorkGroups))
                {
                    // If no record has a territory ID the loop never runs and the result stays
                    // null rather than an empty string.
                    if (strResult == null)
                        strResult = "";
                    
                    else
                        strResult += ", ";
                    
                    strResult += oRole;
                }
            }
        }
        
        return strResult;
    }

    public Object getExampleValue()
    {
        return "Branch";
    }
}
