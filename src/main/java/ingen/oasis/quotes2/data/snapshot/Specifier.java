package ingen.oasis.quotes2.data.snapshot;

import norian.json.JObject;

/**
 * A customer named on the quote in a role (specifier, architect, ...), in a snapshot.
 */
public class Specifier
{
	String strRole;
	String strDistributorID;

	public Specifier(String strRole, String strDistributorID)
	{
		this.strRole = strRole;
		this.strDistributorID = strDistributorID;
	}

	/**
	 * "Role" and "DistributorID" must match the keys toJObject writes, or read-back snapshots lose
	 * the values.
	 */
	public Specifier(JObject jo)
	{
		this(jo.getStringForKey("Role"), jo.getStringForKey("DistributorID"));
	}

	public JObject toJObject()
	{
		JObject jo = new JObject();
		jo.set("Role", strRole);
		jo.set("DistributorID", strDistributorID);
		return jo;
	}

	public String getRole()
	{
		return strRole;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}
}
