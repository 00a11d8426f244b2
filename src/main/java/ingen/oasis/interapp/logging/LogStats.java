package ingen.oasis.interapp.logging;

import istad.chs.UserContext;

import norian.json.JObject;

/**
 * Statistics of the learning and other jobs, kept in the event log.
 */
public class LogStats
{
	static LogStats one;

	public static LogStats getInstance()
	{
		if (one == null)
			one = new LogStats();
		return one;
	}

	public void sendStat(UserContext context, String strStat, String strKind, String strValue, String strNote)
	{
		// The stat value goes into EventDetail under the event "Stat". Sending through LogEvent
		// means LoggingDisabled silences stats too.
		JObject jo = LogEvent.getInstance().getEvent(context, "Stat", strValue);
		jo.set("Stat", strStat);
		jo.set("StatKind", strKind);
		jo.set("Note", strNote);
		LogEvent.getInstance().send(jo);
	}
}
