/*
 * Looks up a normalized stock code for a part from its manufacturer's quotes price list for a
 * territory, inside a transaction started from the stored context. Results are cached by part
 * number, price lists are cached by manufacturer ID, and manufacturers without a list are
 * remembered in a set. All of these caches live as long as the instance.
 */
package ingen.oasis.core.ml.shiporder;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.util.HashMap;
import java.util.HashSet;

import norian.util.NString;

/**
 * collection of values used in the build of order/prediction activty for both 
 * shipment date prediction and paid invoice prediction as well as PAT
 * 
 */
public class Order_data {
	HashMap<String, String> hmStock = new HashMap<String, String>();
	HashMap<String, CHSC_MANUFACTURER_PARTS_LIST> hmPriceList = new HashMap<String, CHSC_MANUFACTURER_PARTS_LIST>();
	HashSet<String> hmNoPriceList = new HashSet<String>();
	
	UserContext context;	
	
	public Order_data(UserContext context) {
		this.context = context;
	}
	/**
	 * get one stock value, cached by part number
	 */
	public String getStock(String strTerritoryID, String strManufacturerID, String strPartNumber) throws Exception {
		// The try-with-resources closes the transaction context at the end of each call, including
		// on a cache hit.
		try (UserContext contextT = context.startTransaction()) {
			// The cache key is the part number alone, so the first territory and manufacturer used
			// for a part decide the value returned for it on later calls.
			String strStock = hmStock.get(strPartNumber);
			if(strStock == null) {
				// The default applies when there is no manufacturer, no price list, no part data
				// or a blank stock value, and is normalized like any other value.
				strStock = "none";
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(
						contextT, strManufacturerID);
				if(mfg != null) {
					// grab the users price list at this time
					CHSC_MANUFACTURER_PARTS_LIST list = hmPriceList.get(mfg.getManufacturerID());
					// A manufacturer with no quotes list is recorded so the lookup is not repeated
					// for it.
					if(list == null && !hmNoPriceList.contains(mfg.getManufacturerID())) {
						list = CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(contextT, mfg, strTerritoryID);
						if(list == null)
							hmNoPriceList.add(mfg.getManufacturerID());
						else
							hmPriceList.put(mfg.getManufacturerID(), list);
					}
					if(list != null) {
						CHSC_MANUFACTURERPARTSLISTDATA data = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(contextT.getAnyConnection(), list, strPartNumber);
						if(data != null && !NString.blank(data.getStock()))
							strStock = data.getStock();
					}
				}
				
				// Strips commas, periods, spaces and slashes, then upper-cases, so "none" is
				// cached as "NONE".
				strStock = NString.removeChars(strStock, ",. /");
				strStock = strStock.toUpperCase();
				hmStock.put(strPartNumber, strStock);
			}
			return (strStock);
		}
	}
}
