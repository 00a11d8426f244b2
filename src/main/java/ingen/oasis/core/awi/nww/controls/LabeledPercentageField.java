/*
 * Adapts a labeled percentage widget to the control framework. initControl reads an optional
 * "scale" attribute from the config node, applies style attributes and registers the control. bind
 * records the data source and row. setValues then shows the model value rounded to scale decimals
 * with a "%" appended, and getValues strips the "%" and writes the remaining text back. Both
 * transfers do nothing until bind has supplied a data source and a data attribute has been set.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class LabeledPercentageField extends norian.web.widgets.LabeledPercentageField implements IControlNWW {

	String strModelClass;
	IXMLNode n;
	IControlData cd;
	IControlRegistry cr;
	String strData;
	/**
	 * Decimal places shown. initControl sets it to 2 unless the config node has a "scale"
	 * attribute.
	 */
	int scale;
	int nDataRow;

	public LabeledPercentageField()	{
	}

	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		this.n = set.getComponent();
		this.scale=2;
		// A non-numeric scale attribute makes Integer.parseInt throw NumberFormatException out of
		// initControl.
		if (this.n.getAttributeValue("scale")!=null)
			this.scale = Integer.parseInt(this.n.getAttributeValue("scale"));
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
		cr.addComponent(this);
	}

	public void setHorizontalAlignment(String strAlign) {
	}

	public void setEditable(boolean editable) {
	}

	public void setDataAttribute(String dataAttribute) {
		this.strData = dataAttribute;
	}

	public void setDataFormat(String dataFormat) {
	}

	public void setCaptionColor(String colorName) {
		Color color = new Color(colorName);
		this.setCaptionColor(color);
	}


	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nDataRow = nRow;
		// Only non-negative rows get a suffix, so row 3 yields input names ending in "3" and each
		// repeated row posts under its own name.
		if (nRow>=0)
			this.setInputNameSuffix(nRow+"");
	}

	public void getValues() throws Exception {
		// The value is written to the same attribute and row that setValues read from.
		if (this.cd != null && !NString.isBlank(strData))
			cd.setValue(strData, nDataRow, getNativeValue());
	}

	public void setValues() throws Exception {
		if (this.cd != null && !NString.isBlank(strData)) {
			String strValue = null;
			Object o = cd.getValue(strData, nDataRow);
			// Only String and numeric values are reformatted; any other type leaves strValue null,
			// which setNativeValue turns into an empty field.
			if (o instanceof String || o instanceof Number) {
				strValue = o.toString();
				if (!NString.isBlank(strValue)) {
					// Example: model value 12.345 with scale 2 rounds HALF_UP to 12.35 and
					// displays as "12.35%". Text that is not a plain number makes the BigDecimal
					// constructor throw NumberFormatException.
					BigDecimal bd = new BigDecimal(strValue.trim());
					// display the value with the configured number of decimals
					bd = bd.setScale(this.scale, RoundingMode.HALF_UP);
					strValue = bd.toString()+"%";
				}
			}
			setNativeValue(strValue);
			// If no name was configured, the input is named after the data attribute.
			if (NString.blank(getName()))
				setName(strData);
		}
	}

	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
		setValues();
	}


	public String getStringValue() {
		return this.stringValue();
	}

	public void setStringValue(String value) {
		setValue(value);
	}

	/**
	 * Removes every "%", so "12.35%" comes back as the String "12.35" rather than a number. A null
	 * text stays null.
	 */
	public Object getNativeValue() {
		String text = this.stringValue();
		if (text != null)
			text = text.replace("%","");
		return text;
	}

	/**
	 * A null value clears the field instead of leaving the old text.
	 */
	public void setNativeValue(Object value) {
		if (value instanceof String)
			setValue((String) value);
		else if (value!=null)
			setValue(value.toString());
        else
            setValue("");
	}

	public IControlData getControlData() {
		return this.cd;
	}

	public int getRow() {
		return this.nDataRow;
	}

	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return cr;
	}

	/**
	 * Returns the container only when it is itself a framework control, otherwise null.
	 */
	public IControl getAWWParent() {
		IControl ctrl = null;
		if (this.getParent() instanceof IControl) {
			ctrl = (IControl) this.getParent();
		}
		return ctrl;
	}

	/**
	 * Callers get null, not an empty list, because this control has no children.
	 */
	public ArrayList<IControl> getAWWChildren() {
		return null;
	}

	public IXMLNode getAWWConfig() {
		return this.n;
	}

}
