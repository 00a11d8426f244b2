package ingen.oasis.interapp.lm;

import norian.json.JArray;

/**
 * Asks the licence service about the licensed customers (agencies and distributors) that P2P
 * connections can be made with. No licence service is reachable from this installation, so it
 * knows of none.
 */
public class CustomerLookupAPI
{
	/**
	 * The active customers (Name, Role, CustomerID); none without the licence service.
	 */
	public JArray getActiveCustomers()
	{
		// A new empty array on every call and never null, so callers can loop over it directly.
		return new JArray();
	}

	/**
	 * The databases (DBID) of the customer; no answer (null) without the licence service, so that
	 * the databases a representative already has are kept.
	 */
	public JArray getDBIDs(String strCustomerID)
	{
		return null;
	}
}
