// Stand-in for the istad.chs.messaging library: tells the desktop user about an event.
package istad.chs.messaging;

import istad.chs.oasis.OASISTray;

public class Notification
{
	/**
	 * Shows the event's header and message in the system tray; choosing the message opens its
	 * page in the browser.
	 */
	public static void activate(Event e)
	{
		OASISTray.showInformation(e.getHeader(), e.getMessage(), e.getURL());
	}
}
