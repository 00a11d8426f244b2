/*
 * Finds manufacturers by company name, converting the typed name into a pattern with % wildcards.
 * Each * becomes %, and the name is wrapped in % unless it starts with [ or ends with ], which
 * anchor that end. For example "Acme" gives "%Acme%", and "[Acme]" gives "Acme". A blank or null
 * name is passed to the factory unchanged.
 */
package ingen.oasis.manufacturers.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.StringExtras;

public class BaseManufacturerSearch implements IManufacturerListingSearch {

	@Override
	public CHSC_MANUFACTURERS[] getManufacturers(UserContext context, ManufacturerListingSearchModel model) throws Exception {
		String strCompanyName = model.getCompanyName();
		if (!StringExtras.isBlankNULL(strCompanyName)) {
			strCompanyName = strCompanyName.replace('*', '%');
			if (strCompanyName.length() > 0) {
				if (strCompanyName.startsWith("[")) {
					strCompanyName = strCompanyName.substring(1, strCompanyName.length());
				} else {
					strCompanyName = '%' + strCompanyName;
				}
				if (strCompanyName.endsWith("]")) {
					strCompanyName = strCompanyName.substring(0, strCompanyName.length() - 1);
				} else {
					strCompanyName = strCompanyName + '%';
				}
			}
		}
		return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, null, strCompanyName, model.getActiveOnly());
	}
}
