/*
 * Wraps a labeled web checkbox as a data-bound control whose text value is "Y" or "N". initControl
 * reads an optional fixed row from the dataRow attribute before styling and registering the
 * control. bind attaches the data source and uses the caller's row only while no row is set.
 * setValues turns the stored value into Y/N text, and getValues writes back a Boolean derived from
 * that text.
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

public class LabeledCheckBox extends norian.web.widgets.LabeledCheckBox
    implements IControlNWW
{
    String strModelClass;
    IXMLNode config;
    IControlData controlData;
    IControlRegistry registry;
    String strData;
    /**
     * -1 means no row yet; bind replaces it only while it is still negative.
     */
    int nDataRow = -1;

    public LabeledCheckBox()
    {
        super();
    }

    @Override public void initControl(AControlFactory factory,
                                      IControlRegistry registry,
                                      OCSS_StyleSet styleSet)
    {
        this.registry = registry;
        this.config = styleSet.getComponent();

        String strDataRow;

        strDataRow = styleSet.getComponent().getAttributeValue("dataRow");
        if (!NString.blank(strDataRow))
        {
            // Parsed as a double and truncated, so "3" and "3.0" both give row 3.
            nDataRow = (int) Double.parseDouble(strDataRow);
        }
        OCSS_Application.getInstance().applyAttributes(registry.getUserContext(),
                                                       factory,
                                                       registry,
                                                       this,
                                                       styleSet);
        registry.addComponent(this);
    }

    @Override public void setEditable(boolean b)
    {
        super.setEditable(b);
    }

    @Override public void setDataAttribute(String attribute)
    {
        strData = attribute;
    }

    @Override public void setDataFormat(String format)
    {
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
        // A row from the dataRow attribute, or an earlier bind, takes precedence over the row
        // passed here.
        if (nDataRow < 0)
        {
            nDataRow = nRow;
        }
        // For a non-negative row, the row number is passed to setInputNameSuffix; negative rows
        // leave the input name as it is.
        if (nRow >= 0)
        {
            setInputNameSuffix("" + nRow);
        }
    }

    @Override public void getValues() throws Exception
    {
        if ((controlData != null) &&
            (!NString.isBlank(strData)))
        {
            // The value written is the Boolean from getNativeValue; afterwards the name defaults
            // to the data attribute if none is set.
            controlData.setValue(strData, nDataRow, getNativeValue());
            if (NString.blank(getName()))
            {
                setName(strData);
            }
        }
    }

    @Override public void setValues() throws Exception
    {
        if ((controlData != null) &&
            (!NString.isBlank(strData)))
        {
            Object value;

            value = controlData.getValue(strData, nDataRow);

            if (value == null)
            {
                setValue("");
            }
            else if (value instanceof String)
            {
                setValue((String) value);
            }
            else if (value instanceof Boolean)
            {
                setNativeValue(value);
            }
            else
            {
                setValue(value.toString());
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
        Object value;

        // Text that NString.convertStringToBoolean reads as true gives TRUE; any other text gives
        // FALSE.
        if (NString.convertStringToBoolean(stringValue()))
        {
            value = Boolean.TRUE;
        }
        else
        {
            value = Boolean.FALSE;
        }
        return value;
    }

    @Override public void setNativeValue(Object value)
    {
        // Booleans map to "Y" or "N"; anything else must be a String or null, or the cast throws
        // ClassCastException.
        if (value instanceof Boolean)
        {
            if ((Boolean) value)
            {
                setValue("Y");
            }
            else
            {
                setValue("N");
            }
        }
        else
        {
            setValue((String) value);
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
        // The checkbox has no child controls; null is returned.
        return null;
    }

    @Override public IXMLNode getAWWConfig()
    {
        return config;
    }
}
