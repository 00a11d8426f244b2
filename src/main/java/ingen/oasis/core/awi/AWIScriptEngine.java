/*
 * Wraps a javax.script JavaScript engine for page scripts, preloading the globals styles, otr,
 * metricUtil, escape and context. The names ctrl, cd, row, xml and cr are bound as the caller sets
 * a control, registry or XML node. eval passes the script through Internet.denormalize, keeps the
 * last result and logs failures instead of throwing. The copy constructor makes a new engine from
 * the same manager and copies over the fixed globals and every setKey name. A nested script
 * therefore sees the same values, while rebinding a name in one engine leaves the other untouched.
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;

import istad.chs.UserContext;
import istad.print.Styles;

import java.util.HashSet;
import java.util.Iterator;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class AWIScriptEngine {

	UserContext context;
	IControl ctrl;
	IXMLNode n;
	IControlRegistry cr;
	Object oResult;
	ScriptEngineManager mgr;
	ScriptEngine se;
	/**
	 * Names added through setKey, so the copy constructor knows which extra bindings to carry
	 * over; null until the first setKey.
	 */
	HashSet<String> hs;
	
	public AWIScriptEngine(AWIScriptEngine ase) {
		this.context = ase.context;
		this.ctrl = ase.ctrl;
		this.n = ase.n ;
		this.cr = ase.cr;
		this.oResult = ase.oResult;
		this.mgr = ase.mgr ;
		this.se = mgr.getEngineByName("JavaScript");
		
		se.put("otr", ase.se.get("otr"));
		
		se.put("styles", ase.se.get("styles"));
		se.put("metricUtil", ase.se.get("metricUtil"));
		se.put("escape", ase.se.get("escape"));
		se.put("context", ase.se.get("context"));
		se.put("ctrl", ase.se.get("ctrl"));
		se.put("cd", ase.se.get("cd"));
		se.put("row", ase.se.get("row"));
		se.put("xml", ase.se.get("xml"));
		se.put("cr", ase.se.get("cr"));
		
		// Values are read from the source engine at copy time, so the copy gets whatever each key
		// holds at that moment.
		if(ase.hs != null) {
			String strKey;
			Object oValue;
			for (Iterator<String> iterator = ase.hs.iterator(); iterator.hasNext();) {
				strKey = iterator.next();
				oValue = ase.se.get(strKey);
				setKey(strKey, oValue);
			}
		}
		
	}

	public AWIScriptEngine(UserContext context) {
		super();
		this.context= context;
		
		// Uses this class's loader so the manager finds script engines on the application's class
		// path.
		mgr = new ScriptEngineManager(getClass().getClassLoader());
		se = mgr.getEngineByName("JavaScript");
		se.put("styles", Styles.getInstance());
		se.put("otr", ObjectTypeRegistry.getInstance());
		se.put("metricUtil", new MetricUtil());
		se.put("escape", JavaScriptEscapeRoutines.getInstance());
		se.put("context", context);
	}
	
	
	public void setKey(String strKey, Object strValue ) {
		se.put(strKey, strValue) ;
		if(hs == null) {
			hs = new HashSet<String>();
		}
		hs.add(strKey);
	}
	
	
	public Object getKey(String key) {
		return se.get(key);
	}

	public void setControlRegistry(IControlRegistry cr) {
		this.cr = cr;
		if(cr != null) {
			se.put("cr", cr);
			// The registry fills cd and row only when no control is set, so a control bound
			// earlier keeps its own values. metricUtil is also replaced with a fresh instance.
			if(ctrl == null) {
				se.put("cd", cr.getControlData());
				// A negative row means no row, so any earlier row binding stays.
				if(cr.getRow() >= 0) {
					se.put("row", cr.getRow());
				}
				se.put("metricUtil", new MetricUtil());
			}
		}
		
	}
	

	public void setControl(IControl ctrl) {
		this.ctrl = ctrl;
		if(ctrl != null) {
			se.put("ctrl", ctrl);
			se.put("cd", ctrl.getControlData());
			if(ctrl.getRow() >= 0) {
				se.put("row", ctrl.getRow());
			}
			// Binds cr to the control's own registry, overwriting a registry set earlier through
			// setControlRegistry.
			se.put("cr", ctrl.getControlRegistry());
		}
		
	}
	
	
	
	public void setXML(IXMLNode n) {
		this.n = n;
		if(n != null) {
			se.put("xml", n);
		}
		
	}

	public void eval(String strCode) {
		try {
			if(!NString.isBlank(strCode)) {
				strCode = Internet.denormalize(strCode);
				// A blank script or a failing one leaves oResult at its previous value.
				oResult = se.eval(strCode);
			}
		}catch (Exception ex) {
			Debug.getInstance().log("SCRIPT: " + strCode + "\nERR: " + ex);
			Debug.getInstance().log(ex);
		}
	}
	
	
	public Object getResult() {
		return oResult;
	}
	
	public String getStringResult() {
		String result = null;
		if(oResult != null) {
			result = oResult.toString();
		}
		return result;
	}
	
	
	
	/**
	 * "data" returns the current control's data, and any other name is looked up as a control in
	 * that control's registry. A control must be set first; a null name returns null.
	 */
	public Object getObjectReference(String name) throws Exception {
		Object object = null;
		if(name != null) {
			switch(name) {
			case "data":
				object = ctrl.getControlData();
				break;
			default:
				object = ctrl.getControlRegistry().getControl(name);
			}
			
		}
		return object;
	}
	
}
