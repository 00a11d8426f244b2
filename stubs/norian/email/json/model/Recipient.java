// Stand-in for the norian.email library: a recipient as the web client sends it (an address, or {name, email}).
package norian.email.json.model;

import norian.email.IAddress;
import norian.email.mw.sm.SAddress;
import norian.json.JObject;

public class Recipient
{
	String	strEMail;
	String	strName;

	public Recipient(String strEMail)
	{
		this.strEMail = strEMail;
	}

	public Recipient(JObject jo)
	{
		strEMail = jo.getStringForKey("email");
		strName = jo.getStringForKey("name");
	}

	public IAddress getRecipient()
	{
		return new SAddress(strEMail, strName, null);
	}

	public JObject getJson()
	{
		JObject jo = new JObject();

		jo.set("email", strEMail);
		jo.set("name", strName);
		return jo;
	}
}
