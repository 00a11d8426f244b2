/*
 * Builds an address form control from an XML configuration node. Its text fields cover name,
 * care-of, two address lines, city, state, zip, county and country, and each is named by a data
 * prefix plus a suffix. initControl must run first, since it creates the fields every other method
 * uses. After bind supplies a data source and row, setValues copies stored values into the fields
 * and flags city/state/zip combinations the postal table does not know. getValues writes the field
 * contents back under the same keys.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.addresses.csz_tables.FindPostalCode;
import norian.addresses.csz_tables.USPS_CSZ;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class Address extends norian.web.widgets.VerticalContainer implements IControlNWW {
/**
 * Registry, configuration node, bound data source and row. cd and nRow stay unset until bind is
 * called.
 */
IControlRegistry 	cr;
IXMLNode			n;
IControlData		cd;
int					nRow;
String 				strDataPrefix;

/**
 * The name, care-of and county fields stay null when their show attribute is "n"; initControl
 * always creates the rest.
 */
norian.web.widgets.TextField tfName = null;
norian.web.widgets.TextField tfCO = null;
norian.web.widgets.TextField tfLine1 = null;
norian.web.widgets.TextField tfLine2 = null;
norian.web.widgets.TextField tfCity = null;
norian.web.widgets.TextField tfState = null;
norian.web.widgets.TextField tfZip = null;
norian.web.widgets.TextField tfCounty = null;
norian.web.widgets.TextField tfCountry = null;

/**
 * Layout settings read only while initControl builds the fields, where zero means not set.
 * Changing them afterwards leaves fields already built untouched.
 */
