/*
 * The factory singleton returns a P2PManufacturer for an ID, building and caching it on first
 * request. Each is*Active query is true only when the manufacturer is found, is active, and has
 * the matching flag set. P2PManufacturer.save() empties the cache so that later lookups rebuild
 * from stored data.
 */
package ingen.oasis.p2p.api;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.util.HashMap;

import norian.util.NString;

/**
 * Process-wide cache of P2PManufacturer keyed by trimmed upper-case manufacturer ID; the map and
 * lazy init are synchronized.
 */
public class P2PManufacturerFactory {

	/**
	 * Created lazily by getInstance() and never replaced.
	 */
	static P2PManufacturerFactory one;
	
	HashMap <String, P2PManufacturer> hm = new HashMap<String, P2PManufacturer>();
	
	public static synchronized P2PManufacturerFactory getInstance() {
		if (one == null)
			one = new P2PManufacturerFactory();
		return one;
	}
	
	public synchronized void clearCache() {
		hm.clear();
	}
	
	public synchronized P2PManufacturer getManufacturer(UserContext context, String strManufacturerID) throws Exception {
		// IDs such as " abc " and "ABC" share one cache entry.
		strManufacturerID = NString.trim(strManufacturerID).toUpperCase();
		P2PManufacturer p2pm = hm.get(strManufacturerID);
		if (p2pm == null) {
			
			CHSC_MANUFACTURERS mfg = 
					CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
			
			// An unknown ID is not cached, so each later request for it queries again and returns
			// null.
			if (mfg != null) {
				p2pm = new P2PManufacturer(context, mfg);
				hm.put(strManufacturerID, p2pm);
			}
		}
		return p2pm;
	}
	
	/**
	 * Not synchronized itself; only the lookup inside it is, so the two checks read the cached
	 * object without the lock.
	 */
	public boolean isPricingActive(UserContext context, String strManufacturerID) throws Exception {
		boolean b = false;
		P2PManufacturer p2pm = getManufacturer(context, strManufacturerID);
		if (p2pm != null) {
			b = (p2pm.isActive() && p2pm.isPricingActive());
		}

		return b;
	}

	public boolean isForecastActive(UserContext context, String strManufacturerID) throws Exception {
		boolean b = false;
		P2PManufacturer p2pm = getManufacturer(context, strManufacturerID);
		if (p2pm != null) {
			b = (p2pm.isActive() && p2pm.isForecastActive());
		}
		return b;
	}
	
	public boolean isRFQActive(UserContext context, String strManufacturerID) throws Exception {
		boolean b = false;
		P2PManufacturer p2pm = getManufacturer(context, strManufacturerID);
		if (p2pm != null) {
			b = (p2pm.isActive() && p2pm.isRFQActive());
		}
		return b;
	}	
	
	public boolean isOrderSendActive(UserContext context, String strManufacturerID) throws Exception {
		boolean b = false;
		P2PManufacturer p2pm = getManufacturer(context, strManufacturerID);
		if (p2pm != null) {
			b = (p2pm.isActive() && p2pm.isOrderSendActive());
		}
		return b;
	}	
	
}
