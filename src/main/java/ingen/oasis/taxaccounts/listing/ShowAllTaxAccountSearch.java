/*
 * Search for the showall filter: returns every tax account, limited only by the active-only flag,
 * and ignores the name.
 */
package ingen.oasis.taxaccounts.listing;

import ingen.oasis.taxes.TAX_ACCOUNT;

import istad.chs.UserContext;

public class ShowAllTaxAccountSearch implements ITaxAccountListingSearch
{
	@Override
	public TAX_ACCOUNT[] getTaxAccounts( final UserContext context, final TaxAccountListingSearchModel model )
			throws Exception
	{
		return TAX_ACCOUNT.getAllAccounts( context.getAnyConnection(), model.getActiveOnly() ) ;
	}
}
