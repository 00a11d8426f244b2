/*
 * Chooses the search strategy by filter key; any other key gives the name search, and a null key
 * makes the String switch throw a NullPointerException.
 */
package ingen.oasis.manufacturers.listing;

import istad.chs.UserContext;

public class ManufacturerListingSearchFactory {

	public static IManufacturerListingSearch getListingSearch(UserContext context, String filterKey) {
		switch (filterKey) {
			case "myManufacturers": return new MyManufacturersSearch();
			case "advanceSearch": return new AdvancedManufacturerSearch();
		}
		return new BaseManufacturerSearch();
	}
}
