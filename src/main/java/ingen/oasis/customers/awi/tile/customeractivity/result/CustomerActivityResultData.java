/*
 * Stores the results of a customer activity tile as nodes under the XML root inherited from
 * MetricResultData, and reads them back. Counts and TableData sections are written under fixed
 * node names; order and quote sections are named by a prefix the caller passes in. Customer and
 * contact lists are kept as semicolon-separated strings. In the "new" strings each id carries a
 * timestamp after a percent sign, and that timestamp is copied from an earlier result passed as
 * oldData when that result already holds the id, so an entry keeps its first-seen time when the
 * result is rebuilt. The getters turn these strings back into distributor and contact objects
 * through their factories, dropping nulls and repeats.
 */
package ingen.oasis.customers.awi.tile.customeractivity.result;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.reportTile.resultdata.MetricResultData;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class CustomerActivityResultData extends MetricResultData {

    private final String CUSTOMER_IDS = "ids";
    private final String MY_CUSTOMER_IDS = "myIDS";

    /**
     * One instance is shared by every object and thread, and SimpleDateFormat keeps mutable state,
     * so each format and parse below locks on it. The kk pattern prints hours from 1 to 24.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

    /**
     * Only setNewCustomerIds assigns this, and the factory lookups in getNewCustomerAction and
     * getNewContactAction read it. Those lookups therefore use whichever context setNewCustomerIds
     * last stored, or null on an instance where it has not run.
     */
    private UserContext userContext;

    public CustomerActivityResultData() {
        
    }
    
    /**
     * Passes the XML to the superclass constructor, where it becomes the root node that every
     * getter here reads.
     */
    public CustomerActivityResultData(String rootXml) {
        super(rootXml);
    }

    public void setCustomerCount(int nCount) {
        // setNewCustomerIds writes this as the number of distinct customers.
        getRootNode().addNew("customerCount", nCount);
    }

    public int getCustomerCount() {
        return getRootNode().getNodeIntValueAtPath("customerCount");
    }

    public void setContactCount(int nCount) {
        // setNewContacts writes this as the size of the contact list, counting duplicates.
        getRootNode().addNew("contactCount", nCount);
    }

    public int getContactCount() {
        return getRootNode().getNodeIntValueAtPath("contactCount");
    }

    public void setNewCustomersTableData(TableData alCust) {

        // Adds a child under the root, names it, and lets the table write its rows into it;
        // getNewCustomersTableData reads it back by the same name.
        IXMLNode allTableDataNode = this.getRootNode().addNew();
        allTableDataNode.setNodeName("newCustomersTableData");
        alCust.save(allTableDataNode);

    }

    public void setMyCustomersTableData(TableData alCust) {

        IXMLNode allTableDataNode = this.getRootNode().addNew();
        allTableDataNode.setNodeName("myCustomersTableData");
        alCust.save(allTableDataNode);

    }

    public void setAllContactsTableData(TableData alCust) {

        IXMLNode allTableDataNode = this.getRootNode().addNew();
        allTableDataNode.setNodeName("allContactsTableData");
        alCust.save(allTableDataNode);

    }

    public void setNewContactsTableData(TableData alCust) {

        IXMLNode allTableDataNode = this.getRootNode().addNew();
        allTableDataNode.setNodeName("newContactsTableData");
        alCust.save(allTableDataNode);

    }

    public void setOrdersTableData(String type, TableData alOrders) {

        IXMLNode allTableDataNode = this.getRootNode().addNew();
        // The node name is built from type, so type "my" gives "myOrdersTableData";
        // getOrdersTableData has to get the same type to find it.
        allTableDataNode.setNodeName(type + "OrdersTableData");
        alOrders.save(allTableDataNode);

    }

    public void setQuotesTableData(String type, TableData alQuotes) {

        IXMLNode allTableDataNode = this.getRootNode().addNew();
        allTableDataNode.setNodeName(type + "QuotesTableData");
        alQuotes.save(allTableDataNode);

    }

    public void setCustomerAction(String action, ArrayList<String> ids, CustomerActivityResultData oldData) {
        // Only these two actions write anything, and any other action string is ignored.
        // "AllCustomer" stores the ids as they are, while "NewCustomer" stores each id with a
        // timestamp.
        switch (action) {
            case "NewCustomer":
                this.getRootNode().addNew(action, getNewCustomerAction(ids, oldData));
                break;
            case "AllCustomer":
                this.getRootNode().addNew(action, NString.getSemiColonSeperated(ids));
                break;
        }
    }

    public String getNewCustomerAction(ArrayList<String> ids, CustomerActivityResultData oldData) {
        // Taken once, before the loop, so every id that has no earlier date gets the same
        // timestamp.
        Date added = new Date();
        StringBuilder builder = new StringBuilder();
        String addedDate = null;
        // Each id becomes "id%timestamp;", so ids A and B give "A%t1;B%t2;". The timestamp is the
        // one in oldData's NewCustomer entry for that id if it parses, and otherwise the time
        // captured above.
        for (String id : ids) {
            try {
                builder.append(id);
                // The distributor is loaded only so getDateForCustomer can match it against
                // oldData by distributor id.
                CHSC_DISTRIBUTORS cust = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(userContext, id);
                if (oldData != null) {
                    Date oldDate = getDateForCustomer(cust, oldData);
                    if (oldDate != null) {
                        synchronized (sdf) { addedDate = sdf.format(oldDate); }
                    } else {
                        synchronized (sdf) { addedDate = sdf.format(added); }
                    }
                } else {
                    synchronized (sdf) { addedDate = sdf.format(added); }
                }
                builder.append("%");
                builder.append(addedDate);
                builder.append(";");
            } catch (SQLException ex) {
                // A failed lookup is logged and the loop goes on to the next id.
                Debug.getInstance().log(ex);
            }
        }

        return builder.toString();
    }

    public String getCustomerAction(String action) {
        return getRootNode().getNodeValueAtPath(action);
    }

    public void setContactAction(String action, ArrayList<String> ids, CustomerActivityResultData oldData) {
        switch (action) {
            case "NewContact":
                this.getRootNode().addNew(action, getNewContactAction(ids, oldData));
                break;
            case "AllContact":
                this.getRootNode().addNew(action, NString.getSemiColonSeperated(ids));
                break;
        }
    }

    public String getNewContactAction(ArrayList<String> ids, CustomerActivityResultData oldData) {
        Date added = new Date();
        StringBuilder builder = new StringBuilder();
        String addedDate = null;
        for (String id : ids) {
            // Contact ids have the form dbid:contactID. Ids without exactly one colon are skipped,
            // and a non-numeric contact part throws NumberFormatException out of this method.
            String[] tokens = id.split(":");
            if (tokens.length == 2) {
                try {
                    builder.append(id);
                    // The lookup uses the context stored by setNewCustomerIds.
                    CHSC_CONTACTS cust = CHSC_CONTACTS_Factory.getInstance().getContact(userContext, tokens[0], Integer.valueOf(tokens[1]));
                    if (oldData != null) {
                        Date oldDate = getDateForContact(cust, oldData);
                        if (oldDate != null) {
                            synchronized (sdf) { addedDate = sdf.format(oldDate); }
                        } else {
                            synchronized (sdf) { addedDate = sdf.format(added); }
                        }
                    } else {
                        synchronized (sdf) { addedDate = sdf.format(added); }
                    }
                    builder.append("%");
                    builder.append(addedDate);
                    builder.append(";");
                } catch (SQLException ex) {
                    Debug.getInstance().log(ex);
                }
            }
        }

        return builder.toString();
    }

    public String getContactAction(String action) {
        return getRootNode().getNodeValueAtPath(action);
    }

    public TableData getNewCustomersTableData() {

        // Wraps the child node that setNewCustomersTableData wrote under this name.
        return new TableData(this.getRootNode().getNodeAtPath("newCustomersTableData"));

    }

    public TableData getMyCustomersTableData() {

        return new TableData(this.getRootNode().getNodeAtPath("myCustomersTableData"));

    }

    public TableData getAllContactsTableData() {

        return new TableData(this.getRootNode().getNodeAtPath("allContactsTableData"));

    }

    public TableData getNewContactsTableData() {

        return new TableData(this.getRootNode().getNodeAtPath("newContactsTableData"));

    }

    public TableData getOrdersTableData(String type) {

        return new TableData(this.getRootNode().getNodeAtPath(type + "OrdersTableData"));

    }

    public TableData getQuotesTableData(String type) {

        return new TableData(this.getRootNode().getNodeAtPath(type + "QuotesTableData"));

    }

    public void setDaysCount(int nCount) {
        getRootNode().addNew("daysCount", nCount);
    }

    public int getDaysCount() {
        return getRootNode().getNodeIntValueAtPath("daysCount");
    }

    public void setContacts(Set<CHSC_CONTACTS> contact) {
        // A null or empty set writes no AllContact node, so getAllContacts later returns an empty
        // list.
        if (contact != null && !contact.isEmpty()) {
            ArrayList<String> conts = new ArrayList<>();
            for (CHSC_CONTACTS cust : contact) {
                // Builds the dbid:contactID form that getNewContactAction, getAllContacts and
                // getDateForContact later split on the colon.
                conts.add(cust.getDBID() + ":" + cust.getContactID());
            }
            this.setContactAction("AllContact", conts, null);
        }
    }

    public void setNewContacts(ArrayList<CHSC_CONTACTS> contact, CustomerActivityResultData old) {
        if (contact != null && !contact.isEmpty()) {
            ArrayList<String> conts = new ArrayList<>();
            for (CHSC_CONTACTS cust : contact) {
                conts.add(cust.getDBID() + ":" + cust.getContactID());
            }
            // Passing old lets contacts already present in the earlier result keep their earlier
            // timestamp.
            this.setContactAction("NewContact", conts, old);
            this.setContactCount(contact.size());
        }
    }
    
    public ArrayList<CHSC_CONTACTS> getAllContacts(UserContext context) throws SQLException {
        ArrayList<CHSC_CONTACTS> dists = new ArrayList<>();
        // AllContact holds dbid:contactID entries separated by semicolons.
        String str = getRootNode().getNodeValueAtPath("AllContact");
        if (!StringExtras.isBlankNULL(str)) {
            ArrayList<String> customers = parseContactString(str);
            for (String aStr : customers) {
                String arr[] = aStr.split(":");
                String DBID = arr[0];
                // A non-numeric contact number throws NumberFormatException, which passes out of
                // this method along with any SQLException.
                int num = Integer.valueOf(arr[1]);
                CHSC_CONTACTS dist = CHSC_CONTACTS_Factory.getInstance().getContact(context, DBID, num);
                if (dist != null) {
                    // contains relies on the contact's equals, so repeats collapse into the first
                    // occurrence, and the list otherwise keeps the stored order.
                    if (!dists.contains(dist)) {
                        dists.add(dist);
                    }
                }
            }
        }
        return dists;
    }

    public ArrayList<CHSC_CONTACTS> getNewContacts(UserContext context) throws SQLException {
        ArrayList<CHSC_CONTACTS> dists = new ArrayList<>();
        String str = getRootNode().getNodeValueAtPath("NewContact");
        if (!StringExtras.isBlankNULL(str)) {
            // Strips the %timestamp suffix, which leaves each entry as dbid:contactID.
            ArrayList<String> customers = parseNewContactString(str);
            for (String aStr : customers) {
                String arr[] = aStr.split(":");
                String DBID = arr[0];
                int num = Integer.valueOf(arr[1]);
                CHSC_CONTACTS dist = CHSC_CONTACTS_Factory.getInstance().getContact(context, DBID, num);
                if (dist != null) {
                    if (!dists.contains(dist)) {
                        dists.add(dist);
                    }
                }
            }
        }
        return dists;
    }

    public ArrayList<CHSC_DISTRIBUTORS> getNewCustomers(UserContext context) throws SQLException {
        ArrayList<CHSC_DISTRIBUTORS> dists = new ArrayList<>();
        String str = getRootNode().getNodeValueAtPath("NewCustomer");
        // A missing NewCustomer node gives a null string, and a null string parses to an empty
        // list.
        ArrayList<String> customers = parseNewCustomerString(str);
        for (String aStr : customers) {
            // Ids are trimmed before lookup, matching the trim done in getDateForCustomer.
            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, aStr.trim());
            if (dist != null) {
                if (!dists.contains(dist)) {
                    dists.add(dist);
                }
            }
        }
        return dists;
    }

    public ArrayList<CHSC_DISTRIBUTORS> getAllMyCustomers(UserContext context) throws SQLException {
        ArrayList<CHSC_DISTRIBUTORS> dists = new ArrayList<>();
        String str = getRootNode().getNodeValueAtPath("AllCustomer");
        // Each entry is cut at its first colon; a plain distributor id has no colon and passes
        // through whole.
        ArrayList<String> customers = parseCustomerString(str);
        for (String aStr : customers) {
            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, aStr.trim());
            if (dist != null) {
                if (!dists.contains(dist)) {
                    dists.add(dist);
                }
            }
        }
        return dists;
    }

    public Date getDateForCustomer(CHSC_DISTRIBUTORS dist, CustomerActivityResultData old) {
        String str = null;
        // Reads from old when it is given, and otherwise from this result's own NewCustomer
        // string.
        if (old != null) {
            str = old.getRootNode().getNodeValueAtPath("NewCustomer");
        } else {
            str = getRootNode().getNodeValueAtPath("NewCustomer");
        }
        Date date = null;
        if (str != null) {
            // Splitting "A%t1;B%t2;" on ";" yields "A%t1" and "B%t2", because Java's split drops
            // the trailing empty piece. Tokens without exactly one % are skipped.
            String[] tokens = str.split(";");
            for (String token : tokens) {
                String arr[] = token.split("%");
                if (arr.length == 2) {
                    String custID = arr[0];
                    String strDate = arr[1];
                    if (dist.getDistributorID().equals(custID.trim())) {
                        if (!NString.blank(strDate)) {
                            try {
                                // Returns the first matching entry whose date parses. An
                                // unparsable date is logged and the scan moves on to later tokens,
                                // and the method returns null if no entry matches.
                                synchronized (sdf) { date = sdf.parse(strDate.trim()); }
                                return date;
                            } catch (ParseException ex) {
                                Debug.getInstance().log(ex);
                            }
                        }
                    }
                }
            }
        }

        return date;
    }

    public Date getDateForContact(CHSC_CONTACTS cnt, CustomerActivityResultData old) {
        String str = null;
        if (old != null) {
            str = old.getRootNode().getNodeValueAtPath("NewContact");
        } else {
            str = getRootNode().getNodeValueAtPath("NewContact");
        }
        Date date = null;
        if (str != null) {
            String[] tokens = str.split(";");
            for (String token : tokens) {
                String arr[] = token.split("%");
                if (arr.length == 2) {
                    // The id part must be dbid:contactID; entries in any other shape are skipped.
                    String[] iTok = arr[0].split(":");
                    if (iTok.length == 2) {
                        String dbid = iTok[0];
                        String custID = iTok[1];
                        String strDate = arr[1];
                        // A non-numeric contact part throws NumberFormatException here.
                        if (cnt.getContactID() == Integer.valueOf(custID)) {
                            if (!NString.blank(strDate)) {
                                try {
                                    synchronized (sdf) { date = sdf.parse(strDate.trim()); }
                                    return date;
                                } catch (ParseException ex) {
                                    Debug.getInstance().log(ex);
                                }
                            }
                        }
                    }
                }
            }
        }

        return date;
    }
    
    public void setMyCustomerIds(ArrayList<CHSC_DISTRIBUTORS> customers) throws SQLException {
        ArrayList<String> ids = new ArrayList<>();
        // Every customer is stored, with no check for repeats; getAllMyCustomers removes repeats
        // when it reads them back.
        for (CHSC_DISTRIBUTORS cust : customers) {
            ids.add(cust.getDistributorID());
        }
        this.setCustomerAction("AllCustomer", ids, null);
    }

    public void setNewCustomerIds(ArrayList<CHSC_DISTRIBUTORS> customers, CustomerActivityResultData oldData, UserContext context) throws SQLException {
        // This is the only place userContext is assigned, so it has to run before any lookup that
        // getNewCustomerAction or getNewContactAction makes through that field.
        this.userContext = context;
        ArrayList<CHSC_DISTRIBUTORS> custs = new ArrayList<CHSC_DISTRIBUTORS>();
        ArrayList<String> ids = new ArrayList<>();
        for (CHSC_DISTRIBUTORS cust : customers) {
            // custs only tracks distinct customers for the count, while ids keeps every entry. Two
            // equal customers therefore give a count of 1 but two entries in the NewCustomer
            // string.
            if (!custs.contains(cust)) {
                custs.add(cust);
            }
            ids.add(cust.getDistributorID());
        }
        this.setCustomerAction("NewCustomer", ids, oldData);
        this.setCustomerCount(custs.size());
    }

    public String getCustomerOrderIds() {
        return this.getRootNode().getNodeValueAtPath(CUSTOMER_IDS);
    }

    private ArrayList<String> parseCustomerString(String customerString) {
        ArrayList<String> names = new ArrayList<>();
        if (customerString != null) {
            for (String strKV : customerString.split(";")) {
                // Keeps the text before the first colon, or the whole entry if it has none; a null
                // string gives an empty list.
                String[] token = strKV.split(":");                
                names.add(token[0]);
            }
        }
        return names;
    }
    
    private ArrayList<String> parseNewCustomerString(String customerString) {
        ArrayList<String> names = new ArrayList<>();
        if (customerString != null) {
            for (String strKV : customerString.split(";")) {
                // Keeps the id before %, dropping the timestamp; an entry without % is kept whole.
                String[] token = strKV.split("%");                
                names.add(token[0]);
            }
        }
        return names;
    }
    
    private ArrayList<String> parseContactString(String customerString) {
        ArrayList<String> names = new ArrayList<>();
        if (customerString != null) {
            // Entries are kept whole, in dbid:contactID form.
            for (String strKV : customerString.split(";")) {                            
                names.add(strKV);
            }
        }
        return names;
    }
    
    private ArrayList<String> parseNewContactString(String customerString) {
        ArrayList<String> names = new ArrayList<>();
        if (customerString != null) {
            for (String strKV : customerString.split(";")) {
                // Drops the %timestamp part so the entry is left as dbid:contactID for
                // getNewContacts to split.
                String[] token = strKV.split("%");                
                names.add(token[0]);
            }
        }
        return names;
    }
}
