/*
 * Enum of filter field names for the customer activity detail, each constant carrying the string
 * name returned by getFilterField.
 */
package ingen.oasis.customers.awi.tile.customeractivity.detail;

import java.util.ArrayList;
import java.util.List;

public enum CustomerActivityFilterFields
{
    WORKGROUP("WorkGroup"), 
    SALES_ACCOUNT("SalesAccount");
    
    private final String strField;
    private static final List<String> alFields;

    /**
     * Runs after both constants exist, so their strField values are set; getFields hands out this
     * one list in WorkGroup, SalesAccount order.
     */
    static
    {
        alFields = new ArrayList<String>();
        
        alFields.add(CustomerActivityFilterFields.WORKGROUP.strField);
        alFields.add(CustomerActivityFilterFields.SALES_ACCOUNT.strField);
    }

    CustomerActivityFilterFields(String str)
    {
        strField = str;
    }

    public String getFilterField()
    {
        return strField;
    }

    public static List<String> getFields()
    {
        return alFields;
    }
}
