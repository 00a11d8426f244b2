package ingen.oasis.customers.awi.tile.customeractivity.result;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.customers.awi.tile.customeractivity.cube.ContactActivityCube;
import ingen.oasis.customers.awi.tile.customeractivity.cube.CustomerActivityCube;
import ingen.oasis.customers.awi.tile.customeractivity.cube.OrderActivityCube;
import ingen.oasis.customers.awi.tile.customeractivity.cube.QuoteActivityCube;
import ingen.oasis.customers.awi.tile.customeractivity.metric.CustomerAlert;
import ingen.oasis.customers.awi.tile.customeractivity.parameter.CustomerActivityParameters;
import ingen.oasis.customers.awi.tile.customeractivity.tabledata.ContactsTableData;
import ingen.oasis.customers.awi.tile.customeractivity.tabledata.CustomersTableData;
import ingen.oasis.customers.awi.tile.customeractivity.tabledata.OrdersTableData;
import ingen.oasis.customers.awi.tile.customeractivity.tabledata.QuotesTableData;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norian.sql.Quote;
import norian.util.Debug;
import norian.util.NString;

public class CustomerActivityResultCreator {
    private final UserContext context;
    private final METRIC metric;

    private CustomerActivityParameters parameters = null;
    
    private CustomerActivityResultData newResultData = null;
    private CustomerActivityCube newCustomersCube = null;
    private CustomerActivityCube myCustomersCube = null;
    private ContactActivityCube newContactsCube = null;
    private ContactActivityCube allContactsCube = null;
    private OrderActivityCube allOrdersCube = null;
    private QuoteActivityCube allQuotesCube = null;
    private ArrayList<CHSC_PO> alOrders = null;
    private ArrayList<CHSC_QUOTE> alQuotes = null;
    
    private ArrayList<String> allTypes = new ArrayList<>(Arrays.asList("week", "month", "quarter", "year"));
    
    private boolean hasNewCust = false;
    private boolean hasNewCont = false;
    
    private METRIC_SNAPSHOT previousSnapShot;
    
    private Set<CHSC_DISTRIBUTORS> newCustomersDists = null;
    private Set<CHSC_DISTRIBUTORS> myCustomerDists = null;
    
    private Set<CHSC_CONTACTS> newCustomersContacts = null;
    private Set<CHSC_CONTACTS> allCustomersContacts = null;
    
    private Date checkDate = null;
    
    public CustomerActivityResultCreator(
        final UserContext context,
        final METRIC metric) {
        
        this.context = context;
        this.metric = metric;
        this.previousSnapShot = null;
    }
    
    public CustomerActivityResultCreator(
        final UserContext context,
        final METRIC metric,
        final METRIC_SNAPSHOT previousSnapShot) {
        
        this.context = context;
        this.metric = metric;
        this.previousSnapShot = previousSnapShot;
    }
    
    /**
     * There is no user context here, so any method that loads data or queries will fail on the
     * null context. Exceptions are logged by the callers that catch them.
     */
    public CustomerActivityResultCreator(final METRIC metric) {
        this.context = null;
        this.metric = metric;
        this.previousSnapShot = null;
    }
    
