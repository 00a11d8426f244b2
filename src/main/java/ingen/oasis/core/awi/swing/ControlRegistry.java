/*
 * Holds the Swing controls of one page or pane, finds them by name or class attribute, and passes
 * binding and value transfer down to them and to child registries. A child from newRegistry shares
 * its parent's context, frame and environment, and control lookup, class lookup, the script engine
 * and actions with no local listeners fall back to the parent. Actions are wrapped in an event
 * environment carrying context, bound data and this registry, handed to each listener in order,
 * and may end by opening a next page.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.swing.controls.ToggleContainer;

import istad.chs.UserContext;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import norian.math.BDMath;
import norian.swing.Locate;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class ControlRegistry implements IControlRegistry, ActionListener,
		java.awt.event.ActionListener {
	ingen.oasis.core.awi.IFrame frm;
	ingen.oasis.core.awi.IControlRegistry crBasePage;
	/**
	 * Set only by the copy constructor; a null parent marks a root, where lookups and action
	 * forwarding stop.
	 */
	ControlRegistry crParent;
	UserContext context;
	/**
	 * Child registries; getValues and setValues recurse into them after this registry's own
	 * controls.
	 */
	ArrayList<ingen.oasis.core.awi.IControlRegistry> alSubRegistries = new ArrayList<ingen.oasis.core.awi.IControlRegistry>();
	/**
	 * Controls in the order added; single-control lookups return the first whose name matches, so
	 * a later duplicate name is never found by them.
	 */
	ArrayList<IControlSwing> al = new ArrayList<IControlSwing>();
	ArrayList<ActionListener> alActionListeners = new ArrayList<ActionListener>();
	IControlData cd;
	Environment env;
	int nDataRow;
	AWIScriptEngine se;

	public ControlRegistry() {
		int n = 10;
	}

	/**
	 * If the Environment cannot be built the error is logged and env stays null.
	 */
	public ControlRegistry(ingen.oasis.core.awi.IFrame frm) {
		this.frm = frm;
		try {
			env = new Environment(frm,this);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	/**
	 * A child shares the parent's context, frame and environment but starts with no controls,
	 * listeners, bound data or script engine of its own.
	 */
	public ControlRegistry(ControlRegistry cr) {
		crParent = cr;
		this.context = cr.context;
		this.frm = cr.frm;
		this.env = cr.env;
	}

	/**
	 * Carries the bound data, row and listeners over from another registry, so a rebuilt page
	 * keeps reacting to actions on the same data.
	 */
	public void copyForReload(ControlRegistry cr) {
		cd = cr.cd;
		nDataRow = cr.nDataRow;
		for (ActionListener ae : cr.alActionListeners) {
			alActionListeners.add(ae);
		}
	}

	public void setFrame(ingen.oasis.core.awi.IFrame frm) {
		this.frm = frm;
	}

	public Environment getEnvironment() {
		return (env);
	}

	public IControlRegistry newRegistry() {
		ControlRegistry cr = new ControlRegistry(this);
		alSubRegistries.add(cr);
		return (cr);
	}

	public void removeRegistry(IControlRegistry cr) {
		alSubRegistries.remove((ControlRegistry) cr);
	}

	public void addSubRegistry(ingen.oasis.core.awi.IControlRegistry cr) {
		alSubRegistries.add(cr);
	}

	public ingen.oasis.core.awi.IFrame getFrame() {
		return (frm);
	}

	public void actionPerformed(ActionEvent e) {
		for (ActionListener alT : alActionListeners) {
			alT.actionPerformed(e);
		}
	}

	/**
	 * A registry with no listeners hands the action to its parent; the root, or any registry with
	 * listeners, builds an event with no source and runs its listeners, which may be none.
	 */
	public void processAction(String str) {
		if (alActionListeners.isEmpty() && crParent != null) {
			crParent.processAction(str);
		} else {
			ingen.oasis.core.awi.event.Environment env = new ingen.oasis.core.awi.event.Environment();
			env.setContext(context);
			env.setControlData(cd);
			env.setControlRegistry(ControlRegistry.this);
			ActionEvent ae = new ActionEvent(env, null, str);
			env.setActionEvent(ae);
			for (ActionListener alT : alActionListeners) {
				alT.actionPerformed(ae);
			}
		}
	}

	public void processActionAndRedirect(String str, Object source) {
		if (alActionListeners.isEmpty() && crParent != null) {
			// This forwards to the parent with the source, so the parent can open the next page.
			crParent.processActionAndRedirect(str, source);
		} else {
			// Listeners run with a transaction started from the user context and closed when the
			// block ends; any failure, including from opening the page, is only logged.
			try (UserContext contextLocal = getUserContext().startTransaction()) {
				ingen.oasis.core.awi.event.Environment env = new ingen.oasis.core.awi.event.Environment();
				env.setContext(contextLocal);
				env.setControlData(cd);
				env.setControlRegistry(ControlRegistry.this);
				ActionEvent ae = new ActionEvent(env, source, str);
				env.setActionEvent(ae);
				for (ActionListener alT : alActionListeners) {
					alT.actionPerformed(ae);
				}
				Component soureComponent = null;
				if (source != null && source instanceof Component) {
					soureComponent = Locate.locateWindow((Component) ae
							.getSource());
				}
				// Listeners pick the next page by setting it on the environment; it opens relative
				// to the window holding the source, or with no window when the source is not a
				// component.
				if (!NString.blank(env.getNextPage())) {
					ingen.oasis.interapp.Launcher.getInstance().openPage(soureComponent,
							env.getNextPage());
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
	}

	/**
	 * Swing entry point: the registry's context is swapped to a transaction while listeners run
	 * and restored in the finally block even when a listener throws.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		UserContext contextPrev = getUserContext();
		try (UserContext contextT = getUserContext().startTransaction()) {
			setUserContext(contextT);
			ingen.oasis.core.awi.event.Environment env = new ingen.oasis.core.awi.event.Environment();
			env.setContext(context);
			env.setControlData(cd);
			env.setControlRegistry(ControlRegistry.this);
			ActionEvent ae = new ActionEvent(env, e.getSource(), e
					.getActionCommand());
			env.setActionEvent(ae);
			for (ActionListener alT : alActionListeners) {
				alT.actionPerformed(ae);
				// Committed once per listener, so with three listeners commit runs three times,
				// plus once more before a next page opens.
				contextT.commit();
			}
			if (e.getSource() instanceof Component) {
				Component cmpD = Locate.locateWindow((Component) e.getSource());
				// A dialog holding the source is disposed before any next page opens.
				if (cmpD instanceof Dialog) {
					Dialog dlg = (Dialog) cmpD;
					dlg.dispose();
				}
				if (!NString.blank(env.getNextPage())) {
					contextT.commit();
					ingen.oasis.interapp.Launcher.getInstance().openPage(cmpD, env.getNextPage());
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		} finally {
			setUserContext(contextPrev);
		}
	}

	public void addActionListener(ActionListener ae) {
		alActionListeners.add(ae);
	}

	public void removeActionListener(ActionListener ae) {
		alActionListeners.remove(ae);
	}

	/**
	 * Searches only this registry, not the parent, and returns null when no control matches.
	 */
	public String getControlValueString(String strControl) {
		String strValue = null;
		for (IControlSwing ctrl : al) {
			if (NString.equals(ctrl.getName(), strControl)) {
				strValue = ctrl.getStringValue();
				break;
			}
		}
		return (strValue);
	}

	/**
	 * The default applies only when no control matches; a match whose value is null still returns
	 * null.
	 */
	public String getControlValue(String strControl, String strDefault) {
		String strValue = strDefault;
		for (IControlSwing ctrl : al) {
			if (NString.equals(ctrl.getName(), strControl)) {
				strValue = ctrl.getStringValue();
				break;
			}
		}
		return (strValue);
	}

	public int getControlValueInteger(String strControl) {
		int nValue = -1;
		for (IControlSwing ctrl : al) {
			if (NString.equals(ctrl.getName(), strControl)) {
				nValue = norian.math.Integer.parse(ctrl.getStringValue());
				break;
			}
		}
		return (nValue);
	}

	public int getControlValue(String strControl, int nDefault) {
		int nValue = nDefault;
		for (IControlSwing ctrl : al) {
			if (NString.equals(ctrl.getName(), strControl)) {
				nValue = norian.math.Integer.parse(ctrl.getStringValue());
				break;
			}
		}
		return (nValue);
	}

	/**
	 * Only an exact "Y" is true; "y", "N" or a missing control give false.
	 */
	public boolean getControlValueBoolean(String strControl) {
		String str = getControlValueString(strControl);
		return (str != null && str.equals("Y"));
	}

	public BigDecimal getControlValueBigDecimal(String strControl) {
		String str = getControlValueString(strControl);
		return (BDMath.convert(str));
	}

	public java.util.Date getControlValueDate(String strControl) {
		String str = getControlValueString(strControl);
		return (DateUtil.parseToDatabaseStandard(str));
	}

	/**
	 * The default survives only when no control matches or its value is null.
	 */
	public boolean getControlValue(String strControl, boolean bDefault) {
		boolean b = bDefault;
		String str = getControlValueString(strControl);
		if (str != null) {
			b = str.equals("Y");
		}
		return (b);
	}

	/**
	 * Falls back to the default whenever conversion yields null.
	 */
	public BigDecimal getControlValue(String strControl, BigDecimal bDefault) {
		String str = getControlValueString(strControl);
		BigDecimal b = BDMath.convert(str);
		if (b == null) {
			b = bDefault;
		}
		return (b);
	}

	public java.util.Date getControlValue(String strControl,
			java.util.Date bDefault) {
		String str = getControlValueString(strControl);
		java.util.Date b = DateUtil.parseToDatabaseStandard(str);
		if (b == null) {
			b = bDefault;
		}
		return (b);
	}

	/**
	 * A blank name returns null without searching; otherwise this registry is searched, then each
	 * ancestor in turn.
	 */
	public IControl getControl(String strControl) {
		IControl ctrlR = null;
		if (!NString.isBlank(strControl)) {
			for (IControlSwing ctrl : al) {
				if (NString.equals(ctrl.getName(), strControl)) {
					ctrlR = ctrl;
					break;
				}
			}
			if (ctrlR == null && crParent != null) {
				ctrlR = crParent.getControl(strControl);
			}
		}
		return (ctrlR);
	}

	/**
	 * The class attribute is split on spaces, so "a b" matches a request for "b"; each control is
	 * added at most once, and ancestors' matches follow this registry's.
	 */
	public ArrayList<IControl> getControlByCSSClass(String strControlClass) {
		ArrayList<IControl> alRet = new ArrayList<IControl>();
		if (!NString.isBlank(strControlClass)) {
			for (IControlSwing ctrl : al) {
				if (ctrl.getAWWConfig() != null) {
					String strClass = ctrl.getAWWConfig().getAttributeValue(
							"class");
					if (strClass != null) {
						String[] astr = NString.splitBy(strClass, ' ');
						for (String strClass1 : astr) {
							if (strClass1.equals(strControlClass)) {
								alRet.add(ctrl);
								break;
							}
						}
					}
				}
			}
			if (crParent != null) {
				alRet.addAll(crParent.getControlByCSSClass(strControlClass));
			}
		}
		return (alRet);

	}

	/**
	 * Matches that are not buttons are skipped.
	 */
	public void setAllControlBoxesByClass(String strControlClass, boolean b) {
		for (IControl c : getControlByCSSClass(strControlClass)) {
			if (c instanceof AbstractButton) {
				AbstractButton ab = (AbstractButton) c;
				ab.setSelected(b);
			}
		}
	}

	/**
	 * Any state other than "shown" or "hidden" leaves the containers unchanged.
	 */
	public void setAllToggleContainersByClass(String strControlClass,
			String strState) {
		for (IControl c : getControlByCSSClass(strControlClass)) {
			if (c instanceof ToggleContainer) {
				ToggleContainer tc = (ToggleContainer) c;
				if (NString.equals(strState, "shown")) {
					tc.expand();
				} else if (NString.equals(strState, "hidden")) {
					tc.collapse();
				}
			}
		}
	}

	/**
	 * Unlike getControl, returns every control with the name, and only from this registry.
	 */
	public ArrayList<IControl> getControls(String strControl) {
		ArrayList<IControl> alR = new ArrayList<IControl>();
		for (IControlSwing ctrl : al) {
			if (NString.equals(ctrl.getName(), strControl)) {
				alR.add(ctrl);
			}
		}
		return (alR);
	}

	/**
	 * Only the first control with the name is set.
	 */
	public void setControlValue(String strControl, String strValue) {
		for (IControlSwing ctrl : al) {
			if (NString.equals(ctrl.getName(), strControl)) {
				ctrl.setStringValue(strValue);
				break;
			}
		}
	}

	public void addComponent(IControlSwing ctrl) {
		this.al.add(ctrl);
	}

	/**
	 * A GenericDataModel binds only while the current data is null or also a GenericDataModel, so
	 * once another model is bound, later GenericDataModel binds are ignored; any other model
	 * always rebinds.
	 */
	public void bind(IControlData cd, int nDataRow) throws Exception {
		if (cd instanceof GenericDataModel) {
			if (this.cd instanceof GenericDataModel || this.cd == null) {
				bindI(cd, nDataRow);
			}
		} else {
			bindI(cd, nDataRow);
		}
	}

	private void bindI(IControlData cd, int nDataRow) throws Exception {
		this.cd = cd;
		this.nDataRow = nDataRow;
		// Iterating a copy keeps the loop from failing with ConcurrentModificationException if a
		// control adds to the registry while binding.
		ArrayList<IControlSwing> alT = (ArrayList<IControlSwing>) al.clone();
		for (IControlSwing ctrl : alT) {
			ctrl.bind(cd, nDataRow);
		}
	}

	public void getValues() throws Exception {
		ArrayList<IControlSwing> alClone = (ArrayList<IControlSwing>) al
				.clone();
		for (IControlSwing ctrl : alClone) {
			ctrl.getValues();
		}
		// collect values from sub registries, such as
		// registries associated with sub panes.
		for (ingen.oasis.core.awi.IControlRegistry cr : alSubRegistries) {
			cr.getValues();
		}
	}

	public IControlData getControlData() {
		return (cd);
	}

	public int getRow() {
		return (nDataRow);
	}

	public UserContext getUserContext() {
		return (context);
	}

	public void setUserContext(UserContext context) {
		this.context = context;

	}

	/**
	 * Stores the context for later actions, then pushes it to each control and to each child
	 * registry in turn.
	 */
	public void setValues(IFrame frm, UserContext context) throws Exception {
		this.context = context;
		ArrayList<IControlSwing> alT = (ArrayList<IControlSwing>) al.clone();
		for (IControlSwing ctrl : alT) {
			ctrl.setValues(frm, context);
		}
		for (ingen.oasis.core.awi.IControlRegistry crI : alSubRegistries) {
			IControlRegistry cr = (IControlRegistry) crI;
			cr.setValues(frm, context);
		}
	}

	/**
	 * Unlike the overload above, this iterates the live control list rather than a copy.
	 */
	public void setValues() throws Exception {
		for (IControlSwing ctrl : al) {
			ctrl.setValues();
		}
		for (ingen.oasis.core.awi.IControlRegistry crI : alSubRegistries) {
			IControlRegistry cr = (IControlRegistry) crI;
			cr.setValues();
		}
	}

	public void setBasePageControlRegistry(
			ingen.oasis.core.awi.IControlRegistry cr) {
		crBasePage = cr;
	}

	public ingen.oasis.core.awi.IControlRegistry getBasePageControlRegistry() {
		return (crBasePage);
	}

	public ingen.oasis.core.awi.IControlRegistry getParentControlRegistry() {
		return (crParent);
	}

	public List<ingen.oasis.core.awi.IControlRegistry> getSubControlRegistries() {
		return (alSubRegistries);
	}

	/**
	 * A child without its own engine always defers to its parent's; a root creates one on first
	 * call and caches it, derived from the base page's engine when one is set, otherwise built
	 * from the current context.
	 */
	public AWIScriptEngine getScriptEngine() {
		if (se == null) {
			if (getParentControlRegistry() != null) {
				return (getParentControlRegistry().getScriptEngine());
			} else {
				if (getBasePageControlRegistry() != null) {
					AWIScriptEngine seBase = getBasePageControlRegistry()
							.getScriptEngine();
					se = new AWIScriptEngine(seBase);
					se.setControlRegistry(ControlRegistry.this);
				} else {
					se = new AWIScriptEngine(context);
					se.setControlRegistry(ControlRegistry.this);
				}
			}
		}
		return (se);
	}

}
