/*
 * Report text column that renders a distributor's sold-to city and state as one string; getValue
 * yields null for any source that is not a CHSC_DISTRIBUTORS.
 */
package ingen.oasis.customers.awi.tile.customeractivity.cube.customer;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import norian.util.NString;

public class CityState  
    extends TextField 
{
    public String getName() 
    {
        return "CityState";
    }
    
    public String getDescription()
    {
        return "City/State";
    }
    
    public int getDefaultWidth()
    {
        return 90;
    }
    
    public Object getValue(UserContext oUserContext, Object oSource) 
        throws Exception 
    {
        CHSC_DISTRIBUTORS oDistributor;
        String strCityState;
        
        strCityState = null;
        
        if (oSource instanceof CHSC_DISTRIBUTORS)
        {
            oDistributor = (CHSC_DISTRIBUTORS)oSource;
            
            if (oDistributor != null)
            {
                strCityState = oDistributor.getSoldCity();
                
                // The state and its comma separator are appended only when the state is not blank,
                // so city Cabot with state AR gives "Cabot, AR" while a blank state leaves just
                // "Cabot".
                if (!NString.blank(oDistributor.getSoldState()))
                    strCityState += ", " + oDistributor.getSoldState();
            }
        }
        
        return strCityState;
    }

    public Object getExampleValue()
    {
        return "Cabot, AR";
    }
}
