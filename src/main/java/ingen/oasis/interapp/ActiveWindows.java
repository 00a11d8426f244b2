package ingen.oasis.interapp;

import java.util.ArrayList;

/**
 * The open top-level windows of the desktop program; the program ends when the last one closes.
 */
public class ActiveWindows
{
	static ActiveWindows one;
	ArrayList<IWindow> alWindows = new ArrayList<IWindow>();

	public static ActiveWindows getInstance()
	{
		if (one == null)
			one = new ActiveWindows();
		return one;
	}

	public synchronized void add(IWindow window)
	{
		// A window is listed only once, so a single remove takes it out even if add ran twice for
		// it.
		if (!alWindows.contains(window))
			alWindows.add(window);
	}

	public synchronized void remove(IWindow window)
	{
		alWindows.remove(window);
	}

	/**
	 * Ends the program when no window is left open.
	 */
	public synchronized void tryShutdown()
	{
		if (alWindows.isEmpty())
			System.exit(0);
	}
}
