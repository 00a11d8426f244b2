/*
 * Serves values for the Customer Activity report tile from one metric snapshot, wrapping its raw
 * data in a lazily created CustomerActivityResultData. Templates ask for values by key through
 * getValue. Keys holding "quotesTable" or "ordersTable" return per-customer tables; the rest map
 * to counts, customer and contact lists, their tables or filter labels, and unknown keys go to the
 * parent. The period type (week, month, quarter or year) is read from the tile URI by setType,
 * which must run before the quote and order tables are requested, since those tables are looked up
 * by it. URI parameters are colon-separated key=value tokens parsed once into a cached map.
 */
package ingen.oasis.customers.awi.tile.customeractivity.controlData;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.customers.awi.tile.customeractivity.detail.CustomerActivityFilterFields;
import ingen.oasis.customers.awi.tile.customeractivity.enums.OrderIfields;
import ingen.oasis.customers.awi.tile.customeractivity.enums.QuoteIfields;
import ingen.oasis.customers.awi.tile.customeractivity.result.CustomerActivityResultData;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

public class CustomerActivityControlData extends ControlData {

    /**
     * Name of the URI parameter that getDisplayView reads to pick the view.
     */
    public static String DISPLAY_VIEW_URI_PARAMETER_KEY = "displayView";

    //
    // instance data
    //
    
    private CustomerActivityResultData resultData = null;
    /**
     * Period word chosen by setType; stays null until setType finds or adds one.
     */
    private String type = null;
    
    private CHSC_PO[] checkPOs;
    private CHSC_QUOTE[] checkQuotes;
    /**
     * The four lists below are filled only when getValue serves the matching list key, and each
     * table key returns a table only once its list is non-null.
     */
    private ArrayList<CHSC_DISTRIBUTORS> customers = null;
    private ArrayList<CHSC_CONTACTS> contacts = null;
    private ArrayList<CHSC_DISTRIBUTORS> myCustomers = null;
    private ArrayList<CHSC_CONTACTS> myContacts = null;
    
    // *************************************************************************
    //
    public CustomerActivityControlData() 
    {}

    // *************************************************************************
    //
    public CustomerActivityControlData(UserContext context, METRIC metric, METRIC_SNAPSHOT snap) 
    {
        super(context, metric, snap);
    }
    
    // *************************************************************************
    //
    public List<String> getFilterFields()
    {
        return CustomerActivityFilterFields.getFields();
    }
    
    // *************************************************************************
    //
    @Override
    public Object getValue(String strKey, int nRow) 
    {
        Object value = null;
        if ( strKey != null )
        {
            // These substring checks come before the switch, so any key containing these words is
            // handled here and never reaches the parent. For example, "quotesTable#42" yields the
            // quotes for customer id 42 in the current period. A key that does not split into
            // exactly two parts returns null.
            if ( strKey.contains( "quotesTable" ))
            {
                String [] checkStr = strKey.split("#");
                if(checkStr.length == 2)
                {
                    String distID = checkStr[1];
                    return this.getResultData().getQuotesTableData(this.type).getTableForSelection(QuoteIfields.CUSTOMER_ID.getIfieldName(), distID);
                }
            }
            else if ( strKey.contains( "ordersTable" ))
            {
                String [] checkStr = strKey.split( "#" );
                if ( checkStr.length == 2 )
                {
                    String distID = checkStr[1];
                    return this.getResultData().getOrdersTableData( this.type ).getTableForSelection( OrderIfields.CUSTOMER_ID.getIfieldName(), distID );
                }
            }
            else
            {
                switch ( strKey )
                {
                    case "customerCount":
                        value = getResultData().getCustomerCount();
                        break;

                    case "contactCount":
                        value = getResultData().getContactCount();
                        break;

                    case "daysCount":
                        // Padded with a space on each side, so 7 becomes " 7 ".
                        value = " " + getResultData().getDaysCount() + " ";
                        break;

                    case "displayName":
                        value = MetricUtil.getCustomerActivityParameter( this.metric ).getDisplayName();
                        // An empty or null display name from the metric parameter falls back to
                        // the tile's default title.
                        if ( StringExtras.isBlankNULL( (String ) value ) )
                        {
                            value = "Customer Activity";
                        }
                        break;

                    // Each list case stores its result in a field as well as returning it. A
                    // SQLException is logged and leaves both the value and the field unchanged, so
                    // the matching table key keeps returning null.
                    case "allCusts":
                        try
                        {
                            customers = getResultData().getNewCustomers( context );
                            value = customers;
                        }
                        catch ( SQLException ex )
                        {
                            Debug.getInstance().log( ex );
                        }
                        break;

                    case "allMyCusts":
                        try
                        {
                            myCustomers = getResultData().getAllMyCustomers( context );
                            value = myCustomers;
                        }
                        catch ( SQLException ex )
                        {
                            Debug.getInstance().log( ex );
                        }
                        break;

                    case "allMyConts":
                        try
                        {
                            myContacts = getResultData().getAllContacts( context );
                            value = myContacts;
                        }
                        catch ( SQLException ex )
                        {
                            Debug.getInstance().log( ex );
                        }
                        break;

                    case "newConts":
                        try
                        {
                            contacts = getResultData().getNewContacts( context );
                            value = contacts;
                        }
                        catch ( SQLException ex )
                        {
                            Debug.getInstance().log( ex );
                        }
                        break;

                    // Returns the table only after "allCusts" has loaded the list in an earlier
                    // call; otherwise the result is null.
                    case "customersTable":
                        if ( customers != null )
                        {
                            return getResultData().getNewCustomersTableData();
                        }
                        break;

                    case "myCustomersTable":
                        if ( myCustomers != null )
                        {
                            return getResultData().getMyCustomersTableData();
                        }
                        break;

                    case "contactsTable":
                        if ( contacts != null )
                        {
                            return getResultData().getNewContactsTableData();
                        }
                        break;

                    case "myContactsTable":
                        if ( myContacts != null )
                        {
                            return getResultData().getAllContactsTableData();
                        }
                        break;

                    case "workgroupFilterList":
                        value = getWorkgroupFilterList();
                        break;

                    case "salesAccountFilter":
                        value = getSalesFilterList();
                        break;

                    case "recentDaysFilter":
                        value = getRecentDaysFilterList();
                        break;
                        
                    // Keys not matched above are resolved by ControlData.
                    default:
                        value = super.getValue( strKey, nRow );
                        break;
                }
            }
        }
        return value;
    }
    
