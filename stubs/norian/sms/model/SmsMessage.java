// Stand-in for the norian.sms library: a text message to one phone number.
package norian.sms.model;

import norian.json.JObject;

public class SmsMessage
{
	String			strSubject;
	String			strBody;
	String			strRecipient;
	SenderIdentity	identity;

	public void setSubject(String strSubject)
	{
		this.strSubject = strSubject;
	}

	public void setBody(String strBody)
	{
		this.strBody = strBody;
	}

	public void setRecipient(String strRecipient)
	{
		this.strRecipient = strRecipient;
	}

	public void setSenderIdentity(SenderIdentity identity)
	{
		this.identity = identity;
	}

	public JObject getJson()
	{
		JObject jo = new JObject();

		jo.set("subject", strSubject);
		jo.set("body", strBody);
		jo.set("recipient", strRecipient);
		if (identity != null)
			jo.set("sender", identity.getJson());
		return jo;
	}
}