private int width;
private int fontSize;
private int fontStyle;
private int widthByPercentage;

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		this.n = set.getComponent();
	
		// Attributes are applied before any field exists, so width or font values set during this
		// call are in place when the fields below read them.
		OCSS_Application.getInstance().applyAttributes(
			cr.getUserContext(), cf, cr, this, set);
		
		// The prefix forms every field name and data key; for example the prefix "bill" gives
		// "billLine1".
		strDataPrefix = n.getAttributeValue("data-prefix");
		// Only an exact "n" hides the field; a missing attribute or any other value shows it.
		boolean showName = NString.equals(n.getAttributeValue("show-name"), "n") ? false : true;
		if (showName) {
			tfName = new norian.web.widgets.TextField();
			// An explicit pixel width wins, then a percentage width, else 175 px. Only the name
			// and the two address lines follow this rule; the other fields have fixed widths.
			if (this.width > 0) {
				tfName.setWidth(this.width);
			} else if (this.widthByPercentage > 0) {
				tfName.setWidthByPercentage(this.widthByPercentage);
			} else {
				tfName.setWidth(175);
			}
			tfName.setName(strDataPrefix+"Name");
			addFieldPanel("Name   ").add(tfName);
		}
		
		boolean showCO = NString.equals(n.getAttributeValue("show-co"), "n") ? false : true;
		if (showCO) {
			tfCO = new norian.web.widgets.TextField();
			tfCO.setWidth(175);
			tfCO.setName(strDataPrefix+"CO");
			addFieldPanel("CO   ").add(tfCO);
		}
		
		tfLine1 = new norian.web.widgets.TextField();
		if (this.width > 0) {
			tfLine1.setWidth(this.width);
		} else if (this.widthByPercentage > 0) {
			tfLine1.setWidthByPercentage(this.widthByPercentage);
		} else {
			tfLine1.setWidth(175);
		}
		tfLine1.setName(strDataPrefix+"Line1");
		addFieldPanel("Line1   ").add(tfLine1);

		tfLine2 = new norian.web.widgets.TextField();
		if (this.width > 0) {
			tfLine2.setWidth(this.width);
		} else if (this.widthByPercentage > 0) {
			tfLine2.setWidthByPercentage(this.widthByPercentage);
		} else {
			tfLine2.setWidth(175);
		}
		tfLine2.setName(strDataPrefix+"Line2");
		addFieldPanel("Line2   ").add(tfLine2);

		norian.web.widgets.HorizontalContainer cityStateFieldPnl = new norian.web.widgets.HorizontalContainer();
		// City, state and zip sit side by side in one row that may wrap, each with its own label
		// above the field.
		cityStateFieldPnl.setStyle("flex-wrap", "wrap");
		norian.web.widgets.VerticalContainer cityPnl = new norian.web.widgets.VerticalContainer();
		cityPnl.setMarginRight(8);
		norian.web.widgets.Label cityLabel = new norian.web.widgets.Label("City");
		setLabelFontSize(cityLabel);
		setLabelFontStyle(cityLabel);

		cityPnl.add(cityLabel);
		tfCity = new norian.web.widgets.TextField();
		tfCity.setWidth(166);
		tfCity.setName(strDataPrefix + "City");
		cityPnl.add(tfCity);
		cityPnl.setMarginBottom(8);
		cityStateFieldPnl.add(cityPnl);

		norian.web.widgets.VerticalContainer statePnl = new norian.web.widgets.VerticalContainer();
		statePnl.setMarginRight(8);
		norian.web.widgets.Label stateLabel = new norian.web.widgets.Label("State");
		setLabelFontSize(stateLabel);
		setLabelFontStyle(stateLabel);

		statePnl.add(stateLabel);
		tfState = new norian.web.widgets.TextField();
		tfState.setWidth(40);
		tfState.setName(strDataPrefix + "State");
		statePnl.add(tfState);
		statePnl.setMarginBottom(8);
		cityStateFieldPnl.add(statePnl);

		norian.web.widgets.VerticalContainer zipPnl = new norian.web.widgets.VerticalContainer();
		zipPnl.setMarginRight(8);
		norian.web.widgets.Label zipLabel = new norian.web.widgets.Label("Zip");
		zipLabel.setAlign(2);
		setLabelFontSize(zipLabel);
		setLabelFontStyle(zipLabel);

		zipPnl.add(zipLabel);
		tfZip = new norian.web.widgets.TextField();
		tfZip.setWidth(90);
		tfZip.setName(strDataPrefix + "Zip");
		zipPnl.add(tfZip);
		zipPnl.setMarginBottom(8);
		cityStateFieldPnl.add(zipPnl);
		cityStateFieldPnl.setMarginBottom(8);
		add(cityStateFieldPnl);

		boolean showCounty = NString.equals(n.getAttributeValue("show-county"), "n") ? false : true;
		if (showCounty) {
			tfCounty = new norian.web.widgets.TextField();
			tfCounty.setWidth(175);
			tfCounty.setName(strDataPrefix+"County");
			addFieldPanel("County   ").add(tfCounty);
		}
		
		tfCountry = new norian.web.widgets.TextField();
		tfCountry.setWidth(175);
		tfCountry.setName(strDataPrefix+"Country");
		addFieldPanel("Country   ").add(tfCountry);

		cr.addComponent(this);
	}
	/**
	 * Alignment, data attribute, data format and caption color are ignored; the control takes its
	 * keys from the data prefix instead.
	 */
	@Override
	public void setHorizontalAlignment(String strAlign) {
	}
	@Override
	public void setEditable(boolean editable) {
		// name, c/o and county fields are optional and may not exist
		if (tfName != null) {
			tfName.setEditable(editable);
		}
		if (tfCO != null) {
			tfCO.setEditable(editable);
		}
		tfLine1.setEditable(editable);
		tfLine2.setEditable(editable);
		tfCity.setEditable(editable);
		tfState.setEditable(editable);
		tfZip.setEditable(editable);
		if (tfCounty != null) {
			tfCounty.setEditable(editable);
		}
		tfCountry.setEditable(editable);
	}
	@Override
	public void setDataAttribute(String dataAttribute) {
	}
	@Override
	public void setDataFormat(String dataFormat) {
	}
	@Override
	public void setCaption(String caption) {
		super.setContainerCaption(caption);
	}
	@Override
	public void setCaptionColor(String captionColor) {
	}
	
	/**
	 * Adds a labelled column to this container and returns it, so the caller can place a field
	 * under the label. The label gets any configured font size and style.
	 */
	norian.web.widgets.VerticalContainer addFieldPanel(String strLabel) {
		norian.web.widgets.VerticalContainer pnl = new norian.web.widgets.VerticalContainer();
		norian.web.widgets.Label l = new norian.web.widgets.Label(strLabel);
		setLabelFontSize(l);
		setLabelFontStyle(l);
		pnl.add(l);
		pnl.setMarginBottom(8);
		add(pnl);
		return pnl;
	}
	
	/**
	 * Only stores the data source and row; nothing is loaded until setValues runs.
	 */
	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nRow = nRow;
	}
	@Override
	public void getValues() throws Exception {
		// With no data source or a blank prefix nothing is written, since there are no keys to
		// write under.
		if ((cd != null) && !NString.isBlank(strDataPrefix)) {
			if (tfName != null) {
				cd.setValue(strDataPrefix + "Name", nRow, tfName.stringValue());
			}
			if (tfCO != null) {
				cd.setValue(strDataPrefix + "CO", nRow, tfCO.stringValue());
			}
			cd.setValue(strDataPrefix + "Line1", nRow, tfLine1.stringValue());
			cd.setValue(strDataPrefix + "Line2", nRow, tfLine2.stringValue());
			cd.setValue(strDataPrefix + "City", nRow, tfCity.stringValue());
			cd.setValue(strDataPrefix + "State", nRow, tfState.stringValue());
			cd.setValue(strDataPrefix + "Zip", nRow, tfZip.stringValue());
			if (tfCounty != null) {
				cd.setValue(strDataPrefix + "County", nRow, tfCounty.stringValue());
			}
			cd.setValue(strDataPrefix + "Country", nRow, tfCountry.stringValue());
		}
	}
	@Override
	public void setValues() throws Exception {
		// Stored values are cast to String, so a non-String value under one of these keys throws
		// ClassCastException.
		if ((cd != null) && !NString.isBlank(strDataPrefix)) {
			if (tfName != null) {
				tfName.setValue((String)cd.getValue(strDataPrefix + "Name", nRow));
			}
			if (tfCO != null) {
				tfCO.setValue((String)cd.getValue(strDataPrefix + "CO", nRow));
			}
			tfLine1.setValue((String)cd.getValue(strDataPrefix + "Line1", nRow));
			tfLine2.setValue((String)cd.getValue(strDataPrefix + "Line2", nRow));
			tfCity.setValue((String)cd.getValue(strDataPrefix + "City", nRow));
			tfState.setValue((String)cd.getValue(strDataPrefix + "State", nRow));
			tfZip.setValue((String)cd.getValue(strDataPrefix + "Zip", nRow));
			if (tfCounty != null) {
				tfCounty.setValue((String)cd.getValue(strDataPrefix + "County", nRow));
			}
			tfCountry.setValue((String)cd.getValue(strDataPrefix + "Country", nRow));
			// The postal lookup runs when any of city, state or zip is filled. A null or empty
			// match list gives all three fields a highlight background and a tooltip.
			if (!NString.isBlank(tfCity.stringValue()) || !NString.isBlank(tfState.stringValue()) || !NString.isBlank(tfZip.stringValue())) {
				ArrayList<USPS_CSZ> al = FindPostalCode.getInstance().getUSPSCityStateZip(tfCity.stringValue(), tfState.stringValue(), tfZip.stringValue());
				if (al == null || al.isEmpty()) {
					Color c = new Color("#F6EF78");
					tfCity.setBackground(c);
					tfState.setBackground(c);
					tfZip.setBackground(c);
					tfCity.setToolTip("Bad city / state / zip combination.");
					tfState.setToolTip("Bad city / state / zip combination.");
					tfZip.setToolTip("Bad city / state / zip combination.");
				}
			}
		}
	}
	@Override
	public void setValues(Page page, PageContext pageContext, UserContext context) throws Exception {
		setValues();
		// A name that begins with "{" is treated as a script. It is evaluated with this control
		// set on the engine, and the result becomes the new name, so a later call evaluates again
		// only if that result also begins with "{".
		if (this.getName() != null && this.getName().startsWith("{")) {
			AWIScriptEngine ae = cr.getScriptEngine();
			ae.setControl(this);
			ae.eval(this.getName());
			this.setName(ae.getStringResult());
		}
	}
	/**
	 * The control holds no single value, because its data moves only through the bound data
	 * source. These accessors therefore return null and the matching setters do nothing.
	 */
	@Override
	public String getStringValue() {
		return null;
	}
	@Override
	public Object getNativeValue() {
		return null;
	}
	@Override
	public void setNativeValue(Object value) {
	}
	@Override
	public void setStringValue(String value) {
	}
	@Override
	public IControlData getControlData() {
		return cd;
	}

	@Override
	public int getRow() {
		return nRow;
	}

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return cr;
	}
	
	/**
	 * Returns the parent only when it is itself a control, otherwise null.
	 */
	@Override 
	public IControl getAWWParent() {
		IControl ctrl = null;
		if (getParent() instanceof IControl) {
			ctrl = (IControl)getParent();
		}
		return ctrl;
	}
	
	/**
	 * Collects only direct child components that are controls; components nested inside the field
	 * panels are not searched.
	 */
	@Override
	public ArrayList<IControl> getAWWChildren() {
		ArrayList<IControl> al = new ArrayList<IControl>();
		
		for (Component c : getComponents()) {
			if (c instanceof IControl) {
				al.add((IControl)c);
			}
		}
		return al;
	}

public IXMLNode getAWWConfig() {
	return n;
}
@Override
public void setFontSize(int size) {
	this.fontSize = size;
}
@Override
public void setFontStyle(int style) {
	this.fontStyle = style;
}
@Override
public void setWidth(int width) {
	this.width = width;
}
@Override
public void setWidthByPercentage(int percentage) {
	this.widthByPercentage = percentage;
}

/**
 * A zero style or size leaves the label's default font in place.
 */
private void setLabelFontStyle(norian.web.widgets.Label label) {
	if(this.fontStyle > 0) {
		label.setFontStyle(this.fontStyle);
	}
}

private void setLabelFontSize(norian.web.widgets.Label label) {
	if(this.fontSize > 0) {
		label.setFontSize(this.fontSize);
	}
}

}
