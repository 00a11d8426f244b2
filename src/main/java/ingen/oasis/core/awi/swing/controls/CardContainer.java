/*
 * Shows child controls side by side in a horizontal box with a thin rounded black border.
 * initControl builds one component per child of the XML node, applies the container's own style
 * set to each JComponent child as well as to itself, adds the children in order and registers the
 * container. The interface setValues methods do nothing. A separate three-argument setValues walks
 * a component tree depth first and calls setValues(frm, context) on every IControlSwing it finds
 * other than this container.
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

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import norian.xml.doc.IXMLNode;

public class CardContainer extends JPanel implements IControlSwing {

	IControlRegistry	cr;
	IXMLNode		 	n;
	IControlData		cd;
	int					nRow;

	public CardContainer() {
		// Children run left to right in XML order.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// The border is black, one pixel thick, with rounded corners.
		setBorder(new LineBorder(new Color(0,0,0), 1,true));
	}

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		this.n = set.getComponent();

		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
		if (n.getChildren() != null) {
			for (IXMLNode nChild : n.getChildren()) {
				Component cmp = cf.createContentControl(cr, nChild);
				if (cmp != null) {
					if(cmp instanceof JComponent) {
						JComponent jcmp = (JComponent)cmp;
						// The container's style set is applied to each child after the factory has
						// built it, so the child also receives these attributes.
						OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, jcmp, set);
					}
					add(cmp);
				}
			}
		}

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
	}

	public void setValues(Component cmp, IFrame iframe, UserContext context) throws Exception {
		// The container itself is skipped, and only its descendants get setValues.
		if (cmp != this && cmp instanceof IControlSwing) {
			IControlSwing	swing = (IControlSwing)cmp;
			swing.setValues(iframe, context);
		}
		// The walk continues into every Container, whether or not it is a control. For example, a
		// nested BlockContainer gets its own setValues call and then its inner panel and that
		// panel's children are visited too.
		if (cmp instanceof Container) {
			Container cntr = (Container)cmp;
			for (Component cmpChild : cntr.getComponents()) {
				setValues(cmpChild, iframe, context);
			}
		}
	}

	@Override
	public String getName() {
		// Always returns null, with no fallback to text as in Button.
		return null;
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
		// Only direct components that are IControl are listed.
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
