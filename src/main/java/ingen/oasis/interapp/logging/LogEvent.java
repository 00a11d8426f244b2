package ingen.oasis.interapp.logging;

import istad.chs.UserContext;
import istad.util.Preferences;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Date;

import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.web.widgets.PageContext;

/**
 * The program's event log: logins, API logins, exceptions and other events, one JSON line each in
 * the debug log. The "LoggingDisabled" setting (Y) turns it off.
 */
public class LogEvent
{
	static LogEvent one;

	public static LogEvent getInstance()
	{
		if (one == null)
			one = new LogEvent();
		return one;
	}

	public boolean isLoggingDisabled()
	{
		// Read on every send, not once, so the setting is looked up for each event.
		return "Y".equals(Preferences.get("LoggingDisabled", "N"));
	}

	/**
	 * Writes the event with the time it was sent.
	 */
	public void send(JObject jo)
	{
		// Returns before EventDate is set, so with logging off the caller's object stays
		// unchanged.
		if (isLoggingDisabled())
			return;
		// Written into the caller's object and overwrites any EventDate it already has.
		jo.set("EventDate", DateUtil.getDatabaseStandard(new Date(), true));
		Debug.getInstance().log("EVENT " + jo.getJSON());
	}

	/**
	 * Package-private so LogStats builds its events on the same fields.
	 */
	JObject getEvent(UserContext context, String strEvent, String strDetail)
	{
		JObject jo = new JObject();
		jo.set("Event", strEvent);
		jo.set("EventDetail", strDetail);
		// Without a context the event has no DBID or UserID fields at all.
		if (context != null)
		{
			jo.set("DBID", context.getDBID());
			jo.set("UserID", context.getUserID());
		}
		return jo;
	}

	/**
	 * A page event, with the address, device and browser of the page's client.
	 */
	public void logEvent(PageContext pc, UserContext context, String strEvent, String strDetail)
	{
		JObject jo = getEvent(context, strEvent, strDetail);
		if (pc != null)
		{
			jo.set("RemoteAddr", pc.getRemoteAddr());
			jo.set("Device", pc.getDevice());
			jo.set("Browser", pc.getBrowserType());
		}
		send(jo);
	}

	/**
	 * An API event, with the API called and the client's address.
	 */
	public void logEvent(HttpServletRequest request, String strAjax, UserContext context, String strEvent,
		String strDetail)
	{
		JObject jo = getEvent(context, strEvent, strDetail);
		jo.set("API", strAjax);
		if (request != null)
			jo.set("RemoteAddr", request.getRemoteAddr());
		send(jo);
	}

	public void logException(PageContext pc, UserContext context, Throwable ex)
	{
		// String.valueOf gives "null" for a null exception instead of throwing. The detail is the
		// class name and message, with no stack trace.
		logEvent(pc, context, "Exception", String.valueOf(ex));
	}

	/**
	 * An exception of a job or window, logged under the given event name.
	 */
	public void log_GUI(UserContext context, Throwable ex, String strEvent)
	{
		// Only context fields plus the exception text; no page or request data.
		send(getEvent(context, strEvent, String.valueOf(ex)));
	}
}
