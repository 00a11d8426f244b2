/*
 * Report text column that shows a distributor's name, read straight from a CHSC_DISTRIBUTORS
 * source row; every other source gives a null value.
 */
package ingen.oasis.customers.awi.tile.customeractivity.cube.customer;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

public class CustomerName  
    extends TextField 
{
    public String getName() 
    {
        return "CustomerName";
    }
    
    public String getDescription()
    {
        return "Direct Customer";
    }
    
    public int getDefaultWidth()
    {
        return 90;
    }
    
    public Object getValue(UserContext oUserContext, Object oSource) 
        throws Exception 
    {
        CHSC_DISTRIBUTORS oDistributor;
        String strResult;
        
        strResult = null;
        
        // Only the name field of the row passed in is read, with no database lookup, so this
        // column adds no query per row.
        if (oSource instanceof CHSC_DISTRIBUTORS)
        {
            oDistributor = (CHSC_DISTRIBUTORS)oSource;
            
            if (oDistributor != null)
                strResult = oDistributor.getDistributorName();
        }
        
        return strResult;
    }

    public Object getExampleValue()
    {
        return "Branch";
    }
}
