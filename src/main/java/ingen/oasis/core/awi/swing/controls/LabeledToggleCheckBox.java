/*
 * Adapts a labeled toggle check box to the styled, data-bound control interface. initControl picks
 * the image to show from the inherited active and checked flags, adds it at the center, applies
 * style attributes and registers the control. Data transfer follows the bind, setValues and
 * getValues pattern, using the value named by the data attribute at the bound row.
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

import java.util.ArrayList;

import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

public class LabeledToggleCheckBox extends norian.swing.LabeledToggleCheckBox implements IControlSwing {
	IXMLNode n;
	IControlData cd;
 	IControlRegistry cr;
 	String strData;
 	int nDataRow;

	public LabeledToggleCheckBox() {
		super();
	}
	public void initControl(AControlFactory factory, IControlRegistry cr, OCSS_StyleSet styleSet) {
		this.cr = cr;
		n = styleSet.getComponent();
		// Four images cover the two flags; for example, an inactive box whose value is true shows
		// inactiveCheckedImage. The choice reflects the flags as they stand before the style
		// attributes are applied.
		if (bActive) {
			if (bValue) {
				current = activeCheckedImage;
			} else {
				current = activeUncheckedImage;
			}
		} else {
			if (bValue) {
				current = inactiveCheckedImage;
			} else {
				current = inactiveUncheckedImage;
			}
		}
	
		// "Center" is the BorderLayout center constraint.
		add(current, "Center");
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(),factory, this, styleSet);
		cr.addComponent(this);
	}	
	@Override
	public void setHorizontalAlignment(String strValue) {
	}
	@Override
	public void setDataAttribute(String attribute) {
		this.strData = attribute;
	}
	@Override
	public void setDataFormat(String format) {
	}
	@Override
	public void setCaptionColor(String colorValue) {
		  Color c = new Color(colorValue);
		  java.awt.Color color = c.getAWTColor();
		  if (color != null) {
			super.setCaptionColor(color);
		  }
	}
	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		 this.cd = cd;
		 this.nDataRow = nRow;
	}
	@Override
	public void getValues() throws Exception {
		// No transfer happens until bind has supplied a source and a non-blank data attribute is
		// set.
		if(cd != null && !NString.isBlank(strData)) {
			cd.setValue(strData, nDataRow, getNativeValue());
		}		
	}
	@Override
	public void setValues() throws Exception {
		if(cd != null && !NString.isBlank(strData)) {
			setNativeValue(cd.getValue(strData, nDataRow));
		}		
	}
	@Override
	public void setValues(IFrame frm, UserContext context) throws Exception {
		setValues();		
	}
	public IControlData getControlData() {
		return cd;
	}
	public int getRow() {
		return nDataRow;
	}
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return cr;
	}
	@Override
	public IControl getAWWParent() {
		IControl ctrl=null;
		// Checks the direct parent, then the grandparent, and returns null when neither is a
		// control.
		if(this.getParent() instanceof IControl)
			ctrl= (IControl)this.getParent();
		else if(this.getParent().getParent() instanceof IControl)
			ctrl= (IControl)this.getParent().getParent();
		return ctrl;	
	}
	@Override
	public ArrayList<IControl> getAWWChildren() {
		// Callers get null, not an empty list.
		return null;
	}
	public IXMLNode getAWWConfig() {
		return n;
	}
	
}
