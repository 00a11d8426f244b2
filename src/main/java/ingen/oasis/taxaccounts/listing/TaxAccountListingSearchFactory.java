/*
 * Picks the search for a filter key: showall gets ShowAllTaxAccountSearch and any other key gets
 * the name-based BaseTaxAccountSearch; a null key makes the string switch throw
 * NullPointerException.
 */
package ingen.oasis.taxaccounts.listing;

import istad.chs.UserContext;

public class TaxAccountListingSearchFactory {

	  public static ITaxAccountListingSearch getListingSearch(final UserContext context, final String filterKey) {
	    switch (filterKey) {
	      case "showall":
	        return new ShowAllTaxAccountSearch();
	      default:
	        return new BaseTaxAccountSearch();
	    }
	  }
}
