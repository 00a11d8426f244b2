/*
 * Answers a listing request. The body becomes a TaxAccountListingSearchModel, the factory picks a
 * search for its filter key, and the accounts found fill a TaxAccountsListPanel_TableModel.
 * JsonTableModel turns the requested columns of that model into rows, which are sorted by the same
 * column list. The result is returned as tableData, together with a searchString caption
 * describing the filters used.
 */
package ingen.oasis.taxaccounts.listing.api;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;
import ingen.oasis.taxaccounts.listing.ITaxAccountListingSearch;
import ingen.oasis.taxaccounts.listing.TaxAccountListingSearchFactory;
import ingen.oasis.taxaccounts.listing.TaxAccountListingSearchModel;
import ingen.oasis.taxes.TAX_ACCOUNT;
import ingen.oasis.taxes.TaxAccountsListPanel_TableModel;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class TaxAccountListingService extends BaseAxiosApi
{
	@Override
	public JObject process( final APIContext context, final IMonitor mon, final JObject res, JObject req,
			final MimeMessage mime ) throws Exception
	{
		String strSearch = "" ;
		req = getRequest( req ) ;
		// The model gets its own JObject rebuilt from the request text.
		TaxAccountListingSearchModel model = new TaxAccountListingSearchModel( new JObject( req.getJSON() ) ) ;

		ITaxAccountListingSearch locationSearch =
	            TaxAccountListingSearchFactory.getListingSearch( context.getUserContext(), model.getFilterKey() ) ;
		
		TAX_ACCOUNT[] accounts = locationSearch.getTaxAccounts( context.getUserContext(), model ) ;
		strSearch = getSearchString( accounts, model ) ;
		
		TaxAccountsListPanel_TableModel tableModel = new TaxAccountsListPanel_TableModel( context.getUserContext(), accounts ) ;
		tableModel.setUseThreads( false ) ;
		JArray tableData = JsonTableModel.getData( context.getUserContext(),  model.getDataFields(), new Table2AdaptorModel( tableModel ) ) ;
        // Sorting uses the same dataFields list that chose the columns, so each column's sort
        // order from the request applies.
        JArray sortedTableData = new JsonTableSorter().sort( tableData, model.getDataFields() );
        res.set( "tableData", sortedTableData ) ;
        res.set( "searchString", strSearch ) ;
		return res ;
	}
	/**
	 * Builds the caption from the filter, name and active flag. For example, filter showall with
	 * activeOnly true gives "Search: Show All & Active Only"; no filter, name abc and activeOnly
	 * false give "Search: abc"; null or empty accounts give the no-accounts message.
	 */
	public String getSearchString( TAX_ACCOUNT[] accounts, TaxAccountListingSearchModel model )
	{
		String strSearch = "" ;
		if( accounts != null && accounts.length > 0 )
        {
        	// A recognised filter caption takes the place of the name in the result.
        	String strFilter = getFilterString( model.getFilterKey() ) ;
        	if( !NString.blank( strFilter ) )
        	{
                strSearch = "Search: " + strFilter ;
        	}
            else if( !NString.blank( model.getName() ) )
            {
            	if( NString.blank( strSearch ) )
            	{
            		strSearch = "Search: " + model.getName() ;
            	}
            	else
            	{
            		strSearch = strSearch + " & " + model.getName() ;
            	}
            }
            // "Active Only" is appended unless the filter caption is "Advanced Search".
            if( model.getActiveOnly() && !NString.equals(strFilter, "Advanced Search")) 
            {
            	String strActive = "Active Only" ;
            	if( NString.blank( strSearch ) )
            	{
            		strSearch = "Search: " + strActive ;
            	}
            	else
            	{
            		strSearch = strSearch + " & " + strActive ;
            	}
            }
        }
        else
        {
            strSearch = "Search: No Sales Accounts found" ;
        }
		return strSearch ;
	}
	public String getFilterString( String strFilter )
	{
        // Only showall has a caption and any other key gives an empty string; a null key throws
        // NullPointerException from the switch.
        switch ( strFilter )
        {
        	case "showall":
        		return "Show All";
        	default:
        		return "" ;
        }
	}
}
