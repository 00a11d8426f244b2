/*
 * Builds a tabbed control from its XML node. Each "Tab" child that has exactly one child node gets
 * a content control from the factory, added under the tab's "caption" attribute. The name and the
 * inheritHeight flag are taken from the style set first, and styles are applied and the control
 * registered after the tabs exist. setValues supplies a default size, and the child list reflects
 * the tab contents held by TabsControl.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class Tabs extends TabsControl implements IControlNWW {
	IControlRegistry cr;
	IXMLNode n;
	IControlData cd;
	int nRow;
	
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		n = set.getComponent();
		String name = set.getStyleValue(XmlAttribute.NAME.getValue());
		// Makes the rendered container use "height: inherit" in TabsControl.write.
		boolean bInherit = set.getStyleValueAsBoolean("inheritHeight");
		setInheritHeight(bInherit);
		// The name is set only when non-blank, so a blank style value keeps the existing name.
		if (!NString.isBlank(name)) {
			setName(name);
		}
		if (n.getChildren() != null) {
			for (IXMLNode nChild : n.getChildren()) {
				if (NString.equals(nChild.getNodeName(), "Tab")) {
					// A Tab with no children or with several is skipped, as is one for which the
					// factory returns null.
					if (nChild.getChildren() != null && nChild.getChildren().size() == 1) {
						Component cmp = cf.createContentControl(cr, nChild.getChildren().get(0));
						if (cmp != null) {
							addTab(cmp, nChild.getAttributeValue("caption"));
						}
					}
				}
			}
		}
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
	}

	@Override
	public void setDataFormat(String format) {
	}

	@Override
	public void setCaption(String caption) {
		super.setContainerCaption(caption);
	}

	@Override
	public void setCaptionColor(String color) {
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
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
		// Defaults to 500 only when neither a positive numeric height nor a height attribute is
		// present; width is handled the same way below.
		if (this.getHeight() <= 0 && NString.isBlank(this.getHeightAttribute())) {
			this.setHeight(500);
		}
		
		if (this.getWidth() <= 0 && NString.isBlank(this.getWidthAttribute())) {
			this.setWidth(500);
		}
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
		if (this.getParent() instanceof IControl) {
			ctrl = (IControl)this.getParent();
		}
		return ctrl;
	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		ArrayList<IControl> al = new ArrayList<IControl>();
		// getComponents returns the tab contents, so the children are those contents that are
		// IControl instances.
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
