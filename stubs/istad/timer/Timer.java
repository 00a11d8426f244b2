// Stand-in for the istad.timer library: runs its events once a minute on a timer thread.
package istad.timer;

import java.util.ArrayList;
import java.util.Calendar;

import norian.util.Debug;

public class Timer
{
	static final long INTERVAL = 60000L;
	static Timer one;
	ArrayList<TimerEvent> alEvents = new ArrayList<TimerEvent>();
	int nIntervalCount;
	java.util.Timer timer;

	/** The program's shared timer; it starts with the first call. */
	public static synchronized Timer getGlobalTimer()
	{
		if (one == null)
		{
			one = new Timer();
			one.timer = new java.util.Timer("istad.timer", true);
			one.timer.scheduleAtFixedRate(new java.util.TimerTask()
			{
				@Override
				public void run()
				{
					one.tick();
				}
			}, INTERVAL, INTERVAL);
		}
		return one;
	}

	public synchronized void addEvent(TimerEvent e)
	{
		alEvents.add(e);
	}

	void tick()
	{
		ArrayList<TimerEvent> al;
		int n;
		synchronized (this)
		{
			al = new ArrayList<TimerEvent>(alEvents);
			n = ++nIntervalCount;
		}
		for (TimerEvent e : al)
		{
			try
			{
				e.tick(Calendar.getInstance(), n);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}
}