    /**
     * A null selection means no workgroup filter and shows as "All Workgroups"; otherwise the
     * names are joined with commas.
     */
    private String getWorkgroupFilterList()
    {
        List<String> workgroups = MetricUtil.getCustomerActivityParameter(this.metric).getWorkgroupsSelection();
        if ( workgroups == null )
        {
            return "All Workgroups";
        }
        
        return NString.getCommaSeperated( workgroups );
    }
    
    public boolean customerHasActivity()
    {
        if( checkPOs.length > 0 || checkQuotes.length > 0)
        {
            return true;
        }
        else{
            return false;
        }
    }
    
    /**
     * Counts the rows in the current period's orders for one customer id, giving 0 when no table
     * comes back for that id.
     */
    public int getOrderRowCount(String distID){
        TableData orderTable = this.getResultData().getOrdersTableData(this.type).getTableForSelection(OrderIfields.CUSTOMER_ID.getIfieldName(), distID);
        if(orderTable != null)
        {  
            return orderTable.getRowCount();
        }
        return 0;
    }
    /**
     * Same count, taken over the current period's quotes.
     */
    public int getQuoteRowCount(String distID){
        TableData quoteTable = this.getResultData().getQuotesTableData(this.type).getTableForSelection(QuoteIfields.CUSTOMER_ID.getIfieldName(), distID);
        if(quoteTable != null)
        {  
            return quoteTable.getRowCount();
        }
            return 0;
    }
    
    //METHOD: set the type
    public void setType(){
        String thisURI = this.getURI(); 
        
        // The first period word found wins, checked in the order week, month, quarter, year, so a
        // URI holding both "week" and "month" gives week. A blank URI leaves type as it was.
        if(NString.blank(thisURI))
        {   
            return;
        }
        else if (thisURI.contains("week")){
            type = "week";
            
            return;
        }
        else if(thisURI.contains("month")){
            type = "month";
            
            return;
        }
        else if(thisURI.contains("quarter")){
            type = "quarter";
            
            return;
        }
        else if(thisURI.contains("year")){
            type = "year";
            
            return;
        }
        else {
            // With no period word, type defaults to week and ":week" is appended to the URI so
            // that later calls and setTypeURI find it. If setURI throws, the error is logged while
            // type is already week.
            try
            {
                type = "week";
                setURI(thisURI + ":week");
            } catch (Exception ex)
            {
                Debug.getInstance().log(ex);
            }
        }
    }
    
