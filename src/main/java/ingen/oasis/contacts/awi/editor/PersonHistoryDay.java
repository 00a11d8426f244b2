/*
 * Holds the history items of one day. It keeps the sortable key it was filed under, a display date
 * with weekday, month, day and year, and the first item's full date, which is used for
 * newest-first sorting. Each add wraps the attachment or ad-hoc event in a PersonHistoryItem with
 * this day's context.
 */
package ingen.oasis.contacts.awi.editor;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class PersonHistoryDay
{
	static SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd, yyyy");

	String				strKey;
	UserContext			context;
	String				date;
	Date				fullDate;

	ArrayList<PersonHistoryItem>		alPHIs = new ArrayList<PersonHistoryItem>();

	public PersonHistoryDay(UserContext context, String strKey, Date date)
	{
		this.context = context;
		this.strKey = strKey;
		this.date = sdf.format(date);
		fullDate = date;
	}

	public ArrayList<PersonHistoryItem> getItems()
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
	 * Compares keys as strings: true when the given key sorts before this day's key.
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
		alPHIs.add(new PersonHistoryItem(context, atti));
	}
	public void add(IAdHoc ah)
	{
		alPHIs.add(new PersonHistoryItem(context, ah));
	}

}
