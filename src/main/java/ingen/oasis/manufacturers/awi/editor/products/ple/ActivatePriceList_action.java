/*
 * Activates a manufacturer parts list for an action event: it takes the user context from the
 * event's environment, activates and commits, then reloads the frame, logging any exception.
 */
package ingen.oasis.manufacturers.awi.editor.products.ple;

import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import norian.util.Debug;

public class ActivatePriceList_action {
	public ActivatePriceList_action() {
		super();
	}

	public void process(ActionEvent e, CHSC_MANUFACTURER_PARTS_LIST list) {
		try {
			UserContext context = e.getEnvironment().getContext();
			
			list.activate(context);

			context.commit();
			e.getEnvironment().reloadFrame();
				
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
