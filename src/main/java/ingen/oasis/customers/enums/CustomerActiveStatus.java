package ingen.oasis.customers.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the valid customer active statuses
 * 
 * @see CustomerCreditHold
 * @see CustomerTaxStatus
 */
public enum CustomerActiveStatus
{
    /**
     * The text shown in the GUI differs from the stored value, so use getDbStatus when writing.
     */
    ACTIVE( "Active" ),
    INACTIVE( "Inactive" ),
    PARENT( "Parent" ),
    PARENT_SHOWN( "Parent (shown)" );

    /**
     * Maps each status to the one-letter code stored in the database, for example PARENT_SHOWN to
     * "S".
     */
    private static final Map<CustomerActiveStatus, String> guiStatusToDbStatus;
    
    static{
        guiStatusToDbStatus = new HashMap<>();
        guiStatusToDbStatus.put( ACTIVE, "Y" );
        guiStatusToDbStatus.put( INACTIVE, "N" );
        guiStatusToDbStatus.put( PARENT, "P" );
        guiStatusToDbStatus.put( PARENT_SHOWN, "S" );
    }      
    
    private final String activeStatus;

    CustomerActiveStatus( final String activeStatus )
    {
        this.activeStatus = activeStatus;
    }

    /**
     * Returns the string value displayed for the Customer status in GUI
     * @return the string value displayed for the Customer status in GUI
     */
    public String getGuiStatus()
    {
        return activeStatus;
    }
    
    /**
     * Returns the string value stored in db for the Customer status
     * @param status CustomerActiveStatus
     * @return the string value stored in db for the Customer status
     */
    public static String getDbStatus( final CustomerActiveStatus status )
    {
        // Returns null for a null status, and for any new constant left out of the map.
        return guiStatusToDbStatus.get( status );
    }
    
}
