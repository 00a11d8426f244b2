package ingen.oasis.interapp.notifications;

import ingen.oasis.notification.awi.NOTIFICATION;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_REMINDER;

import java.util.Date;

import norian.util.DateUtil;

/**
 * Creates the notifications that tell users of their reminders.
 */
public class NotificationUtil
{
	static NotificationUtil one;

	public static NotificationUtil getInstance()
	{
		if (one == null)
			one = new NotificationUtil();
		return one;
	}

	/**
	 * Saves a notification for the user that links to the URI and shows from dateShow (now when
	 * null) for one day, filed under reminders.
	 */
	public NOTIFICATION createNew(UserContext context, String strUserID, String strTitle, String strMessage, String strURI,
		Date dateShow, CHSC_REMINDER reminder) throws Exception
	{
		NOTIFICATION n = new NOTIFICATION(context);
		n.setUserSelection(strUserID);
		n.setTitle(strTitle);
		n.setMessageText(strMessage);
		n.setURL(strURI);
		n.setFilter(NOTIFICATION.REMINDER_FILTER);
		// Start and end are set only together. e.g. a show time of 09:00 ends at 09:00 the next
		// day.
		if (dateShow != null)
		{
			n.setEffectiveStart(dateShow);
			n.setEffectiveEnd(DateUtil.addDays(dateShow, 1));
		}
		// Nothing here commits; the caller's transaction decides whether the notification is kept.
		n.save(context.getAnyConnection());
		return n;
	}
}
