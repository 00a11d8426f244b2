/*
 * Builds a block container tagged with the CSS class nhcb, fills it with child controls from the
 * configuration node, and pushes page values down its whole component tree. initControl applies
 * the style set to the container, then to each child as it is built, and then to the container
 * again before registering. setValues with a page starts a depth-first walk from this container.
 */
package ingen.oasis.core.awi.nww.controls;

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
import norian.web.widgets.Container;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class CardContainer extends norian.web.widgets.BlockContainer implements IControlNWW {
	IControlRegistry cr;
	IXMLNode n;
	IControlData cd;
	int nRow;

	public CardContainer() {
		super();
		this.addCSSClass("nhcb");
	}

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		n = set.getComponent();

		//default application of attributes
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);

		// Each non-null child gets the container's own style set applied before it is added.
		if (n.getChildren() != null) {
			for(IXMLNode nChild : n.getChildren()) {
				Component cmp = cf.createContentControl(cr, nChild);
				if (cmp != null) {
					OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, cmp, set);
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

	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
		setValues(this, pg, pc, context);
	}

	/**
	 * Calls setValues on every IControlNWW it reaches except the starting container itself, then
	 * descends into the components of any Container. This way controls nested in plain containers
	 * are reached too: for a card holding a block that holds a button, the block and then the
	 * button each receive the page values.
	 */
	public void setValues(Component cmp, Page pg, PageContext pc, UserContext context) throws Exception {
		if (cmp != this) {
			if (cmp instanceof IControlNWW) {
				IControlNWW nww = (IControlNWW)cmp;
				nww.setValues(pg, pc, context);
			}
		}
		if (cmp instanceof Container) {
			Container cntr = (Container)cmp;
			for(Component cmpChild : cntr.getComponents()) {
				setValues(cmpChild, pg, pc, context);
			}
		}
	}

	/**
	 * Always null, so this container offers no name for a script result to replace.
	 */
	@Override
	public String getName() {
		return null;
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
	 * Returns only the IControl children, as a new list on each call.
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
