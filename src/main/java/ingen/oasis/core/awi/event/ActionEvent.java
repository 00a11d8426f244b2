/*
 * Carries an action's command string and a flag, true at first, that handlers clear to stop the
 * remaining listeners for this event.
 */
package ingen.oasis.core.awi.event;

public class ActionEvent extends Event {
	String strCommand;
	boolean bContinueFiringListeners = true;

	public ActionEvent(Environment env, Object ctl, String command) {
		super(env, ctl);
		strCommand = command;
	}

	public String getActionCommand() {
		return strCommand;
	}

	public void setContinueFiringListeners(boolean b) {
		bContinueFiringListeners = b;
	}

	public boolean getContinueFiringListeners() {
		return bContinueFiringListeners;
	}
}
