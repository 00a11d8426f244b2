// Stand-in for the norian.email library: a message to send as the web client sends it.
package norian.email.json.model;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JValue;

public class EmailMessageJson
{
	JObject jo;

	public EmailMessageJson(JObject jo)
	{
		this.jo = jo;
	}

	public int getID()
	{
		return jo.getIntegerForKey("id", 0);
	}

	public String getSuject()
	{
		return jo.getStringForKey("subject");
	}

	public String getBody()
	{
		return jo.getStringForKey("body");
	}

	public String getTransactionURI()
	{
		return jo.getStringForKey("transactionURI");
	}

	public String getPrintFlavor()
	{
		return jo.getStringForKey("printFlavor");
	}

	public List<Recipient> getRecipients()
	{
		return getRecipients("recipients");
	}

	public List<Recipient> getCcRecipients()
	{
		return getRecipients("ccRecipients");
	}

	public List<Recipient> getBccRecipients()
	{
		return getRecipients("bccRecipients");
	}

	List<Recipient> getRecipients(String strKey)
	{
		ArrayList<Recipient>	al = new ArrayList<>();
		JArray					ja = jo.getArrayForKey(strKey);

		for (int n = 0; ja != null && n < ja.getSize(); n++)
		{
			JValue jv = ja.get(n);

			al.add(jv instanceof JObject ? new Recipient((JObject)jv) : new Recipient(jv.getStringValue()));
		}
		return al;
	}

	public List<AttachmentJson> getAttachments()
	{
		ArrayList<AttachmentJson>	al = new ArrayList<>();
		JArray						ja = jo.getArrayForKey("attachments");

		for (int n = 0; ja != null && n < ja.getSize(); n++)
			al.add(new AttachmentJson(ja.getObject(n)));
		return al;
	}
}
