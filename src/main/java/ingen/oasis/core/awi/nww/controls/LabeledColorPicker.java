/*
 * Wraps a labeled color picker as a data-bound text control. initControl stores the config, copies
 * a non-blank placeholder and attaches Enter-key handling, then applies styles and registers the
 * control. bind stores the data source and row and suffixes the input name with the row. setValues
 * turns the stored value into text, dates as readable dates, and getValues writes that text back
 * unchanged.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.core.awi.nww.widgets.OnEnterButtonPress;
import ingen.oasis.core.awi.nww.widgets.PreventEnterButtonPress;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class LabeledColorPicker extends norian.web.widgets.LabeledColorPicker
    implements IControlNWW
{
    String strModelClass;
    IXMLNode config;
    IControlData controlData;
    IControlRegistry registry;
    String strData;
    int nDataRow;

    public LabeledColorPicker()
    {
        super();
    }

    @Override
    public void initControl(AControlFactory factory,
                            IControlRegistry registry,
                            OCSS_StyleSet styleSet)
    {
        this.registry = registry;
        this.config = styleSet.getComponent();
        // Both helpers read config, so they must run after it is assigned.
        setPlaceHolder(config);
        setUpButtonListeners();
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
        super.setEditable(b);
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
        // The row is replaced on every bind; a negative row is stored but adds no name suffix.
        nDataRow = nRow;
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
            controlData.setValue(strData, nDataRow, getNativeValue());
        }
    }

    @Override public void setValues() throws Exception
    {
        if ((controlData != null) &&
            (!NString.isBlank(strData)))
        {
            // Any stored type is accepted because setNativeValue turns it into text; the name
            // defaults to the data attribute when blank.
            setNativeValue(controlData.getValue(strData, nDataRow));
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

    public void setPlaceHolder(IXMLNode node)
    {
        // An absent or blank placeholder leaves the widget's placeholder unchanged.
        if(!NString.isBlank(node.getAttributeValue("placeholder")))
        {
            super.setPlaceholder(node.getAttributeValue("placeholder"));
        }
    }


    @Override public void setStringValue(String value)
    {
        setValue(value);
    }

    @Override public Object getNativeValue()
    {
        // Returns the picker's text as it is, with no parsing.
        return stringValue();
    }

    @Override public void setNativeValue(Object value)
    {
        // Dates are shown through DateUtil.getHumanReadableDate with false as its second argument,
        // other objects through toString, and null as empty text.
        if (value instanceof Date)
        {
            Date date;

            date = (Date) value;
            setValue(DateUtil.getHumanReadableDate(date, false));
        }
        else if (value instanceof String)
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

    public void setUpButtonListeners()
    {
        String enterButton;
        boolean bPreventEnter;

        // When the enter-button attribute is set it takes precedence, and the prevent flag,
        // default false, is not consulted.
        enterButton = config.getAttributeValue(XmlAttribute.ON_ENTER_BUTTON.getValue());
        bPreventEnter = config.getAttributeBooleanValue(XmlAttribute.PREVENT_ENTER_BUTTON.getValue(), false);
        if (!NString.blank(enterButton))
        {
            // The handler is built with the control's name as it is at this call, which runs
            // before applyAttributes in initControl.
            getColorPicker().addOnEnterPress(new OnEnterButtonPress(getName(),enterButton));
        }
        else if (bPreventEnter)
        {
            // With no enter button but the prevent flag true, a PreventEnterButtonPress handler is
            // attached; with neither, no handler is added.
            getColorPicker().addOnEnterPress(new PreventEnterButtonPress());
        }
    }
}
