/*
 * Wraps a block container widget as a configurable control. initControl creates a child control
 * for each child node of the configuration, applies the style set's attributes, and then registers
 * itself. The data binding is only stored. The one runtime action is setValues with a page, which
 * can replace a script-valued name with its result.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class BlockContainer extends norian.web.widgets.BlockContainer implements IControlNWW {
	IControlRegistry cr;
	IXMLNode n;
	IControlData cd;
	int nRow;

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		n = set.getComponent();		
		// A configuration node without children yields an empty container, and children the
		// factory returns as null are skipped.
		if (n.getChildren() != null) {
			for(IXMLNode nChild : n.getChildren()) {
				Component cmp = cf.createContentControl(cr, nChild);
				if (cmp != null) {
					add(cmp);
				}
			}		
		}

		//default application of attributes
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);

		cr.addComponent(this);
	}

	@Override
	public void setHorizontalAlignment(String strAlign) {
	}

	@Override
	public void setEditable(boolean editable) {

	}

	@Override
	public void setDataAttribute(String attribute) {
		//TODO Implement this method????
	}

	@Override
	public void setDataFormat(String format) {
		// Nothing to do
	}

	@Override
	public void setCaption(String caption) {
		super.setContainerCaption(caption);
	}

	@Override
	public void setCaptionColor(String captionColor) {

	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nRow = nRow;
	}

	@Override
	public void getValues() throws Exception {
		//Nothing to do!
	}

	@Override
	public void setValues() throws Exception {
		//Nothing to do!
	}

	/**
	 * A name that begins with "{" is evaluated as a script with this control as context and is
	 * replaced by the string result. Because the name is overwritten, a later call evaluates again
	 * only if that result also starts with "{".
	 */
	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
		if (getName() != null) {
			if (getName().startsWith("{")) {
				AWIScriptEngine engine = cr.getScriptEngine();
				engine.setControl(this);
				engine.eval(getName());
				String s = engine.getStringResult();
				setName(s);
			}
		}
	}

	@Override
	public String getStringValue() {
		return null;
	}

	@Override
	public void setStringValue(String value) {
		// nothing to do
	}

	@Override
	public Object getNativeValue() {
		return null;
	}

	@Override
	public void setNativeValue(Object value) {
	}

	@Override
	public IControlData getControlData() {
		return cd;
	}

	@Override
	public int getRow() {
		return nRow;
	}

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return cr;
	}

	/**
	 * Returns null when the parent widget is not an IControl.
	 */
	@Override
	public IControl getAWWParent() {
		IControl ctrl = null;
		if (getParent() instanceof IControl) {
			ctrl = (IControl)getParent();
		}
		return ctrl;
	}

	/**
	 * Lists only the child components that are IControl, in container order. The list is new on
	 * each call and is empty, never null, when there are none.
	 */
	@Override
	public ArrayList<IControl> getAWWChildren() {
		ArrayList<IControl> al = new ArrayList<IControl>();
		for (Component c : getComponents()) {
			if (c instanceof IControl) {
				al.add((IControl)c);
			}
		}
		return al;
	}

	@Override
	public IXMLNode getAWWConfig() {
		return n;
	}

}
