/*
 * Holds the distributor ID of one customer a quote went to and turns it to and from a JSON object
 * under the key DistributorID.
 */
package ingen.oasis.quotes2.data.snapshot;

import norian.json.JObject;

/**
 * A customer the quote went to, in a snapshot.
 */
public class Customer
{
	String strDistributorID;

	public Customer(String strDistributorID)
	{
		this.strDistributorID = strDistributorID;
	}

	public Customer(JObject jo)
	{
		this(jo.getStringForKey("DistributorID"));
	}

	public JObject toJObject()
	{
		JObject jo = new JObject();
		jo.set("DistributorID", strDistributorID);
		return jo;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}
}
