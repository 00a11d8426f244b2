/*
 * Labeled currency text field that shows amounts as a dollar sign followed by a decimal rounded to
 * a configured scale. initControl reads the scale, applies styles and attaches focus listeners.
 * setValues formats the bound value for display, and getValues writes the text back without the
 * dollar sign. originalValue holds the last text set or read through the string accessors, and
 * didChange compares it with the current trimmed text.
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
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import javax.swing.JTextField;

import norian.math.BDMath;
import norian.swing.listener.InputFocus;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class LabeledCurrencyField extends norian.swing.LabeledCurrencyField implements IControlSwing, ISelectAllTextOnFocus
{
   IXMLNode rootNode;
   IControlData cd;
   IControlRegistry cr;
   String strData;
   /**
    * Number of decimal places shown. It defaults to 2 and is overridden by the scale attribute; a
    * non-numeric attribute makes Integer.parseInt throw during initControl.
    */
   int scale;
   int nDataRow;
   /**
    * Starts as "" so that didChange can compare before any value has been set.
    */
   private String originalValue = "";
   
   public LabeledCurrencyField()
   {
   }
   
   public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
   {
      getTextField().setBackground(new Color(244,244,244));
      this.cr = cr;
      this.rootNode = set.getComponent();
      
      scale = 2;
      
      if (rootNode.getAttributeValue("scale") != null)
         scale = Integer.parseInt(rootNode.getAttributeValue("scale"));

      OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);

      // Listeners are attached after the style attributes and after rootNode is stored, because
      // setInputFocusListener reads the focus-lost attribute from it.
      setUpFocusListeners();
      cr.addComponent(this);

   }
   
   public void setHorizontalAlignment(String strValue)
   {
      
   }
   
   public void setDataAttribute(String value)
   {
      strData = value;
   }
   
   public void setDataFormat(String value)
   {
      
   }
   
   public void setCaptionColor(String value)
   {
      norian.web.widgets.Color c = new norian.web.widgets.Color(value);
      Color color = c.getAWTColor();
      if (color != null)
         super.setCaptionColor(color);
   }
   
   public void bind(IControlData cd, int nRow) throws Exception
   {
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
      {
         String strValue = null;
         
         Object v = cd.getValue(strData, nDataRow);
         
         // A String such as "12.345" with scale 2 is rounded half-up to 12.35 and shown as
         // "$12.35". A BigDecimal is rounded the same way. Any other type, or null, leaves
         // strValue null, which clears the field.
         if (v instanceof String)
         {
            strValue = (String)v;
            BigDecimal bd = BDMath.convert(strValue);
            bd = bd.setScale(scale, RoundingMode.HALF_UP);
            strValue = "$" + bd.toString();
         }
         else if (v instanceof BigDecimal)
         {
            BigDecimal bd = (BigDecimal)v;
            bd = bd.setScale(scale, RoundingMode.HALF_UP);
            strValue = "$" + bd.toString();
         }
         
         setNativeValue(strValue);
      }
   }
   
   /**
    * Reading the string value also resets originalValue to the current trimmed text, so didChange
    * returns false until the text is edited again.
    */
   public String getStringValue() {
      String currentValue = getValue().trim();
      originalValue = currentValue;
      return originalValue;
   }
   
   public String getOriginalValue() {
      return originalValue;
   }
   
   public void setStringValue(String value) {
      originalValue = value;
      setValue(originalValue.trim());
   }
   
   public boolean didChange() {
      return !originalValue.equals(getValue().trim());
   }

	public void setValues(IFrame frm, UserContext context) throws Exception
   {
		setValues();
	}

   public Object getNativeValue() {
      // Every "$" is stripped, so "$12.35" is written back as the string "12.35", not as a
      // BigDecimal.
      return getValue().replace("$", "");
   }

   public void setNativeValue(Object value) {
      if(value == null) {
         this.setValue("");
      } else {
         if(value instanceof String) {
            this.setValue((String) value);
         } else {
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
		return rootNode;
	}

    public void selectAllCharsInField() {
        getTextField().selectAll();
    }

    private void setInputFocusListener(JTextField field)
    {
        field.addFocusListener(new InputFocus(field));
        // The focus-lost update listener is attached only when its configured attribute is
        // non-blank; InputFocus is attached in every case.
        String onFocusUpdate = rootNode.getAttributeValue(XmlAttribute.ON_FOCUS_LOST_UPDATE.getValue());
        if (!NString.isBlank(onFocusUpdate)) {
            getTextField().addFocusListener(new FocusLostUpdate(this, rootNode));
        }
    }

    private void setUpFocusListeners() {
        JTextField field = getTextField();
        setInputFocusListener(field);
        setSelectAllTextOnFocusGained(field);
    }

    private void setSelectAllTextOnFocusGained(JTextField field) {
        // Passes this control, which implements ISelectAllTextOnFocus through
        // selectAllCharsInField, to the focus listener.
        field.addFocusListener( new TextSelection( this ) );
    }
}