    /**
     * Get the input for the metric tile
     * @return result data for the tile
     */
    public CustomerActivityResultData getCustomerActivityResultData() {
        // Any failure while gathering is logged and swallowed, so callers always receive a result
        // object, which may be partly filled.
        final CustomerActivityResultData resultData = new CustomerActivityResultData();
        
        try {
            setCustomerResultData(resultData);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        
        return resultData;
    }
    
    /**
     * Pull the parameters for the metric.
     */
    private CustomerActivityParameters getMetricParameters() {
        // Parameters are read from the metric once and cached for the life of this creator.
        if (parameters != null) {
            return parameters;
        }
        
        parameters = MetricUtil.getCustomerActivityParameter(metric);
        return parameters;
    }
    
    /**
     * Sets the customers and filtered customers list.
     * @return array list of customers
     */
    public ArrayList<CHSC_DISTRIBUTORS> getAllMyCustomers(){
        // This loads only on the first call and caches the set. Any later call, or a failed load,
        // returns null, so callers must use the cached myCustomerDists after the first call.
        if(myCustomerDists == null){
            try{
                Connection sqlConnection = context.getAnyConnection();
                String query = getQuery(sqlConnection);
                CHSC_DISTRIBUTORS[] dists = CHSC_DISTRIBUTORS_Factory.getInstance().loadObjectsFromID(context, query);
                
                myCustomerDists = new HashSet<>();
                myCustomerDists.addAll(Arrays.asList(dists));
                
                ArrayList<CHSC_DISTRIBUTORS> alDists = new ArrayList<>(myCustomerDists);
                
                return alDists;
            }catch (Exception ex) {
                istad.util.Debug.log(ex);
            }
        }
        return null;
    }
    
    /**
     * Build the query string.
     * @param connection sql connection
     * @return query string
     */
    public String getQuery(Connection connection) {
        Quote quoter = Quote.getInstance(connection);

        //Build the first half of the query
        StringBuilder query = getBaseQuery(quoter);
        addWorkGroupFilterToQuery(query, quoter);
        
        //Build second half of query
        StringBuilder alternateQuery = new StringBuilder();
        addAlternateRole(alternateQuery, quoter);
        // The "WHERE" check inside addWorkGroupFilterToQuery looks only at the alternate half,
        // because it is a separate builder. The territory filter on it refers to alias w from the
        // outer query.
        addWorkGroupFilterToQuery(alternateQuery, quoter);
        
        //Combine both halves and close the alternate role subquery
        query.append(alternateQuery.toString().trim());
        // This closes the parenthesis that addAlternateRole opens.
        query.append(")");

        return query.toString().trim();
    }
    /**
     * Compares the actual customers to those on the snapshots to determine
     * what is new or old.
     * @param newDists new distributors in the current snapshot
     * @param oldData old Customer Activity Result Data from previous snapshot
     * @return array of new customers
     */
    public ArrayList<CHSC_DISTRIBUTORS> compareNewToSnapshot(Set<CHSC_DISTRIBUTORS> newDists, CustomerActivityResultData oldData){
        ArrayList<CHSC_DISTRIBUTORS> alDists = new ArrayList<>();
        
        // With no previous snapshot there is nothing to compare against, so the result is null
        // rather than an empty list.
        if(oldData != null){
            try{
                boolean add = true;
                //Lazy load to prevent unnecessary load if no is backward compare on old new customers to see if anything has changed from baseline
                ArrayList<CHSC_DISTRIBUTORS> oldNewDists = oldData.getNewCustomers(context);
                ArrayList<CHSC_DISTRIBUTORS> oldDists = oldData.getAllMyCustomers(context); //lazy load

                // A customer counts as new when its distributor ID appears nowhere in the previous
                // snapshot's customer list. The add flag is reset after each outer pass so that
                // one match does not suppress later customers.
                for(CHSC_DISTRIBUTORS dist: newDists){
                    for(CHSC_DISTRIBUTORS old: oldDists){
                        if(old.getDistributorID().equals(dist.getDistributorID())){
                            add = false;
                            break;
                        }
                    }
                    if(add){
                            alDists.add(dist);
                    }
                    add = true;
                }
                
                // Customers marked new in the previous snapshot stay new while their recorded date
                // is after checkDate. They are appended after the fresh ones, so an ID can appear
                // twice in the list, though the set below holds each object once.
                alDists.addAll(compareOldToDate(oldNewDists,oldData));
                // This replaces the loaded candidate set with the compared result. From here on
                // newCustomersDists means "new since snapshot", and setCustomerOrderIds reads it
                // that way.
                newCustomersDists = new HashSet();
                newCustomersDists.addAll(alDists);
            }catch(Exception ex){
                istad.util.Debug.log(ex);
                return null;
            }
        }else{
            return null;
        }
        
        return alDists;
    }
    /**
     * Return the new customers cube and build if necessary
     * @return Customer Activity Cube
     */
    private CustomerActivityCube getNewCustomersCube(CustomerActivityResultData oldData) {
        // first call - build the cube
        if (newCustomersCube == null) {
            // getCustomersForDateRangeWithFilters returns the set only on its first load. It
            // returns null once newCustomersDists is set, and compareNewToSnapshot also assigns
            // newCustomersDists, so the cube is built once per creator.
            newCustomersCube = new CustomerActivityCube(compareNewToSnapshot(getCustomersForDateRangeWithFilters(),oldData) , context);
        }
        
        return newCustomersCube;
    }
    /**
     * Return the total customers cube and build if necessary
     * @return Customer Activity Cube
     */
    private CustomerActivityCube getMyCustomersCube() {
        // first call - build the cube
        if (myCustomersCube == null) {
            myCustomersCube = new CustomerActivityCube(getAllMyCustomers(), context);
        }
        
        return myCustomersCube;
    }
    /**
     * Return the total contacts cube and build if necessary
     * @return Contact Activity Cube
     */
    private ContactActivityCube getAllContactsCube() {
        // first call - build the cube
        if (allContactsCube == null) {
            // This depends on myCustomerDists already being loaded by getMyCustomersCube. A null
            // set gives a contact query with no distributor restriction.
            allContactsCube = new ContactActivityCube(new ArrayList(getAllMyContacts(myCustomerDists)), context);
        }
        
        return allContactsCube;
    }
    
    /**
     * Return the new contacts cube and build if necessary
     * @return Contact Activity Cube
     */
    private ContactActivityCube getNewContactsCube(CustomerActivityResultData oldData) {
        // first call - build the cube
        if (newContactsCube == null) {
            newContactsCube = new ContactActivityCube(compareContactNewToSnapshot(getContactsForDateRangeWithFilters(myCustomerDists), oldData), context);
        }
        
        return newContactsCube;
    }
    /**
     * Return the orders cube and build if necessary
     * @return Orders Activity Cube
     */
    private OrderActivityCube getOrdersCube() {
        // first call - build the cube
        if (allOrdersCube == null) {
            allOrdersCube = new OrderActivityCube(alOrders, context);
        }
        
        return allOrdersCube;
    }
    /**
     * Return the quotes cube and build if necessary
     * @return Quotes Activity Cube
     */
    private QuoteActivityCube getQuotesCube() {
        // first call - build the cube
        if (allQuotesCube == null) {
            allQuotesCube = new QuoteActivityCube(alQuotes, context);
        }
        
        return allQuotesCube;
    }
    
    /**
     * Return the customer table data and build if necessary
     * @return Customer Activity table data
     */
    private TableData getNewCustomersTableData(CustomerActivityResultData oldData) {
        // first call - build the table data from the cube
        TableData newTableData = new CustomersTableData(getNewCustomersCube(oldData));
        
        return newTableData;
    }
    
    private TableData getOrdersTableData() {
        // first call - build the table data from the cube
        TableData newTableData = new OrdersTableData(getOrdersCube());
        
        return newTableData;
    }

    /**
     * Return the customer table data and build if necessary
     * @return Customer Activity table data
     */
    private TableData getMyCustomersTableData() {
        // first call - build the table data from the cube
        TableData myTableData = new CustomersTableData(getMyCustomersCube());
        
        return myTableData;
    }
    
    /**
     * Return the total contact table data and build if necessary
     * @return Contacts Activity table data
     */
    private TableData getAllContactsTableData() {
        // first call - build the table data from the cube
        TableData myTableData = new ContactsTableData(getAllContactsCube());
        
        return myTableData;
    }
    
    /**
     * Return the new contact table data and build if necessary
     * @return Contacts Activity table data
     */
    private TableData getNewContactsTableData(CustomerActivityResultData oldData) {
        // first call - build the table data from the cube
        TableData myTableData = new ContactsTableData(getNewContactsCube(oldData));
        
        return myTableData;
    }
    
    private TableData getQuotesTableData() {
        // first call - build the table data from the cube
        TableData myTableData = new QuotesTableData(getQuotesCube());
        
        return myTableData;
    }
    
    public ArrayList<CHSC_CONTACTS> compareContactNewToSnapshot(Set<CHSC_CONTACTS> newConts, CustomerActivityResultData oldData){
        ArrayList<CHSC_CONTACTS> alDists = new ArrayList<>();
        
        if(oldData != null){
            try{
                boolean add = true;
                //Lazy load to prevent unnecessary load if no is backward compare on old new customers to see if anything has changed from baseline
                ArrayList<CHSC_CONTACTS> oldNewDists = oldData.getNewContacts(context);
                ArrayList<CHSC_CONTACTS> oldDists = oldData.getAllContacts(context); //lazy load
                // A null candidate set is tolerated here. Only carried-over contacts from the old
                // snapshot are then returned.
                if(newConts != null){
                    for(CHSC_CONTACTS dist: newConts){
                        for(CHSC_CONTACTS old: oldDists){
                            if(old.getContactID() == dist.getContactID()){
                                add = false;
                                break;
                            }
                        }
                        if(add){
                            alDists.add(dist);
                        }
                        add = true;
                    }
                }
                
                alDists.addAll(compareContactOldToDate(oldNewDists,oldData));
                // The field is overwritten with the compared result, which also makes later calls
                // to getContactsForDateRangeWithFilters return null.
                newCustomersContacts = new HashSet();
                newCustomersContacts.addAll(alDists);
            }catch(Exception ex){
                istad.util.Debug.log(ex);
                return null;
            }
        }else{
            return null;
        }
        
        return alDists;
    }
    /**
     * Returns the previously new customers whose date is after the check date.
     * @param oldDists old distributors
     * @param oldData customer activity result data to get customer
     * @return customers still within the date range
     */
    public ArrayList<CHSC_DISTRIBUTORS> compareOldToDate(ArrayList<CHSC_DISTRIBUTORS> oldDists, CustomerActivityResultData oldData){
        ArrayList<CHSC_DISTRIBUTORS> alDists = new ArrayList<>();
        for(CHSC_DISTRIBUTORS dist: oldDists){
            Date date = oldData.getDateForCustomer(dist, oldData);
            // Both dates must be present. With no checkDate, meaning setCustomerOrderIds has not
            // yet run, nothing is carried forward.
            if(date != null && checkDate != null && date.after(checkDate)){
                alDists.add(dist);
            }
        }
        
        return alDists;
    }
    /**
     * Returns the previously new contacts whose date is after the check date.
     * @param oldDists contacts
     * @param oldData Customer Activity Result Data
     * @return contacts still within the date range
     */
    public ArrayList<CHSC_CONTACTS> compareContactOldToDate(ArrayList<CHSC_CONTACTS> oldDists, CustomerActivityResultData oldData){
        ArrayList<CHSC_CONTACTS> alDists = new ArrayList<>();
        for(CHSC_CONTACTS dist: oldDists){
            Date date = oldData.getDateForContact(dist, oldData);
            if(date != null && checkDate != null && date.after(checkDate)){
                alDists.add(dist);
            }
        }
        
        return alDists;
    }
    
    /**
     * Sets the customers and filtered customers list.
     * @return set of customers
     */
    public Set<CHSC_DISTRIBUTORS> getCustomersForDateRangeWithFilters(){
        //Set the Set if necessary
        if(newCustomersDists == null){
            //Do a db hit to load in all DbIDs for distributors
            try{
                Connection sqlConnection = context.getAnyConnection();
                String query = getQuery(sqlConnection);
                CHSC_DISTRIBUTORS[] dists = CHSC_DISTRIBUTORS_Factory.getInstance().loadObjectsFromID(context, query);
                
                newCustomersDists = new HashSet();
                newCustomersDists.addAll(Arrays.asList(dists));
                // This returns the set only when it is loaded in this call. Once newCustomersDists
                // is set, by this method or by compareNewToSnapshot, the method returns null.
                return newCustomersDists;
            }catch (Exception ex) {
                istad.util.Debug.log(ex);
            }
        }
        return null;
    }
    
    /**
     * Build the first half of the query string.
     * @param quoter quoter object
     * @return StringBuilder with a Query
     */
    private StringBuilder getBaseQuery(Quote quoter){
        String acct = addSalesAccountFilterToQuery(quoter);
        
        StringBuilder query = new StringBuilder(
            "SELECT DISTINCT dist.DistributorID "
            + " FROM CHSC_DISTRIBUTORS dist JOIN CHSC_DISTRIBUTORS_REPPED_BY w ON dist.DISTRIBUTORID = w.DISTRIBUTORID ");

        // With no sales account filter, the base part has no WHERE. The workgroup filter then
        // supplies one, or the OR clause follows the join directly.
        if(!NString.blank(acct)){
            query.append(" WHERE dist.SALESUSERID in (" + acct + ")");
        }
        
        return query;
    }
    
    /**
     * Build the second half of the query string.
     * @param query the query to append the alternate role part to
     * @param quoter quoter object
     */
    private void addAlternateRole(StringBuilder query, Quote quoter){
        String acct = addSalesAccountFilterToQuery(quoter);
        
        query.append(" OR dist.DISTRIBUTORID in ("
            + "SELECT al.DISTRIBUTORID"
            + " FROM CHSC_DISTRIBUTORS_ALTERNATEROLE al");

        if(!NString.blank(acct)){
                query.append(" WHERE al.SALESUSERID in (" + acct + ")");
            }
    }
    
    /**
     * Add the from and between dates to the query string.
     * @param query query string
     * @param quoter quoter object to add quotes for inner strings
     * @param startDate from date
     * @param endDate to date
     */
    public void addDateBoundsToQuery(StringBuilder query, Quote quoter, final Date startDate, final Date endDate) {
        // Whether to join with AND or start a WHERE is decided by searching the text built so far
        // for "WHERE". Any earlier occurrence, including one inside a subquery, selects AND.
        if(query.toString().contains("WHERE")){
            query.append(" AND (dist.UPDATEDATE >= ").append(quoter.quote(endDate))
            .append(" AND dist.UPDATEDATE <= ").append(quoter.quote(startDate)).append(")");
        }else{
            query.append(" WHERE (dist.UPDATEDATE >= ").append(quoter.quote(endDate))
            .append(" AND dist.UPDATEDATE <= ").append(quoter.quote(startDate)).append(")");
        }
    }
    
    /**
     * Builds the sales account filter as provided by the user.
     * @param quoter quoter object to add quotes for inner strings
     * @return quoted sales accounts, or null if there is no filter
     */
    public String addSalesAccountFilterToQuery(Quote quoter) {
        String str = null;
        String strReturn = null;
        
        List<String> salesAccountFilter = getMetricParameters().getSalesAccountFilter();
        // This returns null when the metric has no sales account filter. Callers test the result
        // with NString.blank before adding a clause.
        if (salesAccountFilter != null) {
            str = quoter.quoteArray(salesAccountFilter);
        }
        
        strReturn = str;
        return strReturn;
    }
    
    /**
     * Add workgroup filter to query
     * @param query query string
     * @param quoter quoter object to add quotes for inner strings
     */
    public void addWorkGroupFilterToQuery(StringBuilder query, Quote quoter) {
        List<String> workgroupFilter = getMetricParameters().getWorkgroupsSelection();
        
        // A null selection adds no territory restriction at all.
        if (workgroupFilter != null) {
            if(query.toString().contains("WHERE")){
                query.append(" AND w.TERRITORYID in(")
                .append(quoter.quoteArray(workgroupFilter))
                .append(")");
            }else{
                query.append(" WHERE w.TERRITORYID in(")
                .append(quoter.quoteArray(workgroupFilter))
                .append(")");
            }
        }
    }
    
    /**
     * Sets all customer data (new customers, my customers, and orders by time
     * @param resultData Customer Activity Result Data
     * @throws SQLException if any issues occur with query
     */
    private void setCustomerResultData(CustomerActivityResultData resultData) 
    throws SQLException 
    {
        setCustomerOrderIds(resultData);
    }
    
    /**
     * Sets the new contacts list.
     * @param dists distributors to load contacts for
     * @return set of contacts
     */
    private Set<CHSC_CONTACTS> getContactsForDateRangeWithFilters(Set<CHSC_DISTRIBUTORS> dists){
        // This shares newCustomersContacts with compareContactNewToSnapshot. Once that field is
        // set, this method returns null without querying.
        if(newCustomersContacts == null){
            try{
                Connection sqlConnection = context.getAnyConnection();
                String query = getContactQuery(sqlConnection, dists);
                CHSC_CONTACTS[] conts = CHSC_CONTACTS_Factory.getInstance().loadObjects(context, query);
                
                newCustomersContacts = new HashSet();
                newCustomersContacts.addAll(Arrays.asList(conts));
                return newCustomersContacts;
            }catch (Exception ex) {
                istad.util.Debug.log(ex);
            }
        }
        return null;
    }
    
    /**
     * Sets the contacts and filtered contacts list.
     * @param dists distributors to load contacts for
     * @return set of contacts
     */
    private Set<CHSC_CONTACTS> getAllMyContacts(Set<CHSC_DISTRIBUTORS> dists){
        // This loads once, and later calls return null. getAllContactsCube wraps the result in an
        // ArrayList, so it relies on the first call succeeding.
        if(allCustomersContacts == null){
            try{
                Connection sqlConnection = context.getAnyConnection();
                String query = getContactQuery(sqlConnection, dists);
                CHSC_CONTACTS[] conts = CHSC_CONTACTS_Factory.getInstance().loadObjects(context, query);
                
                allCustomersContacts = new HashSet();
                allCustomersContacts.addAll(Arrays.asList(conts));
                return allCustomersContacts;
            }catch (Exception ex) {
                istad.util.Debug.log(ex);
            }
        }
        return null;
    }
    
    /**
     * Gets the quotes for the specifed range, either week, month,
     * quarter or year.
     * @param type type of range (week, month, quarter or year)
     * @param dist customer
     * @throws SQLException 
     * @return list of quotes
     */  
    public ArrayList<CHSC_QUOTE> getQuotes(String type, CHSC_DISTRIBUTORS dist) throws SQLException{
        ArrayList<CHSC_QUOTE> alReturn = new ArrayList<>();
        
        Date endDate = new Date();
        Calendar cal = new GregorianCalendar();
        
        // Unknown types leave the start date at now, giving an empty window. Month, quarter and
        // year use calendar arithmetic. For example, one month back from March 31 gives the last
        // day of February.
        switch (type) {
            case "week": 
                cal.add(Calendar.DATE, -7);
                break;
            case "month": 
                cal.add(Calendar.MONTH, -1);
                break;
            case "quarter": 
                cal.add(Calendar.MONTH, -3);
                break;
            case "year": 
                cal.add(Calendar.YEAR, -1);
                break;
            default: 
                break;
        }
        
        Date startDate = cal.getTime();
        
        CHSC_QUOTE[] quotes = CHSC_QUOTE_Factory.getInstance().getQuotesInTimeFrame(context, dist, startDate, endDate);
        // The factory result is assumed to be non-null, since it is read without a check.
        if(quotes.length > 0){
            alReturn.addAll(Arrays.asList(quotes));
        }
        return alReturn;
    }
    
    /**
     * Gets the orders for the specifed range, either week, month,
     * quarter or year.
     * @param type type of range (week, month, quarter or year)
     * @param dist customer
     * @throws SQLException 
     * @return list of orders
     */    
    public ArrayList<CHSC_PO> getOrders(String type, CHSC_DISTRIBUTORS dist) throws SQLException{
        ArrayList<CHSC_PO> alReturn = new ArrayList<>();
        
        Date endDate = new Date();
        Calendar cal = new GregorianCalendar();
        
        switch (type) {
            case "week": 
                cal.add(Calendar.DATE, -7);
                break;
            case "month": 
                cal.add(Calendar.MONTH, -1);
                break;
            case "quarter": 
                cal.add(Calendar.MONTH, -3);
                break;
            case "year": 
                cal.add(Calendar.YEAR, -1);
                break;
            default: 
                break;
        }
        
        Date startDate = cal.getTime();
        
        CHSC_PO[] orders = CHSC_PO_Factory.getInstance().getPOsInTimeFrame(context, dist, startDate, endDate);
        if(orders.length > 0){
            alReturn.addAll(Arrays.asList(orders));
        }
        return alReturn;
    }
    
    /**
     * Build the contact query string.
     * @param sqlConnection sql connection
     * @param dists distributors to load contacts for
     * @return query string
     */
    private String getContactQuery(Connection sqlConnection, Set<CHSC_DISTRIBUTORS> dists) {
        Quote quoter = Quote.getInstance(sqlConnection);

        //Build the first half of the query
        StringBuilder query = getContactBaseQuery(quoter, dists);
        addWorkGroupFilterToContactQuery(query, quoter);
        
        return query.toString().trim();
    }

    /**
     * Build the first half of the contact query string.
     * @param quoter quoter object
     * @param dist distributors to load contacts for
     * @return StringBuilder with a Query
     */
    private StringBuilder getContactBaseQuery(Quote quoter, Set<CHSC_DISTRIBUTORS> dist){
        String dists = getCustomerFiltersToQuery(dist, quoter);
        String acct = addSalesAccountFilterToQuery(quoter);
        
        StringBuilder query = new StringBuilder(
            "SELECT DISTINCT " + CHSC_CONTACTS.aliasSelectList(CHSC_CONTACTS.getSelectListS(), "cont") 
            + " FROM CHSC_CONTACTS cont");

        // A blank distributor list adds no WHERE, and the sales account filter below then opens
        // the clause.
        if(!NString.blank(dists)){
            query.append(" WHERE cont.DISTRIBUTORID in (" + dists + ")");
        }
        
        if(!NString.blank(acct)){
            if(query.toString().contains("WHERE")){
               query.append(" AND cont.SALESUSERID in (" + acct + ")");
            }else{
               query.append(" WHERE cont.SALESUSERID in (" + acct + ")");
            }
        }
        
        return query;
    }
    
    /**
     * Build the filter for the contacts query based upon the customers
     * @param dist distributors
     * @return quoted distributor ids, or null if there are no distributors
     */
    private String getCustomerFiltersToQuery(Set<CHSC_DISTRIBUTORS> dist, Quote quoter){
        String str = null;
        String strReturn = null;
        List<String> customerFilter = new ArrayList<>();
        
        // A null set returns null, which adds no distributor restriction. Null entries are
        // skipped.
        if(dist != null){
            for(CHSC_DISTRIBUTORS cust: dist){
                if(cust!= null){
                    customerFilter.add(cust.getDistributorID());
                }
            }

            str = quoter.quoteArray(customerFilter);
        }
        
        strReturn = str;
        return strReturn;
    }
    
    /**
     * Add workgroup filter to query
     * @param query query string
     * @param quoter quoter object to add quotes for inner strings
     */
    private void addWorkGroupFilterToContactQuery(StringBuilder query, Quote quoter) {
        List<String> workgroupFilter = getMetricParameters().getWorkgroupsSelection();
        
        if (workgroupFilter != null) {
            if(query.toString().contains("WHERE")){
                query.append(" AND cont.CREATETERRITORYID in (")
                .append(quoter.quoteArray(workgroupFilter))
                .append(")");
            }else{
                query.append(" WHERE cont.CREATETERRITORYID in (")
                .append(quoter.quoteArray(workgroupFilter))
                .append(")");
            }
        }
    }
    
    /**
     * Helper method. Sets instance variables
     * @param resultData
     * @throws SQLException if any issue occur
     */
    private void setCustomerOrderIds(CustomerActivityResultData resultData) 
    throws SQLException 
    {
        // The result is kept in newResultData so that sendCustomerAlert can report it afterwards.
        newResultData = resultData;
        
        int day = 0;
        day = getMetricParameters().getRecentDaysFilter();
        // A zero or negative recent-days setting falls back to a 7-day window.
        if(day == 0 || day < 0){
            day = 7;
        }
        
        Calendar c = Calendar.getInstance();
        CustomerActivityResultData oldData = null;
        // checkDate is this many days before now. For example, with the default of 7 and a run at
        // noon on the 10th, checkDate is noon on the 3rd. Earlier new customers and contacts carry
        // forward only if their date is after this point.
        c.add(Calendar.DATE, -day);
        checkDate = c.getTime();
        newResultData.setDaysCount(day);
        //Set Snapshot info if it exists
        if(previousSnapShot != null){
            try{
                // A missing or unreadable snapshot leaves oldData null. The error is logged and
                // the run continues without the old baseline.
                oldData = new CustomerActivityResultData(previousSnapShot.getRawData(context));
            }catch(Exception ex){
                istad.util.Debug.log(ex);
            }
            
            // This builds the new customers cube, which fills newCustomersDists as a side effect
            // through compareNewToSnapshot. The check below reads that field, so this order
            // matters. If the snapshot fails to parse, oldData stays null, the comparison yields
            // null and no new customers are set.
            newResultData.setNewCustomersTableData(getNewCustomersTableData(oldData));
            
            if(oldData != null && newCustomersDists != null && !newCustomersDists.isEmpty()){
                newResultData.setNewCustomerIds(new ArrayList<>(newCustomersDists),oldData, context);
                hasNewCust = true;
            }
        }
        
        // This call loads myCustomerDists as a side effect through getMyCustomersCube and
        // getAllMyCustomers. The contact, order and quote steps below read that set, so the call
        // must come first.
        newResultData.setMyCustomersTableData(getMyCustomersTableData());

        if(myCustomerDists != null && !myCustomerDists.isEmpty()){
            newResultData.setMyCustomerIds(new ArrayList<>(myCustomerDists));
            
            newResultData.setAllContactsTableData(getAllContactsTableData());
            if(allCustomersContacts != null && !allCustomersContacts.isEmpty()){
                newResultData.setContacts(allCustomersContacts);
            }

            // New contacts are compared only when a previous snapshot exists. This step also
            // depends on myCustomerDists, which getMyCustomersTableData has just loaded, so it
            // must stay after that call.
            if(previousSnapShot != null){
                newResultData.setNewContactsTableData(getNewContactsTableData(oldData));
                if(oldData != null && newCustomersContacts != null && !newCustomersContacts.isEmpty()){
                    newResultData.setNewContacts(new ArrayList<>(newCustomersContacts),oldData);
                    hasNewCont = true;
                }
            }
            
            // For each range type the order and quote lists are rebuilt from scratch across every
            // customer in myCustomerDists, so each type's tables hold only that type's window.
            // Both cubes are cleared at the end of each pass so the next type builds fresh cubes
            // instead of reusing the previous type's.
            for(String type: allTypes){
                alOrders = new ArrayList<>();
                alQuotes = new ArrayList<>();
                
                for(CHSC_DISTRIBUTORS dist: myCustomerDists){
                    alOrders.addAll(getOrders(type, dist));
                    
                    alQuotes.addAll(getQuotes(type, dist));  
                }
                
                if(alOrders.size() > 0){
                    newResultData.setOrdersTableData(type, getOrdersTableData());
                }
                
                if(alQuotes.size() > 0){
                    newResultData.setQuotesTableData(type, getQuotesTableData());
                }

                // Clearing these is required because getOrdersCube and getQuotesCube build only
                // when the field is null. Without this reset every type after "week" would show
                // the week cube.
                allOrdersCube = null;
                allQuotesCube = null;
            }
        }
        
        if(!hasNewCont && hasNewCust){
            //no contacts from new customers
        }
    }
    /**
     * Sends the customer alert to the tile view users.
     */
    public void sendCustomerAlert(){
        // This uses newResultData from the last getCustomerActivityResultData call. Before that
        // call, newResultData is null. The parameters are reread from the metric, not taken from
        // the cache.
        final CustomerAlert alert = new CustomerAlert(context, metric, newResultData);
        
        try{
            alert.send(MetricUtil.getCustomerActivityParameter(metric).getTileViewUserIDList());
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    } 
}
