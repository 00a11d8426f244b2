// Stand-in for the norian.email library: builds an HTML message from what the web client sent.
package norian.email.json.model;

import java.util.Date;
import java.util.List;

import norian.email.IAddress;
import norian.email.IMessageItem;
import norian.email.mw.sm.SMessage;

public class HtmlMessage
{
	SMessage msg = new SMessage();

	public HtmlMessage()
	{
		msg.setContent("text/html", "");
	}

	public void setRecipients(List<Recipient> al)
	{
		for (Recipient r : al)
			msg.addTo(r.getRecipient());
	}

	public void setCCrecipients(List<Recipient> al)
	{
		for (Recipient r : al)
			msg.addCC(r.getRecipient());
	}

	public void setBCCrecipients(List<Recipient> al)
	{
		for (Recipient r : al)
			msg.addBCC(r.getRecipient());
	}

	public void setSender(IAddress sender)
	{
		msg.setFrom(sender);
	}

	public void setSubject(String strSubject)
	{
		msg.setSubject(strSubject);
	}

	public void setMessageBody(String strBody)
	{
		msg.setContent("text/html", strBody);
	}

	public void setAttachment(IMessageItem item)
	{
		msg.addItem(item);
	}

	public SMessage getMessage()
	{
		if (msg.getDateSent() == null)
			msg.setDateSent(new Date());
		return msg;
	}
}
