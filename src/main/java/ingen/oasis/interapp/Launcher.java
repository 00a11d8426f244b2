package ingen.oasis.interapp;

import java.awt.Component;

/**
 * Opens pages (directives such as "QuoteEditor:DB0001:42") in the desktop program. The program
 * installs its launcher with setInstance once its first window exists.
 */
public abstract class Launcher
{
	static Launcher one;

	public static Launcher getInstance()
	{
		// This is null until the program calls setInstance, so a caller before the first window
		// gets null.
		return one;
	}

	public static void setInstance(Launcher launcher)
	{
		one = launcher;
	}

	/**
	 * Opens the page, cmp being the window it is opened from (or null).
	 */
	public abstract void openPage(Component cmp, String strPage);

	public void openPage(String strPage)
	{
		openPage(null, strPage);
	}
}
