/*
 * Report text column that lists every role a distributor holds: its own role plus each non-blank
 * role from its alternate-role records, loaded from the database per row. The roles are collected
 * in a set so repeats collapse, then joined with commas in the order returned by getAndSortKeys.
 */
package ingen.oasis.customers.awi.tile.customeractivity.cube.customer;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_ALTERNATEROLE;
import istad.util.StringExtras;

import java.util.HashSet;

public class CustomerType  
    extends TextField 
{
    public String getName() 
    {
        return "CustomerType";
    }
    
    public String getDescription()
    {
        return "Customer Type";
    }
    
    public int getDefaultWidth()
    {
        return 90;
    }
    
    public Object getValue(UserContext oUserContext, Object oSource) 
        throws Exception 
    {
        CHSC_DISTRIBUTORS oDistributor;
        CHSC_DISTRIBUTORS_ALTERNATEROLE[] aAlternateRoles;
        HashSet<String> hsTypes;
        String strResult;
        
        strResult = null;
        
        if (oSource instanceof CHSC_DISTRIBUTORS)
        {
            oDistributor = (CHSC_DISTRIBUTORS)oSource;
            
            if (oDistributor != null)
            {
                hsTypes = new HashSet<String>();
                
                // The primary role goes in without a blank check, unlike the alternate roles
                // below.
                hsTypes.add(oDistributor.getRole());
                
                aAlternateRoles = CHSC_DISTRIBUTORS_ALTERNATEROLE.getForCustomer(
                    oUserContext.getAnyConnection(), oDistributor.getDistributorID());
                
                for (CHSC_DISTRIBUTORS_ALTERNATEROLE oRole : aAlternateRoles)
                    if (!StringExtras.isBlankNULL(oRole.getRole()))
                        hsTypes.add(oRole.getRole());
                
                for (String oType : norian.util.HashSet.getAndSortKeys(hsTypes))
                {
                    // The first role starts the string without a separator and later ones add ",
                    // ", so a primary role Dealer with alternate roles Dealer and Contractor
                    // yields two distinct entries joined by one comma.
                    if (strResult == null)
                        strResult = "";
                    
                    else
                        strResult += ", ";
                    
                    strResult += oType;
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