    /**
     * Builds a copy of the URI with the current period word swapped for the given one, without
     * changing the stored URI. For example, with URI "cust:month:sort=a" and uri "year" the result
     * is "cust:year:sort=a". String.replace swaps every occurrence of the word, and a URI with no
     * period word comes back unchanged.
     */
    public String setTypeURI(String uri)
    {
        String thisURI = this.getURI(); 
        
        if(thisURI.contains(uri))
        {
            return thisURI;
        }
        else if (thisURI.contains("week"))
        {
            return thisURI.replace("week", uri);
        }
        else if (thisURI.contains("month"))
        {
            return thisURI.replace("month", uri);
        }
        else if (thisURI.contains("quarter"))
        {
            return thisURI.replace("quarter", uri);
        }
        else if (thisURI.contains("year"))
        {
            return thisURI.replace("year", uri);
        }
        return thisURI;
    }
    
    public String getType(){
        return this.type;
    }
    
    private String getSalesFilterList()
    {
        // Null means no sales account filter and shows as "All Sales Accounts".
        List<String> sales = MetricUtil.getCustomerActivityParameter(this.metric).getSalesAccountFilter();
        if ( sales == null )
        {
            return "All Sales Accounts";
        }
        
        return NString.getCommaSeperated( sales );
    }

    /**
     * Returns the recent-days count from the metric parameter as it is, with no default label.
     */
    private int getRecentDaysFilterList(){
        return MetricUtil.getCustomerActivityParameter(this.metric).getRecentDaysFilter();
    }

    /**
     * Returns true as soon as any filter field from CustomerActivityFilterFields has a value among
     * the URI parameters.
     */
    public Boolean hasFilters() {

        for ( String strField : this.getFilterFields() )
        {
            if(this.getURIParameter( strField ) != null)
            {
                return true;
            }
        }
        return false;
    }

    // *************************************************************************
    //
    private CustomerActivityResultData getResultData() {
        // Built from the snapshot raw data on first use and reused afterwards, so the raw data is
        // fetched only on that first call.
        if (resultData == null) {
            resultData = new CustomerActivityResultData(this.getSnapShotRawData());
        }
        return resultData;
    }

    // *************************************************************************
    //
    public String getDisplayView() {
        String strView = this.getURIParameter( this.DISPLAY_VIEW_URI_PARAMETER_KEY );
        if ( strView != null )
        {
            return strView;
        }

        return "card"; // default view
    }

    // *************************************************************************
    //
    public String getSortParam() {
        // Returns the "sort" parameter, or null when the URI has none.
        String strSort = this.getURIParameter( "sort" );
        if ( strSort != null )
        {
            return strSort;
        }

        return null;
    }

    // *************************************************************************
    //
    public String getUriWithoutParameters( String uri) {

        StringBuilder sb = new StringBuilder();

        // Keeps only the tokens without '=', joined by ':'; for example,
        // "cust:week:sort=a:displayView=list" becomes "cust:week".
        for ( String str : NString.tokenize( uri, ":" ) )
        {
            if ( !str.contains( "=" ) )
            {
                if ( sb.length() > 0 )
                {
                    sb.append( ":" );
                }
                sb.append( str );
            }
        }

        return sb.toString();
    }

    // *************************************************************************
    //
    @Override
    public String getURIParameter(String strParam) {
        
        if ( this.getURI() != null ) {
            // The map is built only while getUriMap() is null, so later calls read the cached
            // entries. Tokens without '=', or whose '=' split does not give exactly two parts, are
            // skipped.
            if (this.getUriMap() == null ) {

                this.setUriMap( new HashMap<>() );
                for ( String strKV : NString.tokenize( this.getURI(), ":" ) )
                {
                    if ( strKV.contains( "=" ))
                    {
                        String[] astrKV = NString.tokenize( strKV, "=" );
                        if ( astrKV.length == 2 )
                        {
                            this.getUriMap().put( astrKV[0], astrKV[1] );
                        }
                    }
                }
            }
            
            return this.getUriMap().get( strParam );
        }
        
        // With no URI there are no parameters, so every lookup returns null.
        return null;
    }
    
    // *************************************************************************
    //
    private ArrayList<String> parseCustomerString(String customerString) {
        
        ArrayList<String> names = new ArrayList<>();
        
        if (customerString != null) {
            
            for (String strKV : NString.tokenize(customerString, ",")) {
                
                names.add(strKV.trim());
            }
        }
        
        return names;
    }

    // *************************************************************************
    //
    public TableData getQuotes(String type) {
        // Unlike the keyed table lookups in getValue, this takes the period type from the caller
        // instead of the type field.
        return getResultData().getQuotesTableData(type);
    }
    
    // *************************************************************************
    //
    public TableData getOrders(String type) {
        return getResultData().getOrdersTableData(type);
    }
    
    // *************************************************************************
    //
    public String getDistributorName(CHSC_DISTRIBUTORS customer) {
        return customer.getDistributorName();
    }
}
