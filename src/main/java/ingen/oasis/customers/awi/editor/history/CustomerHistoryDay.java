/*
 * One history day, holding its hDays key, the date of the first entry added to it, and that day's
 * entries as CustomerHistoryItem objects built with the shared context.
 */
package ingen.oasis.customers.awi.editor.history;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class CustomerHistoryDay
{
	/**
	 * Display format of weekday, abbreviated month, day and year, which getDate returns.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd, yyyy");
	
	String strKey;
	UserContext context;
	String date;
	Date fullDate;
	ArrayList<CustomerHistoryItem> alPHIs = new ArrayList<CustomerHistoryItem>();
	
	public CustomerHistoryDay(UserContext context, String strKey, Date date)
	{
		this.context = context;
		this.strKey = strKey;
		this.date = sdf.format(date);
		this.fullDate = date;
	}
	
	/**
	 * Returns the live list, so changes a caller makes show up in this day.
	 */
	public ArrayList<CustomerHistoryItem> getItems()
	{
		return alPHIs;
	}

	public String getKey()
	{
		return strKey;
	}
	
	public String getDate()
	{
		return date;
	}
	
	/**
	 * Compares keys as strings and returns true when this day's key sorts after the given one.
	 */
	public boolean isAfter(String strKey)
	{
		return strKey.compareTo(this.strKey) < 0;
	}

	public boolean isBefore(String strKey)
	{
		return strKey.compareTo(this.strKey) > 0;
	}

	public boolean isAfterDate(Date date)
	{
		return fullDate.after(date);
	}

	public boolean isBeforeDate(Date date)
	{
		return fullDate.before(date);
	}

	public void add(IAttachment atti)
	{
		alPHIs.add(new CustomerHistoryItem(context, atti));
	}

	public void add(IAdHoc ah)
	{
		alPHIs.add(new CustomerHistoryItem(context, ah));
	}
}
