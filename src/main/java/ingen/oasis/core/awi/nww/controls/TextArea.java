/*
 * Makes a text area that loads and saves one field of bound control data. bind records the data
 * source and row, and setDataAttribute records the field key. setValues copies the stored value
 * into the area, and getValues writes the area's native value back. Both do nothing while the
 * source is null or the key is blank.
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
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class TextArea extends norian.web.widgets.TextArea implements IControlNWW {
	private IControlRegistry controlRegistry;
	private IXMLNode rootNode;
	private int dataRow;
	private IControlData cd;
	private String dataKey;
	
	@Override
	public void initControl(AControlFactory controlFactory, IControlRegistry cr, OCSS_StyleSet set) {
		this.controlRegistry = cr;
		this.rootNode = set.getComponent();
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), controlFactory, cr, this, set);
		cr.addComponent(this);
	}

	@Override
	public void setValues(Page arg0, PageContext arg1, UserContext arg2) throws Exception {
		setValues();
	}

	@Override
	public void setHorizontalAlignment(String arg0) {
	}

	@Override
	public void setDataAttribute(String dataKey) {
		this.dataKey = dataKey;
	}

	@Override
	public void setDataFormat(String arg0) {
	}

	@Override
	public void setCaption(String arg0) {
	}

	@Override
	public void setCaptionColor(String arg0) {
	}

	/**
	 * Return the control display value
	 * 
	 * @return
	 */
	@Override
	public String getStringValue() {
		return super.stringValue();
	}
	
	/**
	 * Set the value from a string
	 * 
	 * @param value
	 */
	@Override
	public void setStringValue(String value) {
		super.setValue(value);
	}
	
	/**
	 * returns the underlying object
	 * @return
	 */
	@Override
	public Object getNativeValue() {
		// The native value is the formatted value, and getValues stores exactly this.
		return this.getFormattedValue();
	}
	
	/**
	 * Set the value from a native object
	 * 
	 * @param value
	 */
	@Override
	public void setNativeValue(Object value) {
		// A non-String native value is set by its string form.
		this.setValue(value == null ? null : value.toString());
	}

	@Override
	public void bind(IControlData cd, int row) throws Exception {
		this.cd = cd;
		this.dataRow = row;
	}

	/**
	 * Save the state of the object to CD
	 */
	@Override
	public void getValues() throws Exception {
		// Nothing is written until both bind and setDataAttribute have supplied a source and a
		// key.
		if (this.cd != null && !NString.isBlank(this.dataKey)) {
			this.cd.setValue(this.dataKey, this.dataRow, this.getNativeValue());
		}
	}

	/**
	 * Set the state of the component to the NATIVE value from CD
	 */
	@Override
	public void setValues() throws Exception {
		if (this.cd != null && !NString.isBlank(this.dataKey)) {
			this.setNativeValue(this.cd.getValue(this.dataKey, this.dataRow));
			
			// A blank name defaults to the data key, but only after a bound value has been loaded.
			if (NString.blank(this.getName())) {
				this.setName(this.dataKey);
			}
		}
	}

	@Override
	public IControlData getControlData() {
		return this.cd;
	}

	@Override
	public int getRow() {
		// This is the row given to bind, or 0 before any bind.
		return this.dataRow;
	}

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return this.controlRegistry;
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
		return null;
	}

	@Override
	public IXMLNode getAWWConfig() {
		return this.rootNode;
	}

}
