// Stand-in for the istad.chs.specialization library: what kind of business the application serves (representative agency, manufacturer or distributor) and who its customers are.
package istad.chs.specialization;

import istad.chs.UserContext;
import istad.util.Preferences;

public class Specialization
{
	static Specialization one;

	String strKind;

	Specialization(String strKind)
	{
		this.strKind = strKind;
	}

	/**
	 * The application's specialization, after the setting "Specialization" (REP, MFG or DIST;
	 * REP when unset).
	 */
	public static Specialization getApplication()
	{
		if (one == null)
		{
			one = new Specialization(Preferences.get("Specialization", "REP").trim().toUpperCase());
		}
		return one;
	}

	public boolean isRep()
	{
		return strKind.equals("REP");
	}

	public boolean isManufacturer()
	{
		return strKind.equals("MFG");
	}

	public boolean isDistributor()
	{
		return strKind.equals("DIST");
	}

	/**
	 * The role (CHSC_PROJECTROLE) of the customers the application sells to directly.
	 */
	public String getDirectCustomer()
	{
		return isDistributor() ? "Contractor" : isManufacturer() ? "Representative" : "Distributor";
	}

	/**
	 * The role of the customers the direct customers sell to.
	 */
	public String getIndirectCustomer()
	{
		return isDistributor() ? "Owner" : "Contractor";
	}

	/**
	 * The direct customer role as the global preference "DirectCustomer" sets it, else the default.
	 */
	public String getDirectCustomerConfigured(UserContext context) throws Exception
	{
		return context.getGlobalPreferences(null).get("DirectCustomer", getDirectCustomer());
	}

	public String getIndirectCustomerConfigured(UserContext context) throws Exception
	{
		return context.getGlobalPreferences(null).get("IndirectCustomer", getIndirectCustomer());
	}
}
