/*
 * Gathers "last used" dates for distributors or contacts by running the query of every
 * LastUsedType in turn and merging the rows into one object per key. The first row for a key
 * builds the object, and later rows for the same key only add that type's date to it. The shared
 * singleton keeps the keys whose objects report invalid. Each public gather call clears that list
 * first, so getBadIDs reflects only the latest call. A query that fails is logged and skipped, so
 * the result can hold dates from only some types.
 */
package ingen.oasis.reports.lastused;

import ingen.oasis.sql.ConnectionHelper;

import istad.chs.UserContext;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norian.util.Debug;

public class LastUsed_Factory
{
    /**
     * Created lazily by the first getInstance call; all callers then share it and its bad-ID list.
     */
    private static LastUsed_Factory instance;
    
    public static LastUsed_Factory getInstance()
    {
        if (instance == null)
            instance = new LastUsed_Factory();
        
        return instance;
    }
    
    private final List<String> alBadIDs = new ArrayList<>();
    
    /**
     * Joins the bad IDs with commas, so ["A","B"] gives "A,B", and the substring drops the
     * trailing comma; with none recorded the result is "None".
     */
    public String getBadIDs()
    {
        StringBuilder sb = new StringBuilder();
        for (String s : alBadIDs)
            sb.append(s).append(",");
        
        if (sb.length() > 0)
            return sb.substring(0, sb.lastIndexOf(","));
        
        return "None";
    }
    
    public LastUsedCustomer[] getLastUsedCustomerData(UserContext context)
    {
        // Clearing here ties the bad-ID list to this call, so a later contact gather replaces it.
        alBadIDs.clear();
        Map<String, LastUsedCustomer> hm = new HashMap<>();
        for (LastUsedType type : LastUsedType.values())
            addCustomerDataToMap(context, hm, type);
        
        // The array order follows HashMap iteration, not query or row order.
        return hm.values().toArray(new LastUsedCustomer[hm.size()]);
    }
    
    public LastUsedContact[] getLastUsedContactData(UserContext context)
    {
        alBadIDs.clear();
        Map<String, LastUsedContact> hm = new HashMap<>();
        for (LastUsedType type : LastUsedType.values())
            addContactDataToMap(context, hm, type);
        
        return hm.values().toArray(new LastUsedContact[hm.size()]);
    }
    
    private void addContactDataToMap(UserContext context, final Map<String, LastUsedContact> hm, final LastUsedType type)
    {
        try
        {
            new ConnectionHelper(context, type.getQuery(context, false) )
            {
                @Override
                protected void processRow(ResultSet rs) throws Exception
                {
                    // Columns are read by position: 1 is the contact DB ID, 2 the contact ID and 3
                    // the latest date, matching getQuery with bCustomer false.
                    int nID = rs.getInt(2);
                    String strDBID = rs.getString(1);
                    // The key joins the DB ID and the contact ID, so DB ID "X" with ID 42 gives
                    // "X:42", and the same contact ID under two DB IDs stays separate.
                    String strUnique = strDBID + ":" + nID;
                    Date dt = rs.getDate(3);
                    if (hm.containsKey(strUnique))
                        hm.get(strUnique).setLastUsed(type, dt);
                    else
                    {
                        LastUsedContact luc = new LastUsedContact(context, strDBID, nID);
                        // An invalid contact is still stored and dated; it is also added to the
                        // bad IDs.
                        if (!luc.isValid())
                            alBadIDs.add(strUnique);
                        luc.setLastUsed(type, dt);
                        hm.put(strUnique, luc);
                    }
                }
            }.process();
        }
        catch (Exception ex)
        {
            // Logging instead of rethrowing lets the loop in the caller go on to the remaining
            // types.
            Debug.getInstance().logStackTrace(ex);
        }
    }
    
    private void addCustomerDataToMap(UserContext context, final Map<String, LastUsedCustomer> hm, final LastUsedType type)
    {
        try
        {
            new ConnectionHelper(context, type.getQuery(context, true) )
            {
                @Override
                protected void processRow(ResultSet rs) throws Exception
                {
                    // Column 1 is the distributor ID and column 2 the latest date, per getQuery
                    // with bCustomer true.
                    String strID = rs.getString(1);
                    Date dt = rs.getDate(2);
                    if (hm.containsKey(strID))         // Already added?
                        hm.get(strID).setLastUsed(type, dt);
                    else
                    {
                        LastUsedCustomer luc = new LastUsedCustomer(context, strID);
                        if (!luc.isValid())
                            alBadIDs.add(strID);
                        
                        luc.setLastUsed(type, dt);
                        hm.put(strID, luc);
                    }
                }
            }.process();
        }
        catch (Exception ex)
        {
            Debug.getInstance().logStackTrace(ex);
        }
    }
}
