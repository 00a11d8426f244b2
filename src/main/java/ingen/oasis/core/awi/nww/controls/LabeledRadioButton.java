/*
 * Connects a labeled radio button to the control framework by holding its state as the text "Y" or
 * "N". initControl applies style attributes and registers the control, and bind records the data
 * source and row. setValues loads the model value into the widget. getValues writes back
 * Boolean.TRUE only when the text is exactly "Y", and Boolean.FALSE otherwise. Neither transfer
 * runs until a data source is bound and a data attribute is set.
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

import java.util.ArrayList;

import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

@SuppressWarnings("serial")
public class LabeledRadioButton extends norian.web.widgets.LabeledRadioButton implements IControlNWW {

	String strModelClass;
	IXMLNode n;
	IControlData cd;
	IControlRegistry cr;
	String strData;
	int nDataRow;

	public LabeledRadioButton() {
	}

	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		this.n = set.getComponent();

		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
		cr.addComponent(this);
	}

	public void setHorizontalAlignment(String strAlign) {
	}

	@Override
	public void setEditable(boolean editable) {
        // Delegates to the widget, unlike the percentage and timeframe controls, which ignore this
        // setting.
        super.setEditable(editable);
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
		// Non-negative rows add the row number as an input-name suffix, keeping each row's button
		// distinct.
		if (nRow>=0)
			this.setInputNameSuffix(nRow+"");
	}

	public void getValues() throws Exception {
		if (this.cd != null && !NString.isBlank(strData))
			cd.setValue(strData, nDataRow, getNativeValue());
	}

	public void setValues() throws Exception {
		if (this.cd != null && !NString.isBlank(strData)) {
			Object o = cd.getValue(strData, nDataRow);
			// A Boolean from the model shows as "Y" or "N"; any other non-null value is passed on
			// as text.
			if (o == null)
				setValue("");
		    else if (o instanceof Boolean)
		    	setNativeValue(o);
		    else if (o instanceof String)
               setValue((String)o);
		    else
		    	setValue(o.toString());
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

	public Object getNativeValue() {
		Object o;
		// Any text other than exactly "Y", such as "N" or an empty value, yields FALSE.
		if (NString.equals(stringValue(), "Y"))
			o = Boolean.TRUE;
		else
		    o = Boolean.FALSE;
		return o;
	}

	/**
	 * Booleans map to "Y" or "N". Any other value is cast to String, so a non-String, non-Boolean
	 * argument throws ClassCastException. setValues sends only Booleans here.
	 */
	public void setNativeValue(Object value) {
		if (value instanceof Boolean) {
			if (((Boolean)value).booleanValue())
				setValue("Y");
			else
				setValue("N");
		}
		else
			setValue((String) value);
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
	 * Returns the container only when it is a framework control, otherwise null.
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
