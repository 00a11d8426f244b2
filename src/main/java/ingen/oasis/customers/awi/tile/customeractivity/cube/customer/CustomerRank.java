/*
 * Report text column that turns a distributor's numeric customer rank into readable text by
 * looking up the matching CHSC_CUSTOMER_RANK record through the user's connection. The lookup runs
 * once per row, any exception from it propagates out of getValue, and a non-distributor source
 * yields null.
 */
package ingen.oasis.customers.awi.tile.customeractivity.cube.customer;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_CUSTOMER_RANK;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

public class CustomerRank  
    extends TextField 
{
    public String getName() 
    {
        return "CustomerRank";
    }
    
    public String getDescription()
    {
        return "CustomerRank";
    }
    
    public int getDefaultWidth()
    {
        return 90;
    }
    
    public Object getValue(UserContext oUserContext, Object oSource) 
        throws Exception 
    {
        CHSC_DISTRIBUTORS oDistributor;
        CHSC_CUSTOMER_RANK oCustomerRank;
        String strResult;
        
        strResult = null;
        
        if (oSource instanceof CHSC_DISTRIBUTORS)
        {
            oDistributor = (CHSC_DISTRIBUTORS)oSource;
            
            if (oDistributor != null)
            {
                oCustomerRank = CHSC_CUSTOMER_RANK.getByCode(
                    oUserContext.getAnyConnection(), oDistributor.getCustomerRank());
                
                if (oCustomerRank == null)
                {
                    // With no rank record, a code of 0 is shown as an empty cell and any other
                    // code as its digits, so a code of 7 without a record displays "7".
                    if (oDistributor.getCustomerRank() == 0)
                        strResult = "";
                    else
                        strResult = "" + oDistributor.getCustomerRank();
                }
                else
                    strResult = oCustomerRank.getDescription();
            }
        }
        
        return strResult;
    }

    public Object getExampleValue()
    {
        return "Branch";
    }
}
