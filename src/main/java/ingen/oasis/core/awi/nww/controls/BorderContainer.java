/*
 * Wraps a border-layout container as a configurable control. initControl first passes every child
 * node of the configuration to the factory and appends whatever it builds. It then looks for child
 * nodes named North, South, East, West or Center and places the control built from each one's
 * single child into that region. After that it applies the style set's attributes and registers
 * with the registry. A name starting with "{" is replaced by its script result in setValues.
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

public class BorderContainer extends norian.web.widgets.BorderContainer implements IControlNWW {
	IControlRegistry cr;
	IXMLNode n;
	IControlData cd;
	int nRow;

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		n = set.getComponent();
		
		// This pass does not look at node names, so region nodes are also handed to the factory
		// here, and any non-null results are added without a region.
		if (n.getChildren() != null) {
			for(IXMLNode nChild : n.getChildren()) {
				Component cmp = cf.createContentControl(cr, nChild);
				if (cmp != null) {
					add(cmp);
				}
			}	
		}

		// place the single child of each region node into that region
		if (n.getChildren() != null) {
			for(IXMLNode nChild : n.getChildren()) {

				// A node is used as a region only if it has a name and exactly one child. For
				// example, a North node with two children, or with none, places nothing.
				if (nChild.getNodeName() == null) {
					continue;
				}
				if (nChild.getChildren() == null) {
					continue;
				}
				if (nChild.getChildren().size() != 1) {
					continue;
				}

				// Names are matched exactly and case-sensitively, and any other node name falls
				// through the switch without effect.
				switch (nChild.getNodeName()) {
					// North ================================================
					case "North": {
						Component cmp = cf.createContentControl(cr, nChild.getChildren().get(0));
						if (cmp != null) {
							add(cmp, "North");
						}
						break;
					}
					// South ================================================
					case "South": {
						Component cmp = cf.createContentControl(cr, nChild.getChildren().get(0));
						if (cmp != null) {
							add(cmp, "South");
						}
						break;
					}
					// East ================================================
					case "East": {
						Component cmp = cf.createContentControl(cr, nChild.getChildren().get(0));
						if (cmp != null) {
							add(cmp, "East");
						}
						break;
					}
					// West ================================================
					case "West": {
						Component cmp = cf.createContentControl(cr, nChild.getChildren().get(0));
						if (cmp != null) {
							add(cmp, "West");
						}
						break;
					}
					// Center ================================================
					case "Center": {
						Component cmp = cf.createContentControl(cr, nChild.getChildren().get(0));
						if (cmp != null) {
							add(cmp, "Center");
						}
						break;
					}
				}
			}
		}

		// default application of attributes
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
	 * The script result replaces the name, so later calls run the engine again only if that result
	 * also begins with "{".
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

	@Override
	public IControl getAWWParent() {
		IControl ctrl = null;
		if (getParent() instanceof IControl) {
			ctrl = (IControl)getParent();
		}
		return ctrl;
	}

	/**
	 * Returns only the IControl children, and the list is empty rather than null when there are
	 * none.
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
