/*
 * Maps each tax status to its display label and its one-letter database code. For example, TAXABLE
 * shows "Taxable" and is stored as "T".
 */
package ingen.oasis.customers.enums;

import java.util.HashMap;

public enum CustomerTaxStatus
{
    UNKNOWN("Unknown"),
    TAXABLE("Taxable"),
    EXEMPT("Exempt");
    
    private static final HashMap<CustomerTaxStatus, String> guiStatusToDbStatus;
    static{
        guiStatusToDbStatus = new HashMap<>();
        guiStatusToDbStatus.put( UNKNOWN, "U" );
        guiStatusToDbStatus.put( TAXABLE, "T" );
        guiStatusToDbStatus.put( EXEMPT, "E" );
    }        
    
    private final String taxStatus;
    
    CustomerTaxStatus(final String status)
    {
	this.taxStatus = status;
    }
    
    public String getGuiStatus()
    {
        return taxStatus;
    }
    
    /**
     * Every constant has a code, so only a null argument returns null; HashMap accepts a null key
     * and finds no entry for it.
     */
    public static String getDbStatus( final CustomerTaxStatus taxStatus )
    {
        return guiStatusToDbStatus.get( taxStatus );
    }
}
