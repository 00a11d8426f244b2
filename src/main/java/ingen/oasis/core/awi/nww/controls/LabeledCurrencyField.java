/*
 * Shows a bound amount in a labeled currency field as a dollar-prefixed decimal rounded to a
 * configured scale. initControl reads the scale, default 2, before styling and registering the
 * control; bind stores the source and row and suffixes the input name for non-negative rows.
 * setValues normalises strings and numbers into "$" text, and getNativeValue strips the "$" again
 * when getValues writes the value back.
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

public class LabeledCurrencyField extends norian.web.widgets.LabeledCurrencyField
    implements IControlNWW
{
    String strModelClass;
    IXMLNode config;
    IControlData controlData;
    IControlRegistry registry;
    String strData;
    /**
     * Number of decimal places shown, from the scale attribute or 2.
     */
    int scale;
    int nDataRow;

    public LabeledCurrencyField()
    {
        super();
    }

    @Override public void initControl(AControlFactory factory,
                                      IControlRegistry registry,
                                      OCSS_StyleSet styleSet)
    {
        this.registry = registry;
        this.config = styleSet.getComponent();
        scale = 2;
        if (config.getAttributeValue("scale") != null){
            // Must be an integer string; anything else throws NumberFormatException out of
            // initControl.
            scale = Integer.parseInt(config.getAttributeValue("scale"));
        }
        OCSS_Application.getInstance().applyAttributes(registry.getUserContext(),
                                                       factory,
                                                       registry,
                                                       this,
                                                       styleSet);
        registry.addComponent(this);
    }

    @Override public void setHorizontalAlignment(String strAlign)
    {
        // Does nothing
    }

    @Override public void setEditable(boolean b)
    {
    }

    @Override public void setDataAttribute(String attribute)
    {
        strData = attribute;
    }

    @Override public void setDataFormat(String format)
    {
        // Does nothing
    }

    @Override public void setCaptionColor(String colorName)
    {
        Color color = new Color(colorName);
        setCaptionColor(color);
    }

    @Override
    public void bind(IControlData controlData,
                     int nRow) throws Exception
    {
        this.controlData = controlData;
        nDataRow = nRow;
        // A negative row keeps the plain input name.
        if (nRow >= 0)
            setInputNameSuffix(nRow + "");
    }

    @Override public void getValues() throws Exception
    {
        if ((controlData != null) &&
            (!NString.isBlank(strData)))
        {
            controlData.setValue(strData, nDataRow, getNativeValue());
        }
    }

    @Override public void setValues() throws Exception
    {
        if ((controlData != null) &&
            (!NString.isBlank(strData)))
        {
            String strValue = null;
            Object value = controlData.getValue(strData, nDataRow);
            // Example: "$1,234.5" loses "$" and "," to give "1234.5", is rounded HALF_UP at scale
            // 2 to "1234.50" and is shown as "$1234.50".
            if (value instanceof String){
                strValue = (String) value;
                String strBD = "";
                if (strValue.contains("$")){
                    strValue = strValue.replace("$","");
                }
                if (strValue.contains(",")){
                    strValue = strValue.replace(",","");
                }
                try {
                    BigDecimal bd = new BigDecimal(strValue);
                    bd = bd.setScale(scale, RoundingMode.HALF_UP);
                    strBD = bd.toString();
                }
                catch (Exception ne){
                    // string value was not a number, not doing anything with it
                }
                // Text that is not a number leaves strBD empty, so the field shows "$" alone.
                strValue = "$"+strBD;
            }
            else if (value instanceof Number){
                try {
                    // Numbers are read from their toString text, so a Double 2.005 is rounded from
                    // "2.005" to "2.01" at scale 2.
                    BigDecimal bd = new BigDecimal(value.toString());
                    bd = bd.setScale(scale, RoundingMode.HALF_UP);
                    strValue = "$"+bd.toString();
                }
                catch (NumberFormatException ne){
                    // NaN or infinite value, not shown
                }
            }

            // Any value that is neither a String nor a Number leaves strValue null, so the field is cleared.
            setNativeValue(strValue);
            // The name defaults to the data attribute when none is set.
            if (NString.blank(getName()))
            {
                setName(strData);
            }
        }
    }

    @Override public void setValues(Page page,
                                    PageContext pageContext,
                                    UserContext context) throws Exception
    {
        setValues();
    }

    @Override public String getStringValue()
    {
        return stringValue();
    }

    @Override public void setStringValue(String value)
    {
        setValue(value);
    }

    @Override public Object getNativeValue()
    {
        Object value = null;
        // Only "$" is removed; commas stay in the written value, and null text gives null.
        if (stringValue() != null){
            value = stringValue().replace("$","");
        }
        return value;
    }

    @Override public void setNativeValue(Object value)
    {
         // Strings are shown unchanged, other objects through toString, and null as empty text.
         if (value instanceof String)
        {
            setValue((String) value);
        }
        else if (value != null)
        {
            setValue(value.toString());
        }
        else
        {
            setValue("");
        }
    }

    @Override public IControlData getControlData()
    {
        return controlData;
    }

    @Override public int getRow()
    {
        return nDataRow;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
    {
        return registry;
    }

    @Override
    public IControl getAWWParent()
    {
        IControl ctrl;

        ctrl = null;
        if (getParent() instanceof IControl)
        {
            ctrl = (IControl) getParent();
        }
        return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren()
    {
        return null;
    }

    @Override public IXMLNode getAWWConfig()
    {
        return config;
    }
}
