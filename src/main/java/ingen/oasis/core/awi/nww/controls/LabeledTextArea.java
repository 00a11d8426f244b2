/*
 * Places a caption label above a text area in a border container and presents the pair as one
 * framework control. Most settings go to the text area: editable, name, height, font size,
 * placeholder and caption color. Caption text goes to the label, and width goes to both the
 * container and the area. initControl applies style attributes and registers the control. Once
 * bind has set the data source and row, setValues puts the model value's text into the area and
 * getValues returns the area's formatted value to the model.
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

public class LabeledTextArea extends norian.web.widgets.BorderContainer implements IControlNWW {

	IXMLNode n;
	IControlData cd;
	IControlRegistry cr;
	String strData;
	int nDataRow;
	/**
	 * Created in the constructor and never replaced. Every delegating method relies on it being
	 * non-null.
	 */
	norian.web.widgets.Label lbl;
	norian.web.widgets.TextArea ta;

	public LabeledTextArea() {
		super();
		lbl = new norian.web.widgets.Label();
		ta = new norian.web.widgets.TextArea();
		// "North" puts the label above the area, and "Center" gives the text area the remaining
		// space.
		super.add(lbl, "North");
		super.add(ta, "Center");
	}

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		this.n = set.getComponent();

		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
		cr.addComponent(this);
	}

	@Override
	public void setHorizontalAlignment(String strAlign) {
	}

	@Override
	public void setEditable(boolean editable) {
		ta.setEditable(editable);
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		// The width is also set on the text area so it spans the same width as the container.
		ta.setWidth(width);
	}

    @Override
    public void setHeight(int height) {
        // Only the text area gets the height; the container's own height is not set here.
        ta.setHeight(height);
    }

    @Override
    public void setName(String name) {
		// The name lives on the text area, the submitted input. The name fallback in setValues
		// therefore names the text area.
		ta.setName(name);
    }

	@Override
	public String getName() {
		return ta.getName();
	}

	@Override
	public void setFontSize(int fontSize) {
		ta.setFontSize(fontSize);
	}

    @Override
	public void setDataAttribute(String dataAttribute) {
		this.strData = dataAttribute;
	}

	@Override
	public void setDataFormat(String dataFormat) {
	}

	@Override
	public void setCaption(String caption) {
		lbl.setValue(caption);
	}

	@Override
	public void setCaptionColor(String colorName) {
		Color c = new Color(colorName);
		// The caption color is applied as the text area's foreground, not to the label.
		ta.setForeground(c);
	}

	@Override
	public void setPlaceholder(String placeholder) {
		ta.setPlaceholder(placeholder);
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nDataRow = nRow;
		if (nRow>=0)
			ta.setInputNameSuffix(nRow+"");
	}

	@Override
	public void getValues() throws Exception {
		if (this.cd != null && !NString.isBlank(strData))
			cd.setValue(strData, nDataRow, getNativeValue());
	}

	@Override
	public void setValues() throws Exception {
		if (this.cd != null && !NString.isBlank(strData)) {
			// Every model value, whatever its type, is handed on as text.
			setNativeValue(cd.getValue(strData, nDataRow));
			if (NString.blank(getName()))
				setName(strData);
		}
	}

	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
		setValues();
	}


	@Override
	public String getStringValue() {
		// Returns the same formatted text as getNativeValue.
		return ta.getFormattedValue();
	}

	@Override
	public void setStringValue(String value) {
		ta.setValue(value);
	}

	@Override
	public Object getNativeValue() {
		return ta.getFormattedValue();
	}

	/**
	 * Unlike the other controls, a null model value is passed on as null instead of being replaced
	 * by "".
	 */
	@Override
	public void setNativeValue(Object value) {
		// A non-String value from the model is shown as its string form.
		ta.setValue(value == null ? null : value.toString());
	}

	@Override
	public IControlData getControlData() {
		return this.cd;
	}

	@Override
	public int getRow() {
		return this.nDataRow;
	}

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return cr;
	}

	@Override
	public IControl getAWWParent() {
		// Returns the container only when it is a framework control, otherwise null.
		IControl ctrl = null;
		if (this.getParent() instanceof IControl) {
			ctrl = (IControl) this.getParent();
		}
		return ctrl;
	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		return null;		// default no children
	}

	@Override
	public IXMLNode getAWWConfig() {
		return this.n;
	}

}
