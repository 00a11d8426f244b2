/*
 * Lists manufacturers with no name or other criteria, filtered only by the active-only flag; any
 * restriction to the user comes from how the factory uses the context.
 */
package ingen.oasis.manufacturers.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

public class MyManufacturersSearch implements IManufacturerListingSearch {

	@Override
	public CHSC_MANUFACTURERS[] getManufacturers(UserContext context, ManufacturerListingSearchModel model) throws Exception {
		return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, null, null, model.getActiveOnly());
	}

}
