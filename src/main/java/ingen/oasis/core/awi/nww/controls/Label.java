/*
 * Adapts a read-only web label to the control framework. initControl stores the registry and XML
 * config, applies style attributes and registers the control; bind attaches a data source and row.
 * setValues pulls a value from that source, or from a script when the data attribute starts with
 * "{", and getValues writes the label text back only after a post. Every displayed value passes
 * through setValue, which formats it by the data format, so captions and native values are
 * formatted the same way.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;
import istad.print.Styles;

import java.util.ArrayList;

import norian.math.BDMath;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class Label extends norian.web.widgets.Label
    implements IControlNWW
{
    /**
     * XML component node taken from the style set and returned by getAWWConfig.
     */
    IXMLNode config;
    IControlData controlData;
    IControlRegistry registry;
    /**
     * Data attribute: a field name looked up in controlData or, when it starts with "{", a script
     * run by the registry's script engine.
     */
    String strData;
    String strDataModel;
    int nDataRow;
    String strFormat;
    /**
     * Shared formatter used by setValue for the currency and percent formats.
     */
    static final Styles styles = Styles.getInstance();

    public Label()
    {
        super();
    }

    @Override public void initControl(AControlFactory factory,
                                      IControlRegistry registry,
                                      OCSS_StyleSet styleSet)
    {
        this.registry = registry;
        this.config = styleSet.getComponent();
        OCSS_Application.getInstance().applyAttributes(registry.getUserContext(),
                                                       factory,
                                                       registry,
                                                       this,
                                                       styleSet);
        // Registration happens last, after applyAttributes has set attributes on this control.
        registry.addComponent(this);
    }

    @Override public void setHorizontalAlignment(String strAlign)
    {
        // A null or unrecognised alignment leaves the current alignment unchanged.
        if (strAlign != null)
        {
            // 1 = left, 2 = center, 3 = right
            switch (strAlign)
            {
                case "left":
                    super.setAlign(1);
                    break;

                case "center":
                    super.setAlign(2);
                    break;

                case "right":
                    super.setAlign(3);
                    break;
            }
        }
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
        strFormat = format;
    }

    @Override public void setCaption(String caption)
    {
        // Goes through setStringValue and setValue, so a caption is formatted too when a data
        // format is set.
        setStringValue(caption);
    }

    @Override public void setCaptionColor(String colorName)
    {
        Color color = new Color(colorName);
        setForeground(color);
    }

    @Override
    public void bind(IControlData controlData,
                     int nRow) throws Exception
    {
        // Once bound to a source that is not a GenericDataModel, later bind calls are ignored and
        // the first source and row are kept; a GenericDataModel can still be replaced.
        if ((this.controlData == null) ||
            (this.controlData instanceof GenericDataModel))
        {
            this.controlData = controlData;
            nDataRow = nRow;
        }
    }

    @Override public void getValues() throws Exception
    {
        // Writes back only when didHavePost() reports true and a data attribute is set; the text
        // goes to the bound row.
        if ((controlData != null) &&
            (didHavePost()) &&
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
            Object value;

            // A leading brace marks a script: the engine is given this control before eval, and
            // its result becomes the value.
            if (strData.startsWith("{"))
            {
                AWIScriptEngine engine;

                engine = registry.getScriptEngine();
                engine.setControl(this);
                engine.eval(strData);
                value = engine.getResult();
            }
            else
            {
                value = controlData.getValue(strData, nDataRow);
            }
            // Null becomes empty text; a non-String value is shown through toString, and all three
            // paths are formatted by setValue.
            if (value == null)
            {
                setValue("");
            }
            else if (value instanceof String)
            {
                setValue((String) value);
            }
            else
            {
                setValue(value.toString());
            }
        }
    }

    /**
     * Formats the value by strFormat: "currency", "percent" or "percent2" convert the text to a
     * number first. Any other format shows the value as it is.
     */
    @Override public void setValue(String value)
    {
        // The blank check comes first so no conversion runs without a format; e.g. "12.5" with
        // "percent" is converted by BDMath.convert and the result passed to styles.PFormat.
        if (NString.isBlank(strFormat))
        {
            super.setValue(value);
        }
        else if (NString.equals(strFormat, "currency"))
        {
            super.setValue(styles.CFormat(BDMath.convert(value)));
        }
        else if (NString.equals(strFormat, "percent"))
        {
            super.setValue(styles.PFormat(BDMath.convert(value)));
        }
        else if (NString.equals(strFormat, "percent2"))
        {
            super.setValue(styles.P2Format(BDMath.convert(value)));
        }
        else
        {
            super.setValue(value);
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
        // The native value is the displayed text, already formatted, not the raw bound value.
        return stringValue();
    }

    @Override public void setNativeValue(Object value)
    {
        // Values must be a String or null; any other type fails the cast with ClassCastException.
        setValue((String) value);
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
        // Returns the parent only when it is itself an IControl, otherwise null.
        if (getParent() instanceof IControl)
        {
            ctrl = (IControl) getParent();
        }
        return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren()
    {
        // A label has no child controls; null is returned rather than an empty list.
        return null;
    }

    @Override public IXMLNode getAWWConfig()
    {
        return config;
    }
}
