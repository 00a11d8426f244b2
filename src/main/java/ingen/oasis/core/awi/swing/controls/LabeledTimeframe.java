/*
 * Adapts a from/to timeframe widget to the styled, data-bound control interface. initControl greys
 * both date fields, stores the registry and style node, applies style attributes and registers the
 * control. bind sets the data source and row. setValues and getValues then move the widget's
 * value, as a single string, to and from the named data attribute. Neither transfers anything
 * until both a source and a non-blank attribute exist.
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
import java.awt.FlowLayout;
import java.util.ArrayList;

import norian.calendar.FromToTimeframe;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class LabeledTimeframe extends FromToTimeframe implements IControlSwing {
	String strModelClass;
	IXMLNode n;
	IControlData cd;
 	IControlRegistry cr;
 	String strData;
 	int nDataRow;
 	
	public LabeledTimeframe() {
		super();
	}
	
	public void initControl(AControlFactory factory, IControlRegistry cr, OCSS_StyleSet styleSet) {
		getFromField().setBackground(new Color(244, 244, 244));
		getToField().setBackground(new Color(244, 244, 244));
		this.cr = cr;
		// Kept only so getAWWConfig can return it.
		n = styleSet.getComponent();
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), factory, this, styleSet);
		cr.addComponent(this);
	}
	
	@Override
	public void setHorizontalAlignment(String strValue) {
		// Replaces the layout with a FlowLayout that has no gaps. Any value other than center or
		// right, including left, gives left alignment.
		switch (strValue) {
		case "center":
			// For example, "right" packs both fields against the right edge with no space between
			// them.
			this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
			break;
		case "right":
			this.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			break;
		case "left":
		default:
			this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			break;
		}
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
		  norian.web.widgets.Color c = new norian.web.widgets.Color(colorValue);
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
	
	@Override
	public String getStringValue(){
		// The string value and the native value are the same, the widget's value as a string.
		return getValue();
	}
	
	@Override
	public void setStringValue(String value){
		setValue(value);
	}
	
	@Override
	public Object getNativeValue() {
		return getValue();
	}
	
	@Override
	public void setNativeValue(Object value) {
		// Null clears the value, and any other object goes through toString.
		if(value == null) {
			setValue("");
		} else if(value instanceof String) {
			setValue((String)value);
		} else {
			setValue(value.toString());
		}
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
		// The two date fields are not reported as child controls; callers get null.
		return null;
	}
	public IXMLNode getAWWConfig() {
		return n;
	}
}
