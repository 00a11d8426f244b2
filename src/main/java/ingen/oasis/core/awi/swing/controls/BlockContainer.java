/*
 * Lays out child controls built from an XML node, placing them in an inner panel that uses
 * BlockLayout and sits inside a left-aligned FlowLayout panel. initControl keeps the registry and
 * node, applies the style set through OCSS_Application, asks the factory to build one component
 * per XML child, and then registers the container. bind only stores the data object and row for
 * the getters, and setValues(frm, context) hands off to InlineScript.adjust. getAWWChildren reads
 * from the inner panel, so child controls must be added there for it to see them.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.swing.layout.BlockLayout;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

public class BlockContainer extends JPanel implements IControlSwing {

	IControlRegistry	cr;
	IXMLNode		 	n;
	IControlData		cd;
	int					nRow;

	/**
	 * All child controls go into this panel, not into the outer panel, and getAWWChildren scans
	 * only this one.
	 */
	JPanel	pnlContent;

	public BlockContainer() {
		// A FlowLayout with zero gaps keeps the inner panel at its preferred size against the left
		// edge instead of stretching it.
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlContent = new JPanel();
		pnlContent.setLayout(new BlockLayout());
		add(pnlContent);
		// Both panels are made transparent so that whatever is behind the container shows through.
		setOpaque(false);
		pnlContent.setOpaque(false);
	}

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		this.n = set.getComponent();

		// Attributes are applied before any child exists, so they reach only this container.
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
		// A node with no children leaves the inner panel empty.
		if (n.getChildren() != null) {
			for (IXMLNode nChild : n.getChildren()) {
				Component cmp = cf.createContentControl(cr, nChild);
				if (cmp != null) {
					// Children are added in XML order, and any node the factory returns null for
					// is skipped.
					pnlContent.add(cmp);
				}
			}
		}

		// The container registers itself only after its content is built.
		cr.addComponent(this);
	}

	@Override
	public void setHorizontalAlignment(String strValue) {
	}

	@Override
	public void setCaption(String caption) {
	}

	@Override
	public void setDataAttribute(String dataAttribute) {
	}

	@Override
	public void setDataFormat(String dataFormat) {
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public void setCaptionColor(String colorValue) {
		norian.web.widgets.Color color = new Color(colorValue);
		color.getAWTColor();
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		// Only stored here; getValues and setValues() ignore them, and getControlData and getRow
		// return them.
		this.cd = cd;
		this.nRow = nRow;
	}

	@Override
	public void getValues() throws Exception {
	}

	@Override
	public void setValues() throws Exception {
	}

	@Override
	public void setValues(IFrame frm, UserContext context) throws Exception {
		InlineScript.adjust(this, frm, context);
	}

	@Override
	public String getStringValue() {
		return null;
	}

	@Override
	public Object getNativeValue() {
		return null;
	}

	@Override
	public void setNativeValue(Object value) {
	}

	@Override
	public void setStringValue(String value) {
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
		// Falls back to the grandparent for a control nested in a plain panel. A child inside this
		// class's pnlContent has that panel as its parent and the BlockContainer as its
		// grandparent. It returns null if neither one is an IControl.
		if (getParent() instanceof IControl) ctrl = (IControl)getParent();
		else if (getParent().getParent() instanceof IControl) ctrl = (IControl)getParent().getParent();
		return ctrl;
	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		ArrayList<IControl> al = new ArrayList<IControl>();
		// Non-IControl components are skipped, so the list can be shorter than the panel's
		// component count.
		for(Component c : pnlContent.getComponents()) {
			if(c instanceof IControl) al.add((IControl)c);
		}
		return al;
	}

	@Override
	public IXMLNode getAWWConfig() {
		return n;
	}

}
