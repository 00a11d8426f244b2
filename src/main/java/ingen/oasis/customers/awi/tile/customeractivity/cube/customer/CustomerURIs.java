/*
 * Report text column that gives each distributor row a URI string of the form customer:<ID>:0 and
 * marks itself totalable, so totals combine the URIs of many rows through add.
 */
package ingen.oasis.customers.awi.tile.customeractivity.cube.customer;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

public class CustomerURIs  
    extends TextField 
{
    public String getName() 
    {
        return "CustomerURIs";
    }
    
    public String getDescription()
    {
        return "CustomerURIs";
    }
    
    public Object getValue(UserContext oUserContext, Object oSource) 
        throws Exception 
    {
        CHSC_DISTRIBUTORS oDistributor;
        String strResult;
        
        strResult = null;
        
        if (oSource instanceof CHSC_DISTRIBUTORS)
        {
            oDistributor = (CHSC_DISTRIBUTORS)oSource;
            
            if (oDistributor != null)
                strResult = "customer:" + oDistributor.getDistributorID() + ":0";
        }
        
        return strResult;
    }

    public Object getExampleValue()
    {
        return "customer:DB0001:10234";
    }
    
    public boolean isTotalable()
    {
        return true;
    }
    
    /**
     * Joins two URI lists with a semicolon; a null side is ignored and two nulls give null. For
     * example "customer:A:0" and "customer:B:0" add to "customer:A:0;customer:B:0", and that
     * result can be added again to grow the list.
     */
    public Object add(Object oValue1, Object oValue2)
    {
        String strURIs1;
        String strURIs2;
        String strResult;
        
        // Both values are cast to String, so a non-String argument throws ClassCastException.
        strURIs1 = (String)oValue1;
        strURIs2 = (String)oValue2;
        
        if (strURIs1 != null)
        {
            if (strURIs2 != null)
                strResult = strURIs1 + ";" + strURIs2;
            
            else
                strResult = strURIs1;
        }
        
        else
            strResult = strURIs2;
        
        return strResult;
    }
}
