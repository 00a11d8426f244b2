/*
 * Collects a contact's activity history and groups it by calendar day. Callers set the user
 * context and contact with setData. They then fill the history either with startLookup for a named
 * period or by running HistoryLookup repeatedly, which walks back one window at a time. Both paths
 * pull attachments from contact, project, quote, PO and invoice sources, plus sample ad-hoc
 * events. Each item goes through add, which files it into a PersonHistoryDay keyed by its
 * formatted date, and getSortedDays returns the days newest first.
 */
package ingen.oasis.contacts.awi.editor;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACT_ATTACHMENTS;
import istad.chs.orders.CHSC_PO_ATTACHMENTS;
import istad.chs.payments.CHSC_INVOICE_ATTACHMENTS;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import norian.util.Debug;

public class PersonHistory
{
	/**
	 * In this pattern DD is day of year, not day of month, so the key holds year, month and day of
	 * year; each calendar day still gets its own key.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-DD");

	int							nMoreDays = 7;
	UserContext					context;
	CHSC_CONTACTS cnt = null;
	Calendar					calStart;
	Calendar					calEnd;
	int							nDays = 1;
	Thread						th;

	/**
	 * Maps a day key to its day group; filled by add and read by getSortedDays and getItems.
	 */
	HashMap <String, PersonHistoryDay>		hDays = new  HashMap <String, PersonHistoryDay> ();

	public PersonHistory()
	{
	}
	public void setData(UserContext ucParent, CHSC_CONTACTS conParent)
	{
		context = ucParent;
		cnt = conParent;
	}

