// Stand-in for the istad.timer library: work that the Timer runs at each tick.
package istad.timer;

import java.util.Calendar;

public interface TimerEvent
{
	/** calendar is the time of the tick, nIntervalCount the number of ticks so far. */
	void tick(Calendar calendar, int nIntervalCount);
}
