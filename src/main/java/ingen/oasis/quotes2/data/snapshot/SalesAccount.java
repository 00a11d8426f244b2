package ingen.oasis.quotes2.data.snapshot;

import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import norian.json.JObject;

/**
 * A sales account credited on the quote (its sales split), as the quote set lists it and as a
 * snapshot keeps it.
 */
public class SalesAccount implements ISalesAccountCredit
{
	String strAccountID;

	public SalesAccount(String strAccountID)
	{
		this.strAccountID = strAccountID;
	}

	/**
	 * "AccountID" must match the key toJObject writes, or read-back snapshots lose the account.
	 */
	public SalesAccount(JObject jo)
	{
		this(jo.getStringForKey("AccountID"));
	}

	public JObject toJObject()
	{
		JObject jo = new JObject();
		jo.set("AccountID", strAccountID);
		return jo;
	}

	public String getAccountID()
	{
		return strAccountID;
	}
}