	/**
	 * Needs setData first, since every lookup here uses the stored context and contact. dateStart
	 * is now and dateEnd is the earlier bound, so Month covers now back to one month ago. All
	 * leaves both null, and an unknown type keeps dateStart as now with a null dateEnd.
	 */
	public void startLookup(String type)
	{
		Date dateStart, dateEnd;
		dateStart = new Date();
		dateEnd = null;
		Calendar cal = new GregorianCalendar();
		Calendar calStart = new GregorianCalendar();
		switch(type)
		{
			case "Week":
				cal.add(Calendar.DAY_OF_MONTH, -7);
				dateEnd = cal.getTime();
				break;
			case "Month":
				cal.add(Calendar.MONTH,-1);
				dateEnd = cal.getTime();
				break;
			case "Quarter":
				cal.add(Calendar.MONTH,-3);
				dateEnd = cal.getTime();
				break;
			case "Year":
				cal.add(Calendar.YEAR, -1);
				dateEnd= cal.getTime();
				break;
			case "All":
				dateStart = null;
				dateEnd = null;
				break;
		}
		try
		{
			ArrayList<IAttachment> v = new ArrayList<IAttachment>();
			// All fetches contact attachments by DBID and contact ID instead of by date range; the
			// other sources still get the null bounds.
			if(!type.equals("All"))
			{
				v = CHSC_CONTACT_ATTACHMENTS.getContactAttachments(context, cnt, dateStart, dateEnd);
				context.commit();
				addAttachemnts(v);
			}
			else
			{
				v = CHSC_CONTACT_ATTACHMENTS.getContactAttachments(context, cnt.getDBID(), cnt.getContactID());
				context.commit();
				addAttachemnts(v);
			}
			v = CHSC_PROJECT_ATTACHMENTS.getProjectAttachments(context, cnt, dateStart, dateEnd);
			context.commit();
			addAttachemnts(v);
			v = CHSC_QUOTE_ATTACHMENTS.getQuoteAttachments(context, cnt, dateStart, dateEnd);
			context.commit();
			addAttachemnts(v);
			v = CHSC_PO_ATTACHMENTS.getPOAttachments(context, cnt, dateStart, dateEnd);
			context.commit();
			addAttachemnts(v);
			v = CHSC_INVOICE_ATTACHMENTS.getInvoiceAttachments(context, cnt, dateStart, dateEnd);
			context.commit();
			addAttachemnts(v);

			ArrayList<IAdHoc> vAH = SampleShownTo.getForContact(context, cnt, dateStart, dateEnd);
			addAdHoc(vAH);

			context.commit();
			context.commit();

		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	public class HistoryLookup implements Runnable
	{
		public HistoryLookup()
		{

		}
		/**
		 * On the first run, calStart is the database time and calEnd is nDays earlier. Each later
		 * run slides back, so with nDays 1 the second run covers one day ago to two days ago. Once
		 * calEnd falls before year 2000, the run returns without querying.
		 */
		public void run()
		{
			if(calStart == null)
			{
			calStart = Calendar.getInstance();
			calStart.setTime(context.getDBTime());

			calEnd = Calendar.getInstance();
			calEnd.setTime(context.getDBTime());
			calEnd.add(Calendar.DAY_OF_MONTH, -nDays);
			}
			else
			{
				if(calEnd.get(Calendar.YEAR) < 2000) return;
				calStart.setTime(calEnd.getTime());
				calEnd.add(Calendar.DAY_OF_MONTH, -nDays);
			}
			Date dateStart = calStart.getTime();
			Date dateEnd = calEnd.getTime();
			try
			{
				ArrayList<IAttachment> v = CHSC_CONTACT_ATTACHMENTS.getContactAttachments(context, cnt, dateStart, dateEnd);
				context.commit();
				addAttachemnts(v);

				v = CHSC_PROJECT_ATTACHMENTS.getProjectAttachments(context, cnt, dateStart, dateEnd);
				context.commit();
				addAttachemnts(v);
				v = CHSC_QUOTE_ATTACHMENTS.getQuoteAttachments(context, cnt, dateStart, dateEnd);
				context.commit();
				addAttachemnts(v);
				v = CHSC_PO_ATTACHMENTS.getPOAttachments(context, cnt, dateStart, dateEnd);
				context.commit();
				addAttachemnts(v);
				v = CHSC_INVOICE_ATTACHMENTS.getInvoiceAttachments(context, cnt, dateStart, dateEnd);
				context.commit();
				addAttachemnts(v);

				ArrayList<IAdHoc> vAH = SampleShownTo.getForContact(context, cnt, dateStart, dateEnd);
				addAdHoc(vAH);

				context.commit();
				context.commit();


			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}
	public void addAttachemnts(ArrayList<IAttachment> v)
	{
		for(IAttachment att : v)
			add(att);
	}
	public void addAdHoc(ArrayList<IAdHoc> v)
	{
		for(IAdHoc att : v)
			add(att);
	}

	/**
	 * Groups by the key of the creation date. The first item of a day creates that day, whose
	 * display date and fullDate come from that item.
	 */
	public void add(IAttachment att)
	{
		Date date = att.getCreateDate();
		String strKey = sdf.format(date);
		PersonHistoryDay day = hDays.get(strKey);
		if (day == null)
		{
			day = new PersonHistoryDay(context, strKey, date);
			hDays.put(strKey, day);
		}

		day.add(att);
	}
	public void add(IAdHoc ah)
	{
		Date date = ah.getWhen();
		String strKey = sdf.format(date);
		PersonHistoryDay day = hDays.get(strKey);
		if (day == null)
		{
			day = new PersonHistoryDay(context, strKey, date);
			hDays.put(strKey, day);
		}

		day.add(ah);
	}
	/**
	 * Returns a new list of the days in the same newest-first order.
	 */
	public ArrayList<PersonHistoryDay> getDays()
	{
		ArrayList<PersonHistoryDay> alDays = new ArrayList<PersonHistoryDay>();
		alDays.addAll(getSortedDays());
		return alDays;
	}
	public ArrayList<PersonHistoryDay> getSortedDays()
	{
		ArrayList<PersonHistoryDay> alDays = new ArrayList<PersonHistoryDay>();
		alDays.addAll(hDays.values());
		// Days with a later fullDate come first, so the newest day leads.
		Collections.sort(alDays, new SortbyDate());
		return alDays;
	}
	class SortbyDate implements Comparator<PersonHistoryDay>
	{
		public int compare(PersonHistoryDay o1, PersonHistoryDay o2)
		{
			if(o1.isAfterDate(o2.fullDate)) return -1;
			return 1;
		}
	}
	/**
	 * Flattens every day's items in HashMap order, so neither days nor items are sorted here.
	 */
	public ArrayList<PersonHistoryItem> getItems()
	{
		ArrayList<PersonHistoryItem> alItems = new ArrayList<PersonHistoryItem>();
		Iterator it =  hDays.values().iterator();
		PersonHistoryDay day;
		while (it.hasNext()) {
			day = (PersonHistoryDay) it.next();
			for(PersonHistoryItem item: day.getItems())
				alItems.add(item);
		}
		return alItems;
	}
	public String getDayKey(PersonHistoryDay day)
	{
		return day.getDate();
	}
	public ArrayList<PersonHistoryItem> getDayItems(PersonHistoryDay day)
	{
		return day.getItems();
	}
}
