/*
 * Base for factories that build web components from XML nodes against a control registry. It keeps
 * a control-suppression setting and a keyed store for objects shared while building, and it can
 * load a component by class name.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.OCSS;

import java.util.HashMap;

import norian.util.Debug;
import norian.web.widgets.Component;
import norian.xml.doc.IXMLNode;

public abstract class AControlFactory {
	ControlSuppression cs;
	OCSS ocss = new OCSS();
	HashMap<String, Object> hmBuildState = new HashMap<String, Object>();

	public AControlFactory(ControlSuppression cs) {
		this.cs = cs;
	}

	public ControlSuppression getControlSuppression() {
		return cs;
	}

	public abstract Component createContentControl(IControlRegistry cr, IXMLNode xml);

	/**
	 * Loads the class through this factory's class loader and creates it with its no-argument
	 * constructor; only an IControlUIFactory yields a component, while any other class or a
	 * missing class returns null, with the problem logged.
	 */
	protected Component loadControl(String strClass) {
		Component cmp = null;
		try {
			Class c = getClass().getClassLoader().loadClass(strClass);
			if (c != null) {
				Object o = c.newInstance();
				if (o instanceof IControlUIFactory) {
					IControlUIFactory ic = (IControlUIFactory) o;
					cmp = ic.getNWWComponent();
				}
			}
		} catch (ClassNotFoundException ex) {
			Debug.getInstance().log("Could not find class: " + strClass);
		} catch (InstantiationException | IllegalAccessException ie) {
			Debug.getInstance().log("Error loading class: " + strClass);
			Debug.getInstance().log(ie);
		}
		return cmp;
	}

	/**
	 * Putting an object under a key that is already used replaces the earlier object; a missing
	 * key reads back as null.
	 */
	public void setBuildStateObject(String str, Object o) {
		hmBuildState.put(str, o);
	}

	public Object getBuildStateObject(String str) {
		return hmBuildState.get(str);
	}
}
