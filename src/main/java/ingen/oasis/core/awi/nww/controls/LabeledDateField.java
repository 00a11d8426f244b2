/*
 * Combines a caption label and a DateField into one control that the control framework can
 * configure, bind to row data and render. initControl reads the configuration node and style set
 * and registers the control. bind then records the data source and row. setValues copies the bound
 * value into the date field, and getValues writes its Date back. Name, value, events, width and
 * placeholder go to the date field; the caption and its colour go to the label; font size, height
 * and style go to both.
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

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;

import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Component;
import norian.web.widgets.IScript;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class LabeledDateField extends Component implements IControlNWW {

	String strModelClass;
	IXMLNode n;
	IControlData cd;
	IControlRegistry cr;
	String strData;
	/**
	 * Row index given to bind. A negative value leaves the input name without a row suffix but is
	 * still passed to cd when values are copied.
	 */
	int nDataRow;
	norian.web.widgets.Label lbl = new norian.web.widgets.Label();
	DateField df = new DateField();
	/**
	 * Caption width in pixels. Zero or less leaves the label width untouched when writing.
	 */
	int nCaptionWidth;
	
	/**
	 * When true, write uses the column-container markup instead of the nldflbl wrapper. It is
	 * false by default.
	 */
	private boolean hasVerticalLayout;
	
	public LabeledDateField() {
		setCSSClass("nldf");
	}
	public LabeledDateField(String strName,String strCaption) {
		setCSSClass("nldf");
		setName(strName);
		setCaption(strCaption);
	}
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		this.n = set.getComponent();
		setPlaceHolder(this.n);
		// A showTime style that is present and false hides the time part. When the style is absent
		// or true, the date field keeps its own default. The same rule holds for showDate on the
		// next line.
		if(!NString.blank(set.getStyleValue("showTime")) && !set.getStyleValueAsBoolean("showTime")) setTimeVisible(false);
		if(!NString.blank(set.getStyleValue("showDate")) && !set.getStyleValueAsBoolean("showDate")) setDateVisible(false);
		// Configured attributes are applied after the visibility flags, and the control is
		// registered only once it is fully configured.
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr,this, set);
        cr.addComponent(this);
	}
	@Override
	public void setHorizontalAlignment(String strAlign) {
	}
	@Override
	public void setEditable(boolean editable) {
	}
	@Override
	public void setDataAttribute(String data) {
		strData =data;
	}
	@Override
	public void setDataFormat(String format) {
	}
	@Override
	public void setCaptionColor(String value) {
		Color color = new Color(value);
        setCaptionColor(color);
	}
	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nDataRow = nRow;
		// For row 3 the suffix is "3", which keeps input names distinct when the control repeats
		// per row.
		if(nRow>=0) setInputNameSuffix(nRow+"");
	}

	@Override
	public void getValues() throws Exception {
		// Stores the field's Date, or null, under the data attribute for the bound row. Nothing
		// happens before bind or without a data attribute.
		if(cd!=null && !NString.isBlank(strData)) cd.setValue(strData, nDataRow, getNativeValue());
		
	}
	@Override
	public void setValues() throws Exception {
		if(cd!=null && !NString.isBlank(strData)) {
			setNativeValue(cd.getValue(strData,nDataRow));
			// Without an explicit name, the data attribute becomes the date field's name.
			if(NString.blank(getName())) setName(strData);
		}
	}
	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
		setValues();
	}

    @Override
    public String getStringValue() {
        return stringValue();
    }
    
    public void setPlaceHolder(IXMLNode node){
    	// The placeholder attribute is applied only when non-blank, so an absent attribute leaves
    	// any earlier placeholder in place.
    	if(!NString.isBlank(node.getAttributeValue("placeholder"))) super.setPlaceholder(node.getAttributeValue("placeholder"));
    }

    
    @Override
    public void setStringValue(String value) {
        setValue(value);
    }

    @Override
    public Object getNativeValue() {
        return dateValue();
    }

    @Override
    public void setNativeValue(Object value) {
        if(value==null) {
            setValue("");
            return;
        }
        if(value instanceof String) setValue((String)value);
        else if(value instanceof Date) setValue((Date)value);
        else setValue(value.toString());
     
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
		if(getParent() instanceof IControl) ctrl = (IControl) getParent();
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

	public void setTimeVisible(boolean visible) {
	    df.setTimeVisible(visible);
	}
	public boolean getTimeVisible() {
	    return df.getTimeVisible();
	}
	public void setDateVisible(boolean visible) {
        df.setDateVisible(visible);
    }
    public boolean getDateVisible() {
        return df.getDateVisible();
    }

    @Override
    public void addOnClick(IScript s) {
        df.addOnClick(s);
    }
    @Override
    public void addOnChange(IScript s) {
        df.addOnChange(s);
    }
    @Override
    public void addOnMouseover(IScript s) {
        df.addOnMouseover(s);
    }
    @Override
    public void addOnKeyDown(IScript s) {
        df.addOnKeyDown(s);
    }
    public void addOnKeyPress(IScript s) {
        df.addOnKeyPress(s);
    }
    public void addOnKeyUp(IScript s) {
        df.addOnKeyUp(s);
    }
    public void addOnFocus(IScript s) {
        df.addOnFocus(s);
    }
    @Override
    public void addOnFocusIn(IScript s) {
        df.addOnFocusIn(s);
    }
    @Override
    public void addOnFocusOut(IScript s) {
        df.addOnFocusOut(s);
    }
	@Override
	public void setPlaceholder(String placeholder) {
		df.setPlaceholder(placeholder);
	}
	
	private String getLabelDivStyle() {
		String str=null;
		if(nCaptionWidth>0) str = " style='width: " + nCaptionWidth + "px'";
		else str = "";
		return str;
	}
	
	@Override
    public void write(PageContext pc, Writer os) throws IOException {
        // The outer div carries the name and the attributes from getAttributeSetters. The inner
        // wrapper depends on hasVerticalLayout.
        os.write("<div ");
        if(!NString.blank(getName())) os.write(" name=\"" + getName() + "\"");
        os.write(getAttributeSetters());
        os.write(">\n" );
        if(!hasVerticalLayout) {
            os.write("<div class=\"nldflbl\">\n");
            // The label is written only when its formatted caption is non-blank. The caption width
            // is applied here at render time, so setCaptionWidth may be called at any point before
            // write.
            if(!NString.blank(lbl.getFormattedValue())) {
            	if(nCaptionWidth>0) lbl.setWidth(nCaptionWidth);
            	lbl.write(pc, os);
            }
        	df.write(pc, os);        
        	os.write("</div>\n");
        }else {
        	os.write("<div class=\"column-container\" >\n");
        	if(!NString.blank(lbl.getFormattedValue())) {
        		if(nCaptionWidth>0) lbl.setWidth(nCaptionWidth);
        		// In the vertical layout the label also gets a left margin of 8.
        		lbl.setMarginLeft(8);
        		lbl.write(pc, os);
        	}
        	df.write(pc, os);
        	os.write("</div>\n");
        }
        os.write("</div>\n");
	}
	
	@Override
    public void post(PageContext pc) {
        // Posted request data is read by the date field only; the label has no input.
        df.post(pc);
    }

    @Override
    public void setCaption(String caption) {
        lbl.setValue(caption);
    }

    /**
     * Parsing and formatting of the date are left to the DateField, and this control keeps no
     * value of its own.
     */
    public Date dateValue() {
        return df.dateValue();
    }

    public void setValue(Date date) {
        df.setValue(date);
    }

    public String stringValue() {
        return df.stringValue();
    }

    public void setValue(String value) {
        df.setValue(value);
    }

    @Override
    public void setName(String name) {
        // The name lives on the date field, so getName and the name attribute in write both
        // reflect the input's name.
        df.setName(name);
    }
    @Override
    public String getName() {
        return df.getName();
    }

    @Override
    public void setForeground(Color color) {
        // The colour goes to the date field and to the outer component. The label keeps its own
        // colour, which is set through setCaptionColor.
        if(df!=null) df.setForeground(color);
        super.setForeground(color);
    }

    public void setCaptionColor(Color color) {
        lbl.setForeground(color);
    }
    @Override
    public void setWidth(int width) {
        // Only the date field is resized; the label width comes from setCaptionWidth.
        df.setWidth(width);
    }
    @Override
    public void setFontSize(int size) {
        lbl.setFontSize(size);
        // Font size applies to both parts, while setCaptionFontSize changes only the label.
        df.setFontSize(size);
    }
    @Override
    public void setHeight(int height) {
        lbl.setHeight(height);
        df.setHeight(height);
    }
    @Override
    public void setStyle(String strKey, String strValue) {
        lbl.setStyle(strKey, strValue);
        df.setStyle(strKey, strValue);
    }
    public void setInputNameSuffix(String suffix) {
        df.setInputNameSuffix(suffix);
    }

	public void setCaptionWidth(int width) {
		nCaptionWidth = width;
	}
	public void setCaptionFontSize(int size) {
		lbl.setFontSize(size);
	}

	public void setVerticalLayout(boolean vertical) {
		hasVerticalLayout = vertical;
	}
}
