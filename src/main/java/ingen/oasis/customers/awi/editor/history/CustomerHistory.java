/*
 * Gathers a distributor's history from five attachment sources (distributor, project, quote, PO
 * and invoice) plus samples shown, and puts each entry into a CustomerHistoryDay in hDays, keyed
 * by its formatted date. setData must run first, because every lookup reads context and dist.
 * startLookup fetches one fixed range in a single pass. HistoryLookup instead fetches successive
 * nDays windows going back from database time, and keeps its position in calStart and calEnd
 * between runs. Callers then read getSortedDays for days newest first, or getItems for all entries
 * flattened.
 */
package ingen.oasis.customers.awi.editor.history;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_ATTACHMENTS;
import istad.chs.payments.CHSC_INVOICE_ATTACHMENTS;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTOR_ATTACHMENTS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import norian.util.Debug;

public class CustomerHistory
{
	/**
	 * Builds the hDays key, so entries whose dates format to the same string share one
	 * CustomerHistoryDay.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-DD");
	static SimpleDateFormat mdf = new SimpleDateFormat("E MMM dd, yyyy");
	
	int nMoreDays = 7;
	
	UserContext context;
	CHSC_DISTRIBUTORS dist;
	
	/**
	 * Current HistoryLookup window, where calStart is the later bound and calEnd the earlier one;
	 * a null calStart means no window has run yet.
	 */
	Calendar calStart;
	Calendar calEnd;
	int nDays = 1;
	Thread th;
	
	/**
	 * Day buckets keyed by the sdf-formatted date. Both add overloads fill them and nothing here
	 * clears them, so repeated lookups keep accumulating into the same days.
	 */
	HashMap<String, CustomerHistoryDay> hDays = new HashMap<String, CustomerHistoryDay>();
	public void setData(UserContext context, CHSC_DISTRIBUTORS dist)
	{
		this.context = context;
		this.dist = dist;
	}
	
