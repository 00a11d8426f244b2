/*
 * Renders its child components inside one centered, wrapping row div, and gives each child a
 * 10-unit margin on every side. initControl must run first: it stores the factory and registry,
 * takes the XML node from the style set, applies style attributes, builds one child per XML child
 * node through the factory and then registers the container. Children live in this class's own
 * list, so adding, removing, listing and rendering all go through that list rather than the
 * superclass's storage. bind and setValues pass straight through to each child that is an
 * IControlNWW, while most other control setters do nothing.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import norian.web.widgets.Component;
import norian.web.widgets.Container;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class BasicGridContainer extends Container implements IControlNWW {

	private OCSS_StyleSet	styleSet;
	private IXMLNode		rootXmlNode;
	private AControlFactory	controlFactory;
	private IControlRegistry controlRegistry;
	/**
	 * Keeps children in insertion order and keeps duplicates; remove drops only the first matching
	 * entry.
	 */
	private List<Component>	childComponents;

	public BasicGridContainer() {
		super();
		childComponents = new ArrayList<Component>();
	}

	@Override
	public void add(Component c) {
		childComponents.add(c);
	}

	/**
	 * The constraint is dropped, so placement comes only from the order of insertion.
	 */
	public void add(Component c, Object constraints) {
		add(c);
	}

	public void remove(Component c) {
		childComponents.remove(c);
	}

	@Override
	public void removeAll() {
		childComponents.clear();
	}

	public int getComponentCount() {
		return childComponents.size();
	}

	@Override
	public Component[] getComponents() {
		// A new array is built on each call, so a caller iterating it is unaffected by later add
		// or remove calls.
		return childComponents.toArray(new Component[childComponents.size()]);
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException {
		os.write("<div class=\"row-wrap-centered-container\"" + getStyleAttributeSetter() + " >");
		// Margins are reset to 10 on every render, so any margin set on a child elsewhere is
		// overwritten here.
		for( Component tile : getComponents()) {
			tile.setMarginBottom(10);
			tile.setMarginLeft(10);
			tile.setMarginRight(10);
			tile.setMarginTop(10);
			tile.write(pc, os);
		}
		os.write("</div>");
	}

	@Override
	public void post(PageContext pc) {
	}

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		styleSet = set;
		// These fields must be set before applyAttributes below, which is handed controlFactory
		// and controlRegistry from them; the XML node comes from the style set.
		setDataMembers(cf, cr, set.getComponent());

		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), controlFactory, controlRegistry, this, set);

		// Each child XML node becomes a control through the factory; nodes the factory maps to no
		// control add nothing.
		if (rootXmlNode.getChildren() != null) {
			for (IXMLNode nChild : rootXmlNode.getChildren()) {
				Component cmp = cf.createContentControl(cr, nChild);
				if (cmp != null)
					add(cmp);
			}
		}
		
		// Registration comes last, after all children have been built and added.
		controlRegistry.addComponent(this);
	}

	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
	}

	@Override
	public String getStringValue() {
		return null;
	}

	@Override
	public void setStringValue(String value) {
	}

	@Override
	public Object getNativeValue() {
		return this;
	}

	@Override
	public void setNativeValue(Object value) {
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {

		for (Component cmp : getComponents()) {
			if (cmp instanceof IControlNWW) {
				IControlNWW cs = ((IControlNWW) cmp);
				cs.bind(cd, nRow);
			}
		}

	}

	@Override
	public void getValues() throws Exception {
		//no common functionality
	}

	@Override
	public void setValues() throws Exception {
		for (Component cmp : getComponents()) {
			if (cmp instanceof IControlNWW) {
				IControlNWW cs = ((IControlNWW) cmp);
				// Children get a null page and a null page context, with only the registry's user
				// context.
				cs.setValues(null, null, controlRegistry.getUserContext());
			}
		}
		
	}

	@Override
	public IControlData getControlData() {
		return null;
	}

	@Override
	public int getRow() {
		return -1;
	}

	@Override
	public IControlRegistry getControlRegistry() {
		return controlRegistry;
	}

	@Override
	public IControl getAWWParent() {
		// Stays null when the parent is absent or is not an IControl.
		IControl ctrl = null;
		
		if (getParent() instanceof IControl) {
			ctrl = (IControl) getParent();
		}
		
		return ctrl;
	}

	@Override
	public IXMLNode getAWWConfig() {
		return rootXmlNode;
	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		ArrayList<IControl> al = new ArrayList<IControl>();
		for (Component c : getComponents()) {
			if (c instanceof IControl) {
				al.add((IControl) c);
			}
		}
		return al;
	}

	@Override
	public void setHorizontalAlignment(String alignment) {
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public void setDataAttribute(String attribute) {
	}

	@Override
	public void setDataFormat(String format) {
	}

	@Override
	public void setCaption(String caption) {
	}

	@Override
	public void setCaptionColor(String color) {
	}

	private void setDataMembers(AControlFactory cf, IControlRegistry cr, IXMLNode n) {
		controlFactory = cf;
		controlRegistry = cr;
		rootXmlNode = n;
	}
}
