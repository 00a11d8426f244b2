/*
 * Labeled date field that binds a date value to a data row. initControl gives the date field a
 * light grey background, hides the time or date part or disallows null according to the style set,
 * applies the remaining OCSS attributes and registers the control. bind stores the data source and
 * row. After that, getValues writes the field's date value to the data attribute, and setValues
 * reads it back through setNativeValue.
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

import istad.chs.UserContext;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class LabeledDateField extends norian.calendar.LabeledDateField implements IControlSwing
{
	IXMLNode node;
	IControlData cd;
	IControlRegistry cr;
	String strData;
	int nDataRow;

	public LabeledDateField()
   {
	}

	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
   {
		getDateField().setBackground(new Color(244,244,244));
		this.cr = cr;
		this.node = set.getComponent();

		// Each part is hidden only when its style value is present and false; a missing or blank
		// value keeps the field's default.
		if ( !NString.blank( set.getStyleValue( "showTime" )) && !set.getStyleValueAsBoolean( "showTime" ))
			setTimeVisible(false);
		if ( !NString.blank( set.getStyleValue( "showDate" )) && !set.getStyleValueAsBoolean( "showDate" ))
			setDateVisible(false);

		// A false showCheckbox style turns off null values through setAllowNull(false).
		if ( !NString.blank( set.getStyleValue( "showCheckbox" )) && !set.getStyleValueAsBoolean( "showCheckbox" ))
			setAllowNull(false);

		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
      cr.addComponent(this);
	}

	public void setHorizontalAlignment(String strValue)
   {

	}

	public void setDataAttribute(String value) {
		strData = value;
	}

	public void setDataFormat(String value) {
	}

	public void setCaptionColor(String value)
   {
      norian.web.widgets.Color c = new norian.web.widgets.Color(value);
      Color color = c.getAWTColor();
    	if (color != null)
      {
        	super.setCaptionColor(color);
		}
   }

	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		nDataRow = nRow;
	}

	public void getValues() throws Exception
   {
		if (cd != null && !NString.isBlank(strData))
			cd.setValue(strData, nDataRow, getNativeValue());
	}

	public void setValues() throws Exception
   {
		if (cd != null && !NString.isBlank(strData))
			setNativeValue(cd.getValue(strData, nDataRow));
	}

	public void setValues(IFrame frm, UserContext context) throws Exception {
		setValues();
	}

   public String getStringValue()
   {
      return getValue();
   }

   public void setStringValue(String value)
   {
      setValue(value);
   }

	/**
	 * Returns the superclass's date value rather than the text, so the data source receives that
	 * value, while getStringValue returns the text.
	 */
	public Object getNativeValue() {
      return getDateValue();
	}

	/**
	 * Null clears the field. Strings and Dates use the matching setValue overload, and any other
	 * type is set from its toString text.
	 */
	public void setNativeValue(Object value)
   {
		if(value == null)
      {
			this.setValue("");
		}
      else
      {
			if(value instanceof String)
         {
				this.setValue((String) value);
			}
         else if(value instanceof Date)
         {
            this.setValue((Date)value);
         }
         else
         {
				this.setValue(value.toString());
			}
		}
	}

	public IControlData getControlData()
   {
		return cd;
	}

	public int getRow()
   {
		return nDataRow;
	}

	public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
   {
		return cr;
	}

	/**
	 * Checks the direct parent first, then the grandparent, and returns null when neither is an
	 * IControl.
	 */
	public IControl getAWWParent()
   {
		IControl ctrl = null;
		if (getParent() instanceof IControl)
			ctrl = (IControl)getParent();
		else if (getParent().getParent() instanceof IControl)
			ctrl = (IControl)(getParent().getParent());
		return ctrl;
	}

	public ArrayList<IControl> getAWWChildren()
   {
		return null;
	}

	public IXMLNode getAWWConfig()
   {
		return node;
	}




}