	/**
	 * Loads one range that ends now: dateStart stays the current time and dateEnd moves back by
	 * the chosen period, so dateStart is the later bound. "All" sets both dates to null, and an
	 * unrecognized type leaves dateStart at now with dateEnd null. Results are merged source by
	 * source, so an exception stops the remaining sources but keeps whatever was already added.
	 */
	public void startLookup(String type)
	{
		Date dateStart = new Date();
		Date dateEnd = null;
		Calendar cal = new GregorianCalendar();
		Calendar calOld = new GregorianCalendar();
		
		switch (type)
		{
			case "Week":
				cal.add(Calendar.DAY_OF_MONTH, -7);
				dateEnd = cal.getTime();
				break;
			case "Month":
				cal.add(Calendar.MONTH, -1);
				dateEnd = cal.getTime();
				break;
			case "Quarter":
				cal.add(Calendar.MONTH, -3);
				dateEnd = cal.getTime();
				break;
			case "Year":
				cal.add(Calendar.YEAR, -1);
				dateEnd = cal.getTime();
				break;
			case "All":
				dateStart = null;
				dateEnd = null;
				break;
		}

		
		try
		{
			ArrayList<IAttachment> v = new ArrayList<IAttachment>();
			
			// With "All", distributor attachments are fetched by distributor ID alone, while the
			// other sources receive the null dates.
			if (!type.equals("All"))
			{
				v = CHSC_DISTRIBUTOR_ATTACHMENTS.getDistributorAttachments(context, dist, dateStart, dateEnd);
				context.commit();
				addAttachemnts(v);
			}
			else
			{
				v = CHSC_DISTRIBUTOR_ATTACHMENTS.getDistributorAttachments(context, dist.getDistributorID());
				context.commit();
				addAttachemnts(v);
			}
			
			v = CHSC_PROJECT_ATTACHMENTS.getProjectAttachments(context, dist, dateStart, dateEnd);
			context.commit();
			addAttachemnts(v);

			v = CHSC_QUOTE_ATTACHMENTS.getQuoteAttachments(context, dist, dateStart, dateEnd);
			context.commit();
			addAttachemnts(v);

			v = CHSC_PO_ATTACHMENTS.getPOAttachments(context, dist, dateStart, dateEnd);
			context.commit();
			addAttachemnts(v);

			v = CHSC_INVOICE_ATTACHMENTS.getInvoiceAttachments(context, dist, dateStart, dateEnd);
			context.commit();
			addAttachemnts(v);
			
			ArrayList<IAdHoc> vAH = SampleShownTo.getForCustomer(context, dist, dateStart, dateEnd);
			addAdHoc(vAH);

			context.commit();
			context.commit();
			
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
	/**
	 * Each run fetches the next older window of nDays days. The first run anchors to database
	 * time: with nDays 1, the window runs from now back to one day earlier. The next run starts
	 * where that window ended and reaches one more day back, and so on. Once calEnd's year falls
	 * below 2000, a run returns without fetching.
	 */
	public class HistoryLookup implements Runnable
	{
		@Override
		public void run()
		{
			if (calStart == null)
			{
				calStart = Calendar.getInstance();
				calStart.setTime(context.getDBTime());
				calEnd = Calendar.getInstance();
				calEnd.setTime(context.getDBTime());
				calEnd.add(Calendar.DATE, -nDays);
			}
			else
			{
				if (calEnd.get(Calendar.YEAR) < 2000)
					return;
				// Slides the window so that the old earlier bound becomes the new later bound.
				calStart.setTime(calEnd.getTime());
				calEnd.add(Calendar.DATE, -nDays);
			}
			Date dateStart = calStart.getTime();
			Date dateEnd = calEnd.getTime();
			
			try
			{
				ArrayList<IAttachment> v = CHSC_DISTRIBUTOR_ATTACHMENTS.getDistributorAttachments(context, dist, dateStart, dateEnd);
				context.commit();
				addAttachemnts(v);

				v = CHSC_PROJECT_ATTACHMENTS.getProjectAttachments(context, dist, dateStart, dateEnd);
				context.commit();
				addAttachemnts(v);

				v = CHSC_QUOTE_ATTACHMENTS.getQuoteAttachments(context, dist, dateStart, dateEnd);
				context.commit();
				addAttachemnts(v);

				v = CHSC_PO_ATTACHMENTS.getPOAttachments(context, dist, dateStart, dateEnd);
				context.commit();
				addAttachemnts(v);

				v = CHSC_INVOICE_ATTACHMENTS.getInvoiceAttachments(context, dist, dateStart, dateEnd);
				context.commit();
				addAttachemnts(v);

				ArrayList<IAdHoc> vAH = SampleShownTo.getForCustomer(context, dist, dateStart, dateEnd);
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
	
	/**
	 * Tag attachments are left out of the history; every other attachment goes through
	 * add(IAttachment).
	 */
	public void addAttachemnts(ArrayList<IAttachment> v)
	{
		for (IAttachment att : v)
		{
			AttachmentAttributes atb = new AttachmentAttributes(att);
			if (atb != null)
			{
				
				if (!atb.isTag())
				{
					add(att);
				}
			}
		}
	}

	public void addAdHoc(ArrayList<IAdHoc> v)
	{
		for (IAdHoc att : v)
		{
			add(att);
		}
	}
	
	/**
	 * Attachments with no create date are dropped. Otherwise the bucket for the date's key is
	 * created on first use and the attachment is appended, so two attachments from the same day
	 * land in one bucket.
	 */
	public void add(IAttachment att)
	{
		Date date = att.getCreateDate();
		if (date != null)
		{
			String strKey = sdf.format(date);
			CustomerHistoryDay day = hDays.get(strKey);
			if (day == null)
			{
				day = new CustomerHistoryDay(context, strKey, date);
				hDays.put(strKey, day);
			}
			day.add(att);
		}
	}
	
	/**
	 * Uses the same bucketing as the attachment overload, keyed on the event's getWhen date.
	 */
	public void add(IAdHoc ah)
	{
		Date date = ah.getWhen();
		String strKey = sdf.format(date);
		CustomerHistoryDay day = hDays.get(strKey);
		
		if (day == null)
		{
			day = new CustomerHistoryDay(context, strKey, date);
			hDays.put(strKey, day);
		}
		day.add(ah);
	}

	/**
	 * Returns a new list, so callers can change it without affecting hDays, although the day
	 * objects themselves are shared.
	 */
	public ArrayList<CustomerHistoryDay> getDays() {
		ArrayList<CustomerHistoryDay> alDays = new ArrayList<CustomerHistoryDay>();
		alDays.addAll(getSortedDays());
		return alDays;
	}
	
	public ArrayList<CustomerHistoryDay> getSortedDays() {
		ArrayList<CustomerHistoryDay> alDays = new ArrayList<CustomerHistoryDay>();
		alDays.addAll(hDays.values());
		Collections.sort(alDays, new SortbyDate());
		return alDays;
	}

	/**
	 * Puts o1 first when its date is after o2's and after it otherwise, so days sort newest first.
	 */
	class SortbyDate implements Comparator<CustomerHistoryDay> 
	{ 
	    @Override
		public int compare(CustomerHistoryDay o1, CustomerHistoryDay o2) 
	    { 
			if (o1.isAfterDate(o2.fullDate)) 
	            return -1; 
	        else
	            return 1; 
	    } 
	} 
	
	/**
	 * Flattens every day's items. Days come in HashMap iteration order rather than by date, while
	 * items within a day keep the order they were added.
	 */
	public ArrayList<CustomerHistoryItem> getItems() {
		ArrayList<CustomerHistoryItem> alItems = new ArrayList<CustomerHistoryItem>();
		for (CustomerHistoryDay day : hDays.values())
		{
			for (CustomerHistoryItem item : day.getItems())
			{
				alItems.add(item);
			}
		}
		return alItems;
	}

	/**
	 * Returns the display string, not the hDays key.
	 */
	public String getDayKey(CustomerHistoryDay day) {
		return day.getDate();
	}
	public ArrayList<CustomerHistoryItem> getDayItems(CustomerHistoryDay day) {
		return day.getItems();
	}

}
