/*
 * Strategy for turning a listing search model into the matching manufacturers for a user context.
 */
package ingen.oasis.manufacturers.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

public interface IManufacturerListingSearch {

	public CHSC_MANUFACTURERS[] getManufacturers(UserContext context, ManufacturerListingSearchModel model) throws Exception;

}
