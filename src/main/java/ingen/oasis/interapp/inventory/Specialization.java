package ingen.oasis.interapp.inventory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.util.Enumeration;
import java.util.Hashtable;

import norian.util.Debug;

/**
 * The inventory connection of a manufacturer specialization (the specialization code kept on the
 * manufacturer). A connector registers a subclass for its code; manufacturers of other codes get
 * this base, which has no stock status connection.
 */
public class Specialization
{
	/**
	 * One instance per specialization code, shared by every manufacturer of that code. A second
	 * register for the same code replaces the first, and a null code or instance throws
	 * NullPointerException in Hashtable.
	 */
	static Hashtable<String, Specialization> htRegistered = new Hashtable<String, Specialization>();

	public static void register(String strSpecialization, Specialization spec)
	{
		htRegistered.put(strSpecialization, spec);
	}

	/**
	 * The registered specialization codes.
	 */
	public static Enumeration<String> getRegisteredManufacturerIDs()
	{
		return htRegistered.keys();
	}

	/**
	 * Never null: a manufacturer that cannot be read or has no registered specialization gets the
	 * base.
	 */
	public static Specialization getManufacturerSpecialization(UserContext context, String strManufacturerID)
	{
		Specialization spec = null;
		try
		{
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
			// The null check matters because Hashtable.get throws on a null key, which would end
			// in the catch and log an exception.
			if (mfg != null && mfg.getSpecialization() != null)
				spec = htRegistered.get(mfg.getSpecialization());
		}
		catch (Exception ex)
		{
			// Not rethrown, so a caller cannot tell a read failure from an unregistered code.
			Debug.getInstance().log(ex);
		}
		// Each fallback is a new base instance, so test with hasStockStatus rather than by
		// comparing instances.
		return (spec == null) ? new Specialization() : spec;
	}

	/**
	 * Whether stock status can be asked of the manufacturer; the base has no connection.
	 */
	public boolean hasStockStatus(UserContext context, String strManufacturerID)
	{
		return false;
	}

	/**
	 * Asks the manufacturer about the context's requests and fills their warehouses; true when
	 * answered. The base has no connection and answers nothing.
	 */
	public boolean processRequest(MFGStockStatusContext msc)
	{
		return false;
	}
}
