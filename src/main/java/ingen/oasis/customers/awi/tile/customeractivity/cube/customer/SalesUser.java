/*
 * Report text column that lists the sales users tied to a distributor: its own sales user plus
 * each one named on its alternate-role records, each turned into a display ID through CHSC_USERS.
 * The IDs are gathered in a set to drop repeats and joined with commas in the order getAndSortKeys
 * returns. Each row costs one alternate-role query plus one display-ID lookup per user.
 */
package ingen.oasis.customers.awi.tile.customeractivity.cube.customer;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_ALTERNATEROLE;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

import java.util.HashSet;

public class SalesUser  
    extends TextField 
{
    public String getName() 
    {
        return "SalesUser";
    }
    
    public String getDescription()
    {
        return "SalesUser";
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
        HashSet<String> hsRoles;
        String strResult;
        
        strResult = null;
        
        if (oSource instanceof CHSC_DISTRIBUTORS)
        {
            oDistributor = (CHSC_DISTRIBUTORS)oSource;
            
            if (oDistributor != null)
            {
                hsRoles = new HashSet<String>();
                
                // The distributor's own sales user is added with no blank check, unlike the
                // alternate-role users filtered below.
                hsRoles.add(CHSC_USERS.getUserDisplayID(oUserContext, oDistributor.getSalesUserID()));
                
                aAlternateRoles = CHSC_DISTRIBUTORS_ALTERNATEROLE.getForCustomer(
                    oUserContext.getAnyConnection(), oDistributor.getDistributorID());
                
                for (CHSC_DISTRIBUTORS_ALTERNATEROLE oRole : aAlternateRoles)                
                    if (!StringExtras.isBlankNULL(oRole.getSalesUserID()))
                        hsRoles.add(CHSC_USERS.getUserDisplayID(oUserContext, oRole.getSalesUserID()));
                
                // Display IDs are merged in the set, so main user A with alternates A and B yields
                // two names joined by one comma.
                for (String oRole : norian.util.HashSet.getAndSortKeys(hsRoles))
                {
                    if (strResult == null)
                        strResult = "";
                    
                    else
                        strResult += ", ";
                    
                    strResult += oRole;
                }
            }
            
            oSource = strResult;
        }
        
        return strResult;
    }

    public Object getExampleValue()
    {
        return "Branch";
    }
}
