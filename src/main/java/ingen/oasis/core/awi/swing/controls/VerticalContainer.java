/*
 * Provides a panel that stacks the controls built from its XML node's children vertically and
 * holds no data value. The constructor makes it transparent and installs the vertical layout.
 * initControl creates each child through the factory, skipping null results, then applies the
 * style and registers the panel. setValues(frm, context) only runs the inline-script adjustment,
 * and the fields are protected so subclasses can reuse the registry, data and row.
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
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import norian.swing.layout.VerticalLayout;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class VerticalContainer extends JPanel implements IControlSwing {
	protected IControlRegistry cr;
	protected IControlData cd;
	protected IXMLNode rootNode;
	protected int nRow;

	public VerticalContainer() {
		super();
		this.setOpaque(false);
		// setHorizontalAlignment casts the layout back to VerticalLayout, so it depends on this
		// layout staying installed.
		this.setLayout(new VerticalLayout());
	}

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		rootNode = set.getComponent();

		if (rootNode.getChildren() != null) {
			for (IXMLNode nChild : rootNode.getChildren()) {
				Component cmp = cf.createContentControl(cr, nChild);

				if (cmp != null)
					add(cmp);
			}
		}

		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
		cr.addComponent(this);
	}

	@Override
	public void setHorizontalAlignment(String strAlign) {
		// Only "center" changes the layout; any other value, including null, leaves the current
		// centering as it is.
		if (strAlign != null && strAlign.equals("center")) {
			VerticalLayout layout = (VerticalLayout) this.getLayout();
			layout.setIsCentered(true);
		}
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public void setDataAttribute(String dataAttribute) {
	}

	@Override
	public void setDataFormat(String dataFormat) {
	}

	@Override
	public void setCaption(String strCaption) {
		// A blank caption adds no titled border, so the panel stays borderless.
		if (!NString.blank(strCaption)) {
			this.setBorder(BorderFactory.createTitledBorder(strCaption));
		}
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
		// Checks the direct parent first and then the grandparent, and returns null when neither
		// is an IControl.
		if (this.getParent() instanceof IControl) {
			ctrl = (IControl) this.getParent();
		} else if (this.getParent().getParent() instanceof IControl) {
			ctrl = (IControl) this.getParent().getParent();
		}
		return ctrl;
	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		ArrayList<IControl> al = new ArrayList<IControl>();
		// Only direct components that implement IControl are returned; other Swing components are
		// left out.
		for (Component c : this.getComponents()) {
			if (c instanceof IControl) {
				al.add((IControl) c);
			}
		}

		return al;
	}

	@Override
	public IXMLNode getAWWConfig() {
		return rootNode;
	}
}
