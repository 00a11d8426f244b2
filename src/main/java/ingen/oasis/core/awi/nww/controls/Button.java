/*
 * Adapts a button widget into a configurable control whose input type comes from the configuration
 * node and whose label can be filled from bound data. initControl stores the registry and node,
 * sets the input type, applies the style set's attributes and registers the button. bind records
 * the data source and row, and setValues with a page copies the value found at strData into the
 * button.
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
import norian.web.widgets.Container;
import norian.web.widgets.Form;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.scripts.False;
import norian.web.widgets.scripts.PostAndReload;
import norian.xml.doc.IXMLNode;

public class Button extends norian.web.widgets.Button implements IControlNWW {
	String strModelClass;
	IXMLNode n;
	IControlRegistry cr;
	IControlData cd;
	String strData;
	int nDataRow;

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		n = set.getComponent();		


		setButtonType();

		//default application of attributes
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);

		cr.addComponent(this);
	}

	@Override
	public void setHorizontalAlignment(String strAlign) {
		// nothing to do
	}

	@Override
	public void setEditable(boolean editable) {
		super.setEditable(editable);		
	}

	@Override
	public void setDataAttribute(String attribute) {
	}

	@Override
	public void setDataFormat(String format) {
	}

	/**
	 * The caption becomes both the displayed value and the widget name.
	 */
	@Override
	public void setCaption(String caption) {
		this.setStringValue(caption);
		this.setName(caption);
	}

	@Override
	public void setCaptionColor(String captionColor) {

	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nDataRow = nRow;
	}

	@Override
	public void getValues() throws Exception {
		//Nothing to do !
	}

	@Override
	public void setValues() throws Exception {
		//Nothing to do!
	}

	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
		if (cd == null) {
			return;
		}
		if (NString.isBlank(strData)) {
			return;
		}
		// A null value is shown as an empty string, and other values go through toString, so an
		// Integer 42 shows as "42".
		Object o = cd.getValue(strData, nDataRow);
		if (o == null) {
			setValue("");
		} else {
			if (o instanceof String) {
				setValue((String)o);
			} else {
				setValue(o.toString());
			}
		}
	}

	/**
	 * Acts only when the button is on a page and has no click scripts yet. If both a form and a
	 * page section are present, it gives them the CSS ids FORM_FORM and FORM_SECTION when they
	 * have none. It then adds a post-and-reload of the form into that section, followed by a False
	 * script.
	 */
	void setupOnClick() {
		// If this button is is a FORM and the page is having an ID 
		// then use XMLHTTP to load the page.

		Form fFrm = getForm();
		if (getPage() != null && getOnClickScripts() == null) {
			Container cSection = getPage().getSection();
			if (fFrm != null && cSection != null) {
				if (cSection.getID() == null) {
					cSection.setCSSID("FORM_SECTION");
				}
				if (fFrm.getID() == null) {
					fFrm.setCSSID("FORM_FORM");
				}
				addOnClick(new PostAndReload(fFrm, cSection));
				addOnClick(new False());
			}
		}
	}

	@Override
	public String getStringValue() {
		return stringValue();
	}

	@Override
	public void setStringValue(String value) {
		setValue(value);
	}

	@Override
	public Object getNativeValue() {
		return stringValue();
	}

	/**
	 * The value must be a String or null, because any other type throws ClassCastException at the
	 * cast.
	 */
	@Override
	public void setNativeValue(Object value) {
		setValue((String)value);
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
		IControl ctrl = null;
		if (getParent() instanceof IControl) {
			ctrl = (IControl)getParent();
		}
		return ctrl;
	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		return null;
	}

	@Override
	public IXMLNode getAWWConfig() {
		return n;
	}

	/**
	 * A blank or missing input-type attribute leaves the input type unchanged.
	 */
	private void setButtonType() {
		String inputType = n.getAttributeValue(XmlAttribute.INPUT_TYPE.getValue());

		if (!NString.isBlank(inputType)) {
			setInputType(inputType);
		}
	}
}
