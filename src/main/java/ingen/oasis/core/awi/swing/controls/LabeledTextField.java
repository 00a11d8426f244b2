/*
 * Wraps a labeled single-line text field as a bindable, styled control whose placeholder, focus
 * and Enter-key behavior come from attributes of its style component node. initControl stores that
 * node, then applies column width, placeholder and style attributes, and attaches focus and key
 * listeners before registering the control. The listener helpers read rootNode, so it has to be
 * set first. bind fixes the data source and row used by setValues and getValues, and setValues
 * also requests focus when the node asks for it. originalValue holds the last value set or read as
 * a string, and didChange compares the current trimmed text against it.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.events.FocusLostUpdate;
import ingen.oasis.core.awi.swing.controls.events.ISelectAllTextOnFocus;
import ingen.oasis.core.awi.swing.controls.events.TextSelection;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JTextField;

import norian.swing.listener.InputFocus;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class LabeledTextField extends norian.swing.LabeledTextField implements IControlSwing, ISelectAllTextOnFocus {
	IXMLNode rootNode;
	IControlData cd;
	IControlRegistry cr;
	String strData;
	int nDataRow;
	/**
	 * Baseline for didChange. It starts empty and is replaced by setStringValue and by every
	 * getStringValue call, and no assignment stores null.
	 */
	private String originalValue = "";
	
	public LabeledTextField () {
		super();
	}
	
	@Override
	public void initControl(AControlFactory factory, IControlRegistry cr, OCSS_StyleSet styleSet) {
		// Light grey input background, set before the style attributes are applied.
		this.getTextField().setBackground(new Color(244, 244, 244));
		this.cr = cr;
		rootNode = styleSet.getComponent();
		int nColumns=norian.math.Integer.parse(styleSet.getStyleValue(XmlAttribute.TEXTFIELD_COLUMN_WIDTH.getValue()));
		if(nColumns > 0) {
			this.setFieldColumns(nColumns);
		}  
		// The placeholder comes from a raw attribute of the node, not from the style values.
		setPlaceHolder(rootNode);
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), factory, this, styleSet);
		
		// These run after rootNode is set because both helpers read their attributes from it.
		setUpFocusListeners();
		setUpButtonListeners(); 
		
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
		  norian.web.widgets.Color c = new norian.web.widgets.Color(colorValue);
		  java.awt.Color color = c.getAWTColor();
		  if (color != null) {
			super.setCaptionColor(color);
		  }
	}
		
	public void setPlaceHolder(IXMLNode node) {
		// A missing or blank placeholder attribute leaves the field's placeholder unchanged.
		if (!NString.isBlank(node.getAttributeValue("placeholder"))) {
			super.setPlaceholder(node.getAttributeValue("placeholder"));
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
		// Runs even when nothing is bound, so a field configured for focus asks for it on every
		// load.
		textFieldRequestFocus();	
	}
	private void textFieldRequestFocus() {
		String requestFocus = rootNode.getAttributeValue(XmlAttribute.REQUEST_FOCUS_ON_COMPONENT.getValue());
		// Only the exact lowercase string "true" triggers the request; "TRUE" or "yes" do not.
		if(requestFocus != null && requestFocus.equals("true")) {
			// Passing true marks this as a temporary focus request in Swing terms.
			super.getTextField().requestFocus(true);
		}
	}
	@Override
	public void setValues(IFrame frm, UserContext context) throws Exception {
		setValues();
	}
	@Override
	public String getStringValue(){
 		// Reading the value also resets the baseline. After setStringValue("a") and typing "b",
 		// didChange is true until getStringValue is called, and false afterwards.
 		String currentValue = getValue().trim(); 
 		originalValue = currentValue;
		return originalValue;
	}
	
	@Override
	public void setStringValue(String value){ 
		// Null is stored as empty so that originalValue stays non-null for didChange.
		if(value == null) value = "";
		originalValue = value;
		setValue(originalValue.trim());
	}
	
	public boolean didChange() {
		// Trailing spaces in the field do not count. With a baseline of "abc" and the text "abc
		// ", the result is false.
		return !originalValue.equals(getValue().trim());
	}
	
	@Override
	public Object getNativeValue() {
		// Unlike getStringValue, this returns the text untrimmed and leaves the baseline alone.
		return getValue();
	}
	
	@Override
	public void setNativeValue(Object value) {
		if(value == null) {
			setValue("");
		} else if(value instanceof String) {
			setValue((String)value);
		} else {
			setValue(value.toString());
		}
	}	
	
	@Override
	public IControlData getControlData() {
		return cd;
	}
	@Override
	public int getRow() {
		return nDataRow;
	}
	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return cr;
	}
	@Override
	public IControl getAWWParent() {
		IControl ctrl=null;
		if(this.getParent() instanceof IControl)
			ctrl= (IControl)this.getParent();
		else if(this.getParent().getParent() instanceof IControl)
			ctrl= (IControl)this.getParent().getParent();
		return ctrl;	
	}
	@Override
	public ArrayList<IControl> getAWWChildren() {
		return null;
	}
	
	@Override
	public IXMLNode getAWWConfig() {
		return rootNode;
	}
	
	@Override
	public void selectAllCharsInField() {
		getTextField().selectAll();
	}
	
	private void setInputFocusListener(JTextField field) {
		
		// The input-focus listener is always added to the field, but the focus-lost update
		// listener is added only when the node gives a non-blank attribute for it.
		field.addFocusListener(new InputFocus(field));
		String onFocusUpdate = rootNode.getAttributeValue(XmlAttribute.ON_FOCUS_LOST_UPDATE.getValue());
		if (!NString.isBlank(onFocusUpdate)) {
			this.getTextField().addFocusListener(new FocusLostUpdate(this, rootNode));
		}
		// Requests the focus when the component is configured to receive it.
		String requestFocus = rootNode.getAttributeValue(XmlAttribute.REQUEST_FOCUS_ON_COMPONENT.getValue());
		// Focus is requested once here, during setup, separately from the request that setValues
		// makes.
		if(!NString.isBlank(requestFocus) && NString.convertStringToBoolean(requestFocus)) {
			field.requestFocus();
			repaint(); 
		}
	}
	
	private void setUpFocusListeners() {
		JTextField field = this.getTextField();
		setInputFocusListener(field);
		setSelectAllTextOnFocusGained(field);
	}
	
	private void setSelectAllTextOnFocusGained(JTextField field) {
		// The listener receives this control, which supplies selectAllCharsInField.
		field.addFocusListener(new TextSelection(this));
	}
	
	public void setEditable(boolean editable) {
		JTextField field = this.getTextField();
		field.setEditable(editable);
		field.setOpaque(!editable); // editable fields are not opaque, non-editable fields are opaque
	}
		
	// on Enter click the component with given xctrl name by @OnEnterButton Attribute
	private void setUpButtonListeners() {
		// Checked once during setup; no key listener is attached when the attribute is blank.
		String enterButton = rootNode.getAttributeValue(XmlAttribute.ON_ENTER_BUTTON.getValue()); 
		
		if(!NString.blank(enterButton)) {
	
			this.getTextField().addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					// The target name is read again on each key press, then looked up by name in
					// the registry and clicked as a Button.
					String button = rootNode.getAttributeValue(XmlAttribute.ON_ENTER_BUTTON.getValue());
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						Button enterButton = (Button) cr.getControl(button);
						enterButton.doClick();
					}
				}
			});
		}
	}
	
}
