// Stand-in for the norian.email library: a simple message built in memory.
package norian.email.mw.sm;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.email.IAddress;
import norian.email.IMessage;
import norian.email.IMessageItem;

public class SMessage implements IMessage
{
	String					strSubject;
	IAddress				from;
	ArrayList<IAddress>		alTo = new ArrayList<>();
	ArrayList<IAddress>		alCC = new ArrayList<>();
	ArrayList<IAddress>		alBCC = new ArrayList<>();
	Date					dateSent;
	Date					dateReceived;
	String					strContentType = "text/plain";
	String					strContent = "";
	ArrayList<IMessageItem>	alItems = new ArrayList<>();

	public void setSubject(String strSubject)
	{
		this.strSubject = strSubject;
	}

	public void setFrom(IAddress from)
	{
		this.from = from;
	}

	public void addTo(IAddress addr)
	{
		alTo.add(addr);
	}

	public void addCC(IAddress addr)
	{
		alCC.add(addr);
	}

	public void addBCC(IAddress addr)
	{
		alBCC.add(addr);
	}

	public void setDateSent(Date date)
	{
		dateSent = date;
	}

	public void setDateReceived(Date date)
	{
		dateReceived = date;
	}

	/** The body and its MIME type ("text/plain" or "text/html"). */
	public void setContent(String strContentType, String strContent)
	{
		this.strContentType = strContentType;
		this.strContent = strContent;
	}

	/** A new, empty item of this message. */
	public SMessageItem addItem()
	{
		SMessageItem item = new SMessageItem(this);

		alItems.add(item);
		return item;
	}

	public void addItem(IMessageItem item)
	{
		alItems.add(item);
	}

	public String getSubject()
	{
		return strSubject;
	}

	public IAddress getFromAddress()
	{
		return from;
	}

	public List<IAddress> getToList()
	{
		return alTo;
	}

	public List<IAddress> getCCList()
	{
		return alCC;
	}

	public List<IAddress> getBCCList()
	{
		return alBCC;
	}

	public Date getDateSent()
	{
		return dateSent;
	}

	public Date getDateReceived()
	{
		return dateReceived;
	}

	public String getContentType()
	{
		return strContentType;
	}

	public Object getContent(boolean bForSending)
	{
		return strContent;
	}

	public List<IMessageItem> getItems()
	{
		return alItems;
	}

	public void cleanupFiles()
	{
		for (IMessageItem item : alItems)
		{
			if (item instanceof SMessageItem && ((SMessageItem)item).isTemporary() &&
				((SMessageItem)item).getContent(false) instanceof File)
			{
				((File)((SMessageItem)item).getContent(false)).delete();
			}
		}
	}
}
