/*
 * Reports whether a tax account with a given ID exists. process reads the accountID query
 * parameter and validateAccountID looks it up; any exception is logged and returned as an error
 * entry.
 */
package ingen.oasis.taxaccounts.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.taxes.TAX_ACCOUNT;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ValidateAccountID extends BaseAxiosApi
{
	String ACCOUNT_ID_KEY = "accountID" ;

	public JObject process( APIContext ctx, final IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm )
			throws Exception
	{
		try
		{
			String strAccountID = getAccountID( ctx ); 
			return validateAccountID( ctx, strAccountID ) ;
		}
		catch( Exception ex )
		{
			Debug.getInstance().log( "Error validating account id........" ) ;
			Debug.getInstance().log( ex ) ;
			jResponse.set( "error", "Error validating account id........" ) ;
			return jResponse ;
		}		
	}
	
	/**
	 * HasAccountID is true only when the ID is non-blank and TAX_ACCOUNT.getTaxAccount returns a
	 * record; a blank ID skips the lookup and answers false.
	 */
	public JObject validateAccountID( APIContext ctx, String strAccountID ) throws SQLException  
	{
		JObject jResponse = new JObject() ;
		TAX_ACCOUNT account ;
		boolean bHasAccount = false ;
		if( !NString.blank( strAccountID ) )
		{
			account = TAX_ACCOUNT.getTaxAccount(ctx.getConnection(),strAccountID) ;
			if(account != null)
			{
				bHasAccount = true ;
			}
		}
		jResponse.set( "HasAccountID", bHasAccount );		
		return jResponse ;		
	}	
	public String getAccountID(APIContext ctx)
	{
		return getQueryParam( ctx, ACCOUNT_ID_KEY ) ;	
	}
}
