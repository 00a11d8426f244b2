/*
 * Applies an edit to an existing tax account from a JSON request. process reads the record URI
 * from the query string and the updateData object from the body, then hands both to
 * updateSalesAccount. That method loads the record through the URI and copies the GeneralData
 * fields onto it. It then rewrites the account's product-type, city and zip rows from the lists in
 * LimitsData: it deletes all rows for the account ID and inserts the deduplicated, upper-cased
 * values. The record itself is saved last, and the reply carries an Updated flag, or an error
 * entry if anything threw.
 */
package ingen.oasis.taxaccounts.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.taxes.TAX_ACCOUNT;

import istad.sql.DBObject;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class UpdateTaxAccount extends BaseAxiosApi
{
	/**
	 * Name of the query-string parameter holding the URI that identifies the tax account to edit.
	 */
	private String URI_KEY = "uri" ;

	/**
	 * Any exception from reading the request or updating is logged and written as an error entry
	 * on the passed-in response, which is returned instead of rethrowing.
	 */
	public JObject process( APIContext ctx, final IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm )
			throws Exception
	{
		try
		{
			String strURI = getURI( ctx ) ;
			JObject jData = getRequest( jRequest ) ;
			// updateData is expected to hold GeneralData and LimitsData objects, both of which
			// updateSalesAccount reads before it looks up the record.
			JObject jUpdate = jData.getObjectForKey( "updateData" ) ;
			return updateSalesAccount( ctx, jUpdate, strURI ) ;
		}
		catch( Exception ex )
		{
			Debug.getInstance().log( "Error updating tax account........" ) ;
			Debug.getInstance().log( ex ) ;
			jResponse.set( "error", "Error updating tax account........" ) ;
			return jResponse ;
		}		
	}
	/**
	 * Returns a new object whose Updated is true only when the URI is non-blank, resolves to a
	 * TAX_ACCOUNT and the save completes; otherwise nothing is written. For example, a blank URI
	 * goes straight to the reply with Updated false.
	 */
	public JObject updateSalesAccount( APIContext ctx, JObject jUpdate, String strURI ) throws SQLException, Exception  
	{
		JObject jResponse = new JObject() ;
		TAX_ACCOUNT account ;
		JObject jGeneralData = jUpdate.getObjectForKey( "GeneralData" ) ;
		JObject jLimits = jUpdate.getObjectForKey( "LimitsData" ) ;
		boolean bUpdated = false ;
		if( !NString.blank( strURI ) )
		{
			URIToObject uto = new URIToObject( strURI ) ;
			DBObject dbo = uto.getFirstTransactionDBO( ctx.getUserContext() ) ;
			// instanceof also rejects null, so a URI naming some other kind of record ends with
			// Updated false.
			if( dbo != null && dbo instanceof TAX_ACCOUNT )
			{
				account = (TAX_ACCOUNT)dbo ;
				// The deletes and inserts below key on getTaxAccountID, so they use the ID just
				// set from GeneralData rather than the one the record was loaded with.
				account.setTaxAccountID( jGeneralData.getStringForKey( "TaxAccountID" ) );
				account.setEffectiveState( jGeneralData.getStringForKey( "State" ) ) ;
				account.setDescription( jGeneralData.getStringForKey( "Description" ) ) ;
				account.setCrossoverAccount( jGeneralData.getStringForKey( "CrossoverAccount" ) ) ;
				account.setActive( jGeneralData.getStringForKey( "Active" ) ) ;
				account.setPercentOfSell( jGeneralData.getBigDecimalForKey( "PercentStandard" ) );
				account.setPriority( jGeneralData.getIntegerForKey( "Priority" ) ) ;
				account.setTaxFreight( jGeneralData.getStringForKey( "TaxFreight" ) ) ;
				account.setCalculateOnSubtotalOfTaxes( jGeneralData.getStringForKey( "TaxSubtotal" ) ) ;
				
				// All product-type rows for the account are removed first, so the table ends up
				// holding exactly the request's list.
				Statement productStmt = ctx.getConnection().createStatement() ;
				String strQuery = " DELETE FROM TAX_ACCOUNT_PRODUCT_TYPE " +
						          " WHERE TaxAccountID = " + DBObject.quote(account.getTaxAccountID());
				productStmt.execute( strQuery ) ;
				JArray jProductTypes = jLimits.getArrayForKey( "ProductTypes" ) ;
				// Holds the upper-cased values already inserted, so repeated entries yield one
				// row.
				HashSet hs = new HashSet() ;
				for( int nProduct = 0 ; nProduct < jProductTypes.getSize() ; nProduct++ )
				{
					JObject jProduct = jProductTypes.getObject( nProduct ) ;
					if( !NString.blank( jProduct.getStringForKey( "Product" ) ) )
					{
						// Example: the entries "abc", "ABC" and "" give a single ABC row; the
						// blank entry is skipped before case folding.
						String str = jProduct.getStringForKey( "Product" ).toUpperCase() ;
						if( !hs.contains( str ) )
						{
							hs.add( str ) ;
							strQuery = "INSERT INTO TAX_ACCOUNT_PRODUCT_TYPE VALUES( " +
									   DBObject.quote(account.getTaxAccountID()) + "," + 
									   DBObject.quote(str) + ")" ;
							productStmt.execute( strQuery ) ;
						}
					}
				}
				productStmt.close() ;
				
				// Cities use the same delete-then-insert pattern as product types, with their own
				// duplicate set.
				Statement cityStmt = ctx.getConnection().createStatement() ;
				String cityQuery = " DELETE FROM TAX_ACCOUNT_CITY " +
						           " WHERE TaxAccountID = " + DBObject.quote(account.getTaxAccountID());
				cityStmt.execute( cityQuery ) ;				
				JArray jCities = jLimits.getArrayForKey( "Cities" ) ;
				HashSet hsCity = new HashSet() ;
				for( int nCity = 0 ; nCity < jCities.getSize() ; nCity++ )
				{
					JObject jCity = jCities.getObject( nCity ) ;
					if( !NString.blank( jCity.getStringForKey( "City" ) ) )
					{
						String str = jCity.getStringForKey( "City" ).toUpperCase() ;
						if( !hsCity.contains( str ) )
						{
							hsCity.add( str ) ;
							cityQuery = "INSERT INTO TAX_ACCOUNT_CITY VALUES( " +
									   DBObject.quote(account.getTaxAccountID()) + "," + 
									   DBObject.quote(str) + ")" ;
							cityStmt.execute( cityQuery ) ;
						}
					}
				}
				cityStmt.close() ;
				
				
				
				// Zip codes are rewritten the same way and are upper-cased like the other values.
				Statement zipStmt = ctx.getConnection().createStatement() ;
				String zipQuery = " DELETE FROM TAX_ACCOUNT_ZIP " +
						          " WHERE TaxAccountID = " + DBObject.quote(account.getTaxAccountID());
				zipStmt.execute( zipQuery ) ;				
				JArray jZipCodes = jLimits.getArrayForKey( "ZipCodes" ) ;
				HashSet hsZip = new HashSet() ;
				for( int nZip = 0 ; nZip < jZipCodes.getSize() ; nZip++ )
				{
					JObject jZip = jZipCodes.getObject( nZip ) ;
					if( !NString.blank( jZip.getStringForKey( "Zip" ) ) )
					{
						String str = jZip.getStringForKey( "Zip" ).toUpperCase() ;
						if( !hsZip.contains( str ) )
						{
							hsZip.add( str ) ;
							zipQuery = "INSERT INTO TAX_ACCOUNT_ZIP VALUES( " +
									   DBObject.quote(account.getTaxAccountID()) + "," + 
									   DBObject.quote(str) + ")" ;
							zipStmt.execute( zipQuery ) ;
						}
					}
				}
				zipStmt.close() ;
							
				// The account row is saved only after all three child tables have been rewritten;
				// Updated is set only if save returns without throwing.
				account.save( ctx.getConnection() ) ;
				bUpdated = true ;													
			}
		}
		jResponse.set( "Updated", bUpdated );			
		return jResponse ;		
	}

	private String getURI( APIContext ctx )
	{
		return getQueryParam( ctx, URI_KEY ) ;
	}
}
