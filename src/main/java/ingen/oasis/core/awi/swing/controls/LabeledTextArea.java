/*
 * Adapts a labeled text area to the styled, data-bound control interface. initControl stores the
 * registry and the style component node, applies a column width when the style gives one, then
 * applies style attributes and registers the control. bind records a data source and row, and
 * setValues and getValues copy the value named by the data attribute between that source and the
 * inner text field. Neither does anything until both a source and a non-blank attribute are set.
 * The constructor makes the area read-only, and each setValues that loads a value switches editing
 * on.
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
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import norian.swing.listener.InputFocus;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

public class LabeledTextArea extends norian.swing.LabeledTextArea implements IControlSwing {
	/**
	 * Style component node taken from the style set in initControl and returned by getAWWConfig;
	 * null until initControl runs.
	 */
	IXMLNode rootNode;
	IControlData cd; 
	IControlRegistry cr;
 	/**
 	 * Name of the value in the bound control data; while it is null or blank, getValues and
 	 * setValues do nothing.
 	 */
 	String strData;
 	/**
 	 * Row passed to bind and used for every read and write against the control data.
 	 */
 	int nDataRow;
 	
	public LabeledTextArea() {
		super();
		this.setEditable(false);
	}
	
	public void initControl(AControlFactory factory, IControlRegistry cr, OCSS_StyleSet styleSet) {
		this.cr = cr;
		rootNode = styleSet.getComponent();
		int nColumns=norian.math.Integer.parse(styleSet.getStyleValue(XmlAttribute.TEXTFIELD_COLUMN_WIDTH.getValue()));
		// Only a positive parsed width changes the column count; zero or a negative result keeps
		// the default.
		if(nColumns > 0) {
			this.setFieldColumns(nColumns);
		}  
		// Runs before the style attributes are applied, so the listener is added only if the text
		// field is editable at this moment.
		setInputFocusListener();
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), factory, this, styleSet);
		cr.addComponent(this);
	}
	
	@Override
	public void setHorizontalAlignment(String strValue) {
	}

	@Override
	public void setEditable(boolean editable) {
		super.setEditable(editable);
	}
	
	public void setCaption(String caption) {
		super.setCaption(caption);
	}
	@Override
	public void setDataAttribute(String attribute) {
		this.strData = attribute;
	}
	@Override
	public void setDataFormat(String format) {
	}
	@Override
	public void setFont(Font font) {
		super.setFont(font);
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
	public void setPreferredSize(Dimension size) {
		  super.setPreferredSize(size);
	}
	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		 this.cd = cd;
		 this.nDataRow = nRow;
	}
	@Override
	public void getValues() throws Exception {
		// Writes the text untrimmed into the bound row.
		if(cd != null && !NString.isBlank(strData)) {
			cd.setValue(strData, nDataRow, getNativeValue());
		}
	}
	@Override
	public void setValues() throws Exception {
		if(cd != null && !NString.isBlank(strData)) {
			setNativeValue(cd.getValue(strData, nDataRow));
			setEditable(true);//TODO: This solution is needed due to suppressing editable after initControl
		}		
	}
	
	@Override
	public void setBackground(java.awt.Color color) {
		// Colors the inner text field as well as the labeled wrapper, so the change shows inside
		// the edit area and not only around it.
		if(this.getTextField() != null) this.getTextField().setBackground(color);
		super.setBackground(color);
	}

	public void setValues(IFrame frm, UserContext context) throws Exception {
		setValues();		
	}
	
	@Override
	public String getStringValue(){
		return getTextField().getText();
	}
	
	@Override
	public void setStringValue(String value){
		getTextField().setText(value);
		// Moves the caret to the start so a long text is shown from its beginning rather than
		// where setText left the caret.
		getTextField().setCaretPosition(0);
	}
	
	@Override
	public Object getNativeValue() {
		return getTextField().getText();
	}
	
	@Override
	public void setNativeValue(Object value) {
		// Null becomes an empty area, and any non-String value is shown through its toString; for
		// example, the Integer 42 appears as "42".
		if(value == null) {
			getTextField().setText("");
		} else if(value instanceof String) {
			getTextField().setText((String)value);
		} else {
			getTextField().setText(value.toString());
		}
		getTextField().setCaretPosition(0);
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
		// Looks first at the direct Swing parent and then at the grandparent, and returns the
		// first one that is a control, or null when neither is.
		IControl ctrl=null;
		if(this.getParent() instanceof IControl)
			ctrl= (IControl)this.getParent();
		else if(this.getParent().getParent() instanceof IControl)
			ctrl= (IControl)this.getParent().getParent();
		return ctrl;		
	}
	@Override
	public ArrayList<IControl> getAWWChildren() {
		// Callers get null here, not an empty list.
		return null;
	}
	public IXMLNode getAWWConfig() {
		return rootNode;
	}
	private void setInputFocusListener() {
		// The focus listener is only registered when the text field is already editable.
		if(this.getTextField().isEditable()) {
			getTextField().addFocusListener(new InputFocus(getTextField()));
		}
		
	}
}
