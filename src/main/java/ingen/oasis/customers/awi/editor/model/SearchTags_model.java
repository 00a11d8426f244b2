/*
 * Builds the editable list of search tag rows for one customer and writes tags back to the
 * database. load fills the key map and the row list, so it must run before any method that reads
 * rows. Each stored attachment becomes a row, and each customer key without a stored attachment
 * becomes one empty placeholder row, all sorted by key name. SearchTagRow reads hmKeys, customer
 * and context from this model. saveKeys replaces the distributor's stored tags with a given list
 * of pairs.
 */
package ingen.oasis.customers.awi.editor.model;

import ingen.oasis.swing.usertags.UserTagValuePair;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTOR_ATTACHMENTS;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import norian.sql.Quote;
import norian.sql.RawConnect;
import norian.util.NString;

public class SearchTags_model 
{
    UserContext context;
    CHSC_DISTRIBUTORS customer;
    CHSC_ATTACHMENT_KEYS[] keys;
    /**
     * Key definitions by key name, read by SearchTagRow's attachment constructor to find each
     * row's key.
     */
    HashMap<String, CHSC_ATTACHMENT_KEYS> hmKeys = new HashMap<>();
    ArrayList<SearchTagRow> al;

    public SearchTags_model(UserContext context, CHSC_DISTRIBUTORS customer)
    {
        this.context = context;
        this.customer = customer;
    }
    
    public void load() throws Exception
    {
        this.keys = CHSC_ATTACHMENT_KEYS.getCustomerKeys(context.getAnyConnection());

        // The map is filled before the attachment rows are built because those rows look up their
        // key here; an attachment whose key is missing gets a null key, so all its isYesNo-style
        // checks return false.
        for (CHSC_ATTACHMENT_KEYS key : keys)
        {
            hmKeys.put(key.getKeyName(), key);
        }
        
        HashSet<String> hs = new HashSet<>();
        CHSC_DISTRIBUTOR_ATTACHMENTS[] atts = CHSC_DISTRIBUTOR_ATTACHMENTS.getKeys(context, customer.getDistributorID());
        
        al = new ArrayList<>();
        
        // Every attachment gets its own row, so a key stored several times yields several rows; hs
        // records the keys that already have a row.
        for (CHSC_DISTRIBUTOR_ATTACHMENTS att : atts)
        {
            al.add(new SearchTagRow(this, att));
            hs.add(att.getTagKey());
        }
        
        // Only keys with no row yet get a placeholder, so each defined key appears at least once.
        for (String keyName : norian.util.HashMap.getAndSortKeys(hmKeys))
        {
            if (hs.contains(keyName) == false)
            {
                al.add(new SearchTagRow(this, hmKeys.get(keyName)));
                hs.add(keyName);
            }
        }
        
        // Sorting by key puts rows with the same key next to each other, so
        // getFirstRowIndexWithKey and getRowCountWithKey together describe one contiguous block.
        al.sort(new SearchTagsSort());
    }
    
    /**
     * Gets a String in the form of name1: value1, name2: value2, ...
     * @return
     */
    public String getUserSearchTagListString()
    {
        SearchTagRow row;
        String result = null;
        
        for (int n = 0; n < al.size(); n++)
        {
            row = al.get(n);
            String strValue = row.getRowValue();
            
            if (NString.isBlank(strValue))
            {
                continue;
            }
            
            // result stays null until the first non-blank value, so no separator leads the string;
            // rows A=1, B blank, C=x give "A: 1, C: x", and no values give an empty string.
            if (result == null)
            {
                result = "";
            }
            else
            {
                result += ", ";
            }
            
            result += row.getRowKey() + ": " + row.getRowValue();
        }
        
        if (result == null)
            result = "";
        
        return result;
    }
    
    public int getRowCount()
    {
        return al.size();
    }
    
    public SearchTagRow getRow(int nRow)
    {
        return al.get(nRow);
    }
    
    public int getFirstRowIndexWithKey(String strKey)
    {
        SearchTagRow row;
        int nRC = -1;
        
        for (int n = 0; n < al.size(); n++)
        {
            row = al.get(n);
            
            if (NString.equals(row.getRowKey(), strKey))
            {
                nRC = n;
                break;
            }
        }
        
        return nRC;
    }
    
    public int getRowCountWithKey(String strKey)
    {
        int nCount = 0;
        
        for (SearchTagRow row : al)
        {
            if (NString.equals(row.getRowKey(), strKey))
            {
                nCount++;
            }
        }
        
        return nCount;
    }

    /**
     * Sorts search tag rows in order of their key.
     */
    public class SearchTagsSort implements Comparator<SearchTagRow>
    {
        @Override
        public int compare(SearchTagRow row1, SearchTagRow row2)
        {
            return NString.compare(row1.getRowKey(), row2.getRowKey());
        }
    }
    
    /**
     * Uses its own context, distributor and pair list arguments rather than the model's fields. It
     * deletes the distributor's tag rows that have no attachment, a key above a single space and a
     * key not wrapped in percent signs, then inserts one attachment per pair in list order.
     */
    public void saveKeys(UserContext context, CHSC_DISTRIBUTORS dist, ArrayList<UserTagValuePair> al) throws SQLException
    {
        Connection conn = context.getAnyConnection();
        Quote q = Quote.getInstance(conn);
        q.startLiguisticCompare(conn);
        String strQuery = " DELETE FROM CHSC_DISTRIBUTOR_ATTACHMENTS "
                        +  " WHERE DISTRIBUTORID = " + q.quote(dist.getDistributorID())
                        +  " AND attachment IS NULL AND TagKey > ' '";
        
        // Both branches exclude keys that begin and end with a percent sign: Oracle escapes the
        // literal percent with a backslash, other databases use a bracketed character class.
        if (RawConnect.getInstance().isType("Oracle", conn))
        {
            strQuery += " AND TagKey NOT LIKE '\\%%\\%' ESCAPE '\\' ";
        }
        else
        {
            strQuery += " AND TagKey NOT " + q.getLIKE() + "'[%]%[%]'";
        }
        
        try (Statement stmt = conn.createStatement())
        {
            stmt.execute(strQuery);
        }
        // Linguistic compare is only switched on around the DELETE; the inserts run after it ends.
        q.endLiguisticCompare(conn);
        CHSC_DISTRIBUTOR_ATTACHMENTS att;
        
        for (UserTagValuePair pair : al)
        {
            att = (CHSC_DISTRIBUTOR_ATTACHMENTS) dist.newAttachment(context);
            att.setTagKey(pair.getKey());
            att.setTagValue(pair.getValue());
            att.insert(conn);
        }
    }
}
