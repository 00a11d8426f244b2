/*
 * Arranges child controls in the five regions of a BorderLayout, as directed by an XML node. Each
 * child of the node must be named North, South, East, West or Center and must wrap exactly one
 * element, and the factory builds that element into the region. Before the children are built, the
 * style set is applied through OCSS_Application, and the container registers itself afterwards.
 * bind stores the data and row for its getters, setValues(frm, context) hands off to
 * InlineScript.adjust, and the value methods do nothing.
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

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.xml.doc.IXMLNode;

public class BorderContainer extends JPanel implements IControlSwing {

	IControlRegistry	cr;
	IXMLNode		 	n;
	IControlData		cd;
	int					nRow;

	public BorderContainer() {
		// BorderLayout is what lets the region constants below place the children.
		setLayout(new BorderLayout());
		setOpaque(false);
	}

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		this.n = set.getComponent();

		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
		// If the node has no children, nothing is added and the panel stays empty but is still
		// registered.
		if (n.getChildren() != null) {
			for (IXMLNode nChild : n.getChildren()) {
				// A region node is skipped entirely unless it has a name and exactly one child.
				// For example, a North node wrapping two elements produces nothing, and so does an
				// empty Center.
				if(nChild.getNodeName() == null || nChild.getChildren() == null || nChild.getChildren().size() != 1) continue;
				// String switch matching is case-sensitive, so a node named "north" falls to the
				// default branch and is ignored.
				switch(nChild.getNodeName()) {
				case "North":
					// Only the single wrapped element is built, not the region node itself. If two
					// nodes name the same region, BorderLayout lays out only the last one added.
					Component cmp = cf.createContentControl(cr, nChild.getChildren().get(0));
					if (cmp != null) add(cmp, BorderLayout.NORTH);
					break;
				case "South":
					cmp = cf.createContentControl(cr, nChild.getChildren().get(0));
					if (cmp != null) add(cmp, BorderLayout.SOUTH);
					break;
				case "East":
					cmp = cf.createContentControl(cr, nChild.getChildren().get(0));
					if (cmp != null) add(cmp, BorderLayout.EAST);
					break;
				case "West":
					cmp = cf.createContentControl(cr, nChild.getChildren().get(0));
					if (cmp != null) add(cmp, BorderLayout.WEST);
					break;
				case "Center":
					cmp = cf.createContentControl(cr, nChild.getChildren().get(0));
					if (cmp != null) add(cmp, BorderLayout.CENTER);
					break;
				default:
					// Inside the loop, continue simply moves on to the next child, just as break
					// would here.
					continue;
				}
			}
		}

		// Registration comes after all the regions are filled.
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
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		// The values are only stored and are returned by getControlData and getRow.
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
		// This is the only value-related method here that does anything.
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
		// Checks the direct parent and then the grandparent, and returns null when neither is an
		// IControl.
		if (getParent() instanceof IControl) ctrl = (IControl)getParent();
		else if (getParent().getParent() instanceof IControl) ctrl = (IControl)getParent().getParent();
		return ctrl;
	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		ArrayList<IControl> al = new ArrayList<IControl>();
		// Walks the container's own components, which are the region children.
		for(Component c : getComponents()) {
			if(c instanceof IControl) al.add((IControl)c);
		}
		return al;
	}

	@Override
	public IXMLNode getAWWConfig() {
		return n;
	}

}
