/*
 * Turns the per-data-set activity counts in DataSets into a table with one row per user. update
 * walks every data set, groups counts by identifier into UserActivityData rows, and looks up each
 * user's work group. It then builds the columns: user name and work group first, then one column
 * per data-set key it recognizes. Each column class is given this model, and getRowUri links a row
 * to the tile's detail page for that user. update has to run before rows or columns are used,
 * because the constructor leaves both lists empty.
 */
package ingen.oasis.reports.awi.tile.activity;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.ContactPortalHits;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.ContactPortalLogins;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.OASISSupportLogins;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.UserAPILogins;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.UserActivityConversations;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.UserCreateAnInvoice;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.UserCreatePayment;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.UserName;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.UserO4PageHits;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.UserO4WebLogins;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.UserPOAction;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.UserPOAttachments;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.UserPOCreate;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.UserPhoneCalls;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.UserQuoteAction;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.UserQuoteAttchments;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.UserQuoteCreate;
import ingen.oasis.reports.awi.tile.activity.user_activity_table_column.WorkGroup;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class UserActivityTableModel implements ITableModel
{
    public List<UserActivityData> alRows = new ArrayList<>() ;
    public List<ITableModelColumn> alColumns =  new ArrayList<>() ;
    /**
     * Data-set keys seen by update, in the order dataSets.hm yields them; createSelectedColumns
     * turns these keys into columns.
     */
    public List<String> alSelectedColumns =  new ArrayList<>() ;
    UserContext context ;
    DataSets dataSets;
    private Parameters parms;
    UserActivityTableModel( UserContext context, DataSets dataSets, Parameters parms )
    {
    	this.context = context ;
    	this.parms = parms ;
        this.dataSets = dataSets;
    }
    
    @Override
    public List<ITableModelColumn> getColumns()
    {
        return alColumns ;
    }
    
    /**
     * The lists are not cleared first, so each call appends to the rows, selected keys and columns
     * already present.
     */
    public void update() throws Exception
    {
    	Debug.getInstance().log( dataSets.getXML().toString() ) ;
        HashMap<String, UserActivityData> hmUserActivity = new HashMap<>() ;
        for( String strDataSourceKey : dataSets.hm.keySet() )
        {
            DataSet set = dataSets.hm.get( strDataSourceKey );
            // Every key is recorded, even one with no usable identifiers, so its column still
            // appears when createSelectedColumns knows the key.
            alSelectedColumns.add( strDataSourceKey );
            
            for( String user : set.getIdentifiers() )
            {
            	// identifiers look like "Full Name (...)"
            	if( !NString.isBlank( user ) && user.indexOf( '(' ) > -1 )
            	{
	            	String workGroup = "";
	            	// The name is the text before the first '(' with surrounding spaces trimmed;
	            	// for example, "Ann B (x)" gives "Ann B". That name is looked up to find the
	            	// territory ID used as the work group, which stays empty when no user matches.
	            	String userFullName = user.substring( 0, user.indexOf( '(' ) ).trim();
	            	CHSC_USERS chsc_user = CHSC_USERS.getUserByFullName( context, userFullName );
	            	if( null != chsc_user )
	            		workGroup = chsc_user.getTerritoryID() ;
	            	
	            	// Rows are keyed by the full identifier, parenthesized part included, so the
	            	// same name with a different suffix becomes a separate row. putIfAbsent keeps
	            	// the first row, and later data sets only add their counts to it.
	            	hmUserActivity.putIfAbsent(user, new UserActivityData( user, workGroup ) ) ;
	            	hmUserActivity.get (user).putHmCounts( strDataSourceKey, set.getTotalCountForIdentifier( user ) ) ;
            	}
            }
        }
        
        // Row order follows the HashMap's iteration order, so it is not tied to the order of the
        // data sets or the identifiers.
        for( UserActivityData dataModel :  hmUserActivity.values() )
        {
        	alRows.add( dataModel ) ;
        }

        // The two fixed columns come after the rows are built and ahead of the per-data-set
        // columns.
        alColumns.add( new UserName( this ) );
        alColumns.add( new WorkGroup( this ) );
        createSelectedColumns() ;
    }
    
    /**
     * Returns the first column with an equal name, or null when none matches.
     */
    @Override
    public ITableModelColumn getColumn( String columnName )
    {
        ITableModelColumn column = null;

        for(ITableModelColumn cT : alColumns)
        {
            if(cT.getColumnName().equals(columnName))
            {
                column = cT;
                break;
            }
        }
        return column;
    }
    
    /**
     * The index is into alColumns as built by update; an index outside that list throws from the
     * list.
     */
    public ITableModelColumn getColumn( int columnIndex )
    {
        ITableModelColumn column = alColumns.get(columnIndex);
        return column;
    }
    
    /**
     * generates a uri string link matching the row index given.
     *
     * @param rowIndex the index of the row.
     * @return the link as a string.
     */
    @Override
    public String getRowUri( int rowIndex )
    {
        String uri =  "" ;
        try
        {
            // For metric DB ID 3, metric ID 17 and a row named "Ann B (x)", the result is
            // ActivityTileDetail:metric:3:17:Identifier: followed by the URL-encoded name. If
            // anything throws, the error is logged and the text built so far is returned, which is
            // empty when getMetric failed.
            uri = "ActivityTileDetail:metric:"+getMetric().getDBID()+":"+getMetric().getMetricID() ;
    		if(!NString.blank(alRows.get( rowIndex ).getUserName()))
    		{
    			uri+=":Identifier:"+Internet.url_encode(alRows.get(rowIndex).getUserName());
    		}
    		else
    		{
    			Debug.getInstance().log("No Identifier Found");
    		}    	
        }
        catch( Exception ex )
        {
            Debug.getInstance().log( ex );
        }
        return uri;
    }
    
    @Override
    public void setRowUri( int rowIndex, String uri )
    {
    	
    }
    
    public METRIC getMetric() throws Exception
    {
    	return getParms().getMetric();
    }
    
    /**
     * External row links are not offered: hasExternalUri is false, this returns null, and the
     * setter ignores its input.
     */
    @Override
    public String getExternalRowUri( int rowIndex )
    {
        return null;
    }

    @Override
    public void setExternalRowUri( int rowIndex, String externalUri )
    {
    }

    @Override
    public boolean hasExternalUri()
    {
        return false;
    }
    
    @Override
    public int getRowCount()
    {
        return alRows.size() ;
    }

	/**
	 * When no Parameters object was passed in, one is created from the context, which builds a
	 * fresh METRIC rather than reusing the one the data sets came from.
	 */
	public Parameters getParms() throws Exception 
	{
		if(parms==null)
			parms=new Parameters(context);
		return parms;
	}
	
	public UserActivityData getUserActivityData( int nRow )
	{
		return alRows.get( nRow );
	}
	
	/**
	 * Matches data-set keys, which are display labels such as User WEB Login rather than
	 * Parameters flag names. A key not listed here gets no column, though its counts stay in the
	 * rows.
	 */
	private void createSelectedColumns()
	{
		for( String columnName : alSelectedColumns )
		{
			switch( columnName )
			{
				case "User WEB Login": 
					alColumns.add( new UserO4WebLogins( this ) ) ;
					break ;
				
				case "Contact Login": 
					alColumns.add( new ContactPortalLogins( this ) ) ;
					break ;
			
				case "User Quote Create":
					alColumns.add( new UserQuoteCreate( this ) ) ;
					break ;
				
				case "User Conversation Messages":
					alColumns.add( new UserActivityConversations( this ) ) ;
					break ;
				
				case "User Call Messages":
					alColumns.add( new UserPhoneCalls( this ) ) ;
					break ;
				
				case "User PO Attachments":
					alColumns.add( new UserPOAttachments( this ) ) ;
					break ;
				
				case "User Quote Action":
					alColumns.add( new UserQuoteAction( this ) ) ;
					break ;
				
				case "User Quote Attachments":
					alColumns.add( new UserQuoteAttchments( this ) ) ;
					break ;
				
				case "User Invoice Create":
					alColumns.add( new UserCreateAnInvoice( this ) ) ;
					break ;
				
				case "User PO Action":
					alColumns.add( new UserPOAction( this ) ) ;
					break ;
				
				case "User PO Create":
					alColumns.add( new UserPOCreate( this ) ) ;
					break ;
				
				case "User Payment Create":
					alColumns.add( new UserCreatePayment( this ) ) ;
					break ;
				
				case "Support Token":
					alColumns.add( new OASISSupportLogins( this ) ) ;
					break ;
				
				case "User API Login":
					alColumns.add( new UserAPILogins( this ) ) ;
					break ;
				
				case "User Web Hit":
					alColumns.add( new UserO4PageHits( this ) ) ;
					break ;
					
				case "Contact Web Hit":
					alColumns.add( new ContactPortalHits( this ) ) ;
					break ;
					
				default: // unknown column
			}
		}
	}
}
