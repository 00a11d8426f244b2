/*
 * Base event that holds the environment and source given at construction, plus an optional data
 * object attached later through setData.
 */
package ingen.oasis.core.awi.event;

public class Event {
	Object oSource;
	Object oData;
	Environment env;

	public Event(Environment env, Object oSource) {
		this.env = env;
		this.oSource = oSource;
	}

	public void setData(Object o) {
		oData = o;
	}

	public Object getSource() {
		return oSource;
	}

	public Object getData() {
		return oData;
	}

	public Environment getEnvironment() {
		return env;
	}
}
