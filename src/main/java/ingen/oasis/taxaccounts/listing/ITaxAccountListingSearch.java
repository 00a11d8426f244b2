/*
 * Strategy for fetching the tax accounts a listing shows, chosen per filter key by
 * TaxAccountListingSearchFactory.
 */
package ingen.oasis.taxaccounts.listing;

import ingen.oasis.taxes.TAX_ACCOUNT;

import istad.chs.UserContext;

public interface ITaxAccountListingSearch
{
	TAX_ACCOUNT[] getTaxAccounts( UserContext context, TaxAccountListingSearchModel model ) throws Exception ;
}
