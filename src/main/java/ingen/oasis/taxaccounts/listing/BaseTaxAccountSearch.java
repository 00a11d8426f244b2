/*
 * Default listing search: turns the model's name into a %-wildcard pattern and fetches the
 * matching tax accounts, honouring the active-only flag.
 */
package ingen.oasis.taxaccounts.listing;

import ingen.oasis.taxes.TAX_ACCOUNT;

import istad.chs.UserContext;

public class BaseTaxAccountSearch implements ITaxAccountListingSearch
{
	@Override
	public TAX_ACCOUNT[] getTaxAccounts( final UserContext context, final TaxAccountListingSearchModel model )
			throws Exception
	{
		String strName = model.getName() ;
		if( strName.length() > 0 )
		{
			// Asterisks become % and a trailing % is added, so "ab*c" becomes "ab%c%"; an empty
			// name is passed on unchanged.
			strName = strName.replace( '*', '%' ) + "%" ;
		}
		return TAX_ACCOUNT.getSimilarTaxAccounts( context, strName, model.getActiveOnly()) ;
	}
}
