package ingen.oasis.customers.enums;

import java.util.HashMap;

/**
 * Lists the valid customer credit hold values
 * 
 * @see CustomerActiveStatus
 * @see CustomerTaxStatus
 */
public enum CustomerCreditHold
{
    CREDIT_HOLD_NONE( "None" ), CREDIT_HOLD_MESSAGE( "Hold - Warning" ), CREDIT_HOLD_STOP( "Hold - Stop" );

    private final String creditHold;

    CustomerCreditHold( final String creditHold )
    {
	this.creditHold = creditHold;
    }
    
    /**
     * Stored codes do not follow the names: STOP is stored as "Y" and NONE as "N".
     */
    private static final HashMap<CustomerCreditHold, String> guiStatusToDbStatus;
    static{
        guiStatusToDbStatus = new HashMap<>();
        guiStatusToDbStatus.put( CREDIT_HOLD_NONE, "N" );
        guiStatusToDbStatus.put( CREDIT_HOLD_MESSAGE, "M" );
        guiStatusToDbStatus.put( CREDIT_HOLD_STOP, "Y" );
    }    

    /**
     * Returns the string value displayed for the Customer credit hold status in GUI
     * @return the string value displayed for the Customer credit hold status in GUI
     */
    public String getGuiStatus()
    {
        return creditHold;
    }
    
    /**
     * Returns the string value stored in db for the Customer credit hold status
     * @param status CustomerCreditHold
     * @return the string value stored in db for the Customer credit hold status
     */
    public static String getDbStatus( final CustomerCreditHold status )
    {
        // Returns null for a null argument or a constant that has no map entry.
        return guiStatusToDbStatus.get( status );
    }
}
