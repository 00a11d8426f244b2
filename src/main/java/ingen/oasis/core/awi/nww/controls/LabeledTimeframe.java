/*
 * Adapts a from/to timeframe widget to the framework and passes its value as plain text.
 * initControl applies style attributes and registers the control, and bind records the data source
 * and row. setValues writes the model value's string form into the widget, and getValues returns
 * the widget's string value to the model. Horizontal alignment is mapped to numeric codes.
 * Editable, data format and caption color are accepted but have no effect.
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
import norian.web.widgets.LabeledFromToTimeframe;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class LabeledTimeframe extends LabeledFromToTimeframe implements IControlNWW {

	String strModelClass;
	IXMLNode n;
	IControlData cd;
	IControlRegistry cr;
	String strData;
	int nDataRow;

	public LabeledTimeframe() {
		super();
	}

	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		this.n = set.getComponent();
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
		cr.addComponent(this);
	}

	public void setHorizontalAlignment(String strAlign) {
		if (strAlign != null) {
			// "left", "center" and "right" map to 1, 2 and 3. Matching is case-sensitive, so
			// "Left", any other value or null leaves the alignment unchanged.
			switch (strAlign) {
				case "left":
					super.setAlign(1);
					break;
				case "center":
					super.setAlign(2);
					break;
				case "right":
					super.setAlign(3);
					break;
				default:
					break;
			}
		}
	}

	public void setEditable(boolean editable) {
	}

	public void setDataAttribute(String dataAttribute) {
		this.strData = dataAttribute;
	}

	public void setDataFormat(String dataFormat) {
	}

	public void setCaptionColor(String colorName) {
	}


	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nDataRow = nRow;
		// Non-negative rows add the row number as an input-name suffix.
		if (nRow>=0)
			this.setInputNameSuffix(nRow+"");
	}

	public void getValues() throws Exception {
		if (this.cd != null && !NString.isBlank(strData))
			cd.setValue(strData, nDataRow, getNativeValue());
	}

	public void setValues() throws Exception {
		if (this.cd != null && !NString.isBlank(strData)) {
			setNativeValue(cd.getValue(strData, nDataRow));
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
		// Returns text, so the model receives a String whatever type setValues loaded.
		return this.stringValue();
	}

	public void setNativeValue(Object value) {
		// A null value clears the widget instead of leaving the previous text.
		if (value==null)
			setValue("");
		else if (value instanceof String)
			setValue((String) value);
		else
			setValue(value.toString());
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

	public IControl getAWWParent() {
		IControl ctrl = null;
		// Returns the container only when it is a framework control, otherwise null.
		if (this.getParent() instanceof IControl) {
			ctrl = (IControl) this.getParent();
		}
		return ctrl;
	}

	public ArrayList<IControl> getAWWChildren() {
		// Callers get null, not an empty list, because this control has no children.
		return null;
	}

	public IXMLNode getAWWConfig() {
		return this.n;
	}

}
