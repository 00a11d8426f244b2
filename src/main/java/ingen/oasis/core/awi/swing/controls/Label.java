/*
 * Implements a Swing label control bound to one data attribute. initControl adds a copy menu,
 * applies the style attributes and registers the label. setValues shows either the attribute's
 * value at the bound row or, when the attribute starts with "{", the result of evaluating it as a
 * script. All text passes through the overridden setText, which formats it as currency, percent or
 * percent2 according to the data format. getValues writes the label's displayed text back to the
 * data source.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;
import istad.print.Styles;

import java.util.ArrayList;

import javax.swing.JLabel;

import norian.math.BDMath;
import norian.swing.CopyPasteMenu;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

public class Label extends JLabel implements IControlSwing
{
    IXMLNode rootNode;
    IControlData cd;
    IControlRegistry cr;
    String strData;
    String strDataModel;
    int nDataRow;
    String strFormat;
    /**
     * One formatting instance is shared by every Label for the currency and percent formats.
     */
    static final Styles STYLES = Styles.getInstance();

    @Override
    public void initControl(final AControlFactory cf, final IControlRegistry cr, final OCSS_StyleSet set)
    {
        this.cr = cr;
        rootNode = set.getComponent();

        // The copy menu is added before the attributes are applied, so it exists whatever the
        // style set contains.
        CopyPasteMenu.addCopyPasteMenu(this);

        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
        cr.addComponent(this);

    }

    @Override
    public void setHorizontalAlignment(final String strValue)
    {
        switch (strValue)
        {
        case "center":
            this.setHorizontalAlignment(JLabel.CENTER);
            break;
        case "right":
            this.setHorizontalAlignment(JLabel.RIGHT);
            break;
        case "left":
        default:
            this.setHorizontalAlignment(JLabel.LEFT);
            break;
        }
    }

    @Override
    public void setEditable(final boolean editable)
    {

    }

    @Override
    public void setDataAttribute(final String dataAttribute)
    {
        strData = dataAttribute;
    }

    @Override
    public void setDataFormat(final String dataFormat)
    {
        strFormat = dataFormat;
    }

    @Override
    public void setCaption(final String caption)
    {
        setStringValue(caption);
    }

    @Override
    public void setCaptionColor(final String colorName)
    {
        Color c = new Color(colorName);
        java.awt.Color color = c.getAWTColor();
        if(color!=null)
            this.setForeground(color);
    }

    @Override
    public void bind(final IControlData cd, final int nRow) throws Exception
    {
        // A GenericDataModel binding can be replaced, but once the label holds any other data
        // source, later binds are ignored. For example, binding a generic model and then another
        // source keeps the second source for good.
        if (this.cd == null || this.cd instanceof GenericDataModel)
        {
            this.cd = cd;
            nDataRow = nRow;
        }
    }

    @Override
    public void getValues() throws Exception
    {
        // getNativeValue returns the displayed text, so a formatted value such as currency is
        // written back in its formatted form rather than as the original number.
        if (cd != null && !NString.isBlank(strData))
            cd.setValue(strData, nDataRow, getNativeValue());
    }

    @Override
    public void setValues() throws Exception
    {
        if (cd != null && !NString.isBlank(strData))
        {
            // When the attribute starts with "{", the whole attribute is evaluated as a script and
            // the result is shown; the bound row is not used on this path.
            if (strData.startsWith("{"))
            {
                AWIScriptEngine se = cr.getScriptEngine();
                se.setControl(this);
                se.eval(strData);
                setNativeValue(se.getResult());
            }
            else
            {
                setNativeValue(cd.getValue(strData, nDataRow));
            }
        }

    }

    @Override
    public void setValues(final IFrame frm, final UserContext context) throws Exception
    {
        InlineScript.adjust(this, frm, context);
        setValues();
    }

    @Override
    public String getStringValue()
    {
        return this.getText();
    }

    @Override
    public void setStringValue(final String value)
    {
        this.setText(value);
    }

    @Override
    public Object getNativeValue()
    {
        return this.getText();
    }

    @Override
    public void setText(final String text)
    {
        // Captions also pass through here, so a label with a format converts caption text with
        // BDMath as well. Any unrecognised format shows the text unchanged.
        if(NString.isBlank(strFormat))
            super.setText(text);
        else if(NString.equals(strFormat, "currency"))
            super.setText(STYLES.CFormat(BDMath.convert(text)));
        else if(NString.equals(strFormat, "percent"))
            super.setText(STYLES.PFormat(BDMath.convert(text)));
        else if(NString.equals(strFormat, "percent2"))
            super.setText(STYLES.P2Format(BDMath.convert(text)));
        else
            super.setText(text);
    }

    @Override
    public void setNativeValue(final Object value)
    {
        // Null shows as empty text, and other objects show through toString before formatting.
        if (value == null)
            this.setText("");
        else
            if (value instanceof String)
                this.setText((String) value);
            else
                this.setText(value.toString());
    }

    @Override
    public IControlData getControlData()
    {
        return cd;
    }

    @Override
    public int getRow()
    {
        return nDataRow;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
    {
        return cr;
    }

    @Override
    public IControl getAWWParent()
    {
        // Looks at the direct parent and then at the grandparent, and returns null when neither is
        // an IControl.
        IControl ctrl = null;
        if (this.getParent() instanceof IControl)
            ctrl = (IControl) this.getParent();
        else
            if (this.getParent().getParent() instanceof IControl)
                ctrl = (IControl) this.getParent().getParent();
        return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren()
    {
        return null;
    }

    @Override
    public IXMLNode getAWWConfig()
    {
        return rootNode;
    }
}
