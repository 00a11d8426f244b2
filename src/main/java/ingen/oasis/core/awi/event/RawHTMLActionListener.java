/*
 * Callback that gets the page context directly for an action instead of an event.
 */
package ingen.oasis.core.awi.event;

import norian.web.widgets.PageContext;

public interface RawHTMLActionListener {
	public void actionPerformed(PageContext pc); 
}
