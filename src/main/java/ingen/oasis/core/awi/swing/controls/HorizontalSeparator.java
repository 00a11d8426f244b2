/*
 * Provides a Swing separator control that plugs into the control registry like the other controls
 * but carries no data. initControl keeps the registry and config node, applies a default look,
 * lets the style set's attributes override it and then registers the control. Value setters do
 * nothing and value getters return null. bind still records a data source and row so that
 * getControlData and getRow can report them. The name is the constant "HorizontalSeparator", so
 * the InlineScript.adjust call in setValues never evaluates the name and only resolves page
 * targets on Page mouse listeners.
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

import javax.swing.JSeparator;

import norian.xml.doc.IXMLNode;

public class HorizontalSeparator extends JSeparator implements IControlSwing
{
    private IControlRegistry cr;
    private IXMLNode rootNode;
    private IControlData cd;
    private int nRow;

    @Override
    public void initControl(final AControlFactory cf, final IControlRegistry cr, final OCSS_StyleSet set)
    {
        this.cr = cr;
        rootNode = set.getComponent();

        // The defaults are set before applyAttributes so that colours from the style set replace
        // them rather than being replaced by them.
        setDefaultStyle();
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
        // Registration comes last, so the registry only ever sees a fully styled control.
        cr.addComponent(this);
    }

    private void setDefaultStyle()
    {
        // A null background makes Swing use the parent's background, so the separator blends into
        // whatever container holds it.
        this.setBackground(null);
        this.setForeground(new Color(192, 192, 192));
    }

    @Override
    public void setHorizontalAlignment(final String strValue)
    {
    }

    @Override
    public void setEditable(final boolean editable)
    {
    }

    @Override
    public void setDataAttribute(final String dataAttribute)
    {
    }

    @Override
    public void setDataFormat(final String dataFormat)
    {
    }

    /**
     * Captions go through setStringValue, which ignores them, so a caption in the configuration
     * never shows on a separator.
     */
    @Override
    public void setCaption(final String caption)
    {
        setStringValue(caption);
    }

    @Override
    public void setCaptionColor(final String str)
    {
    }

    @Override
    public void setValues(final IFrame frm, final UserContext context) throws Exception
    {

        InlineScript.adjust(this, frm, context);
    }

    @Override
    public String getStringValue()
    {
        return null;
    }

    @Override
    public void setStringValue(final String value)
    {
    }

    @Override
    public Object getNativeValue()
    {
        return null;
    }

    @Override
    public void setNativeValue(final Object value)
    {
    }

    @Override
    public void bind(final IControlData cd, final int nRow) throws Exception
    {
        // Nothing in this class reads cd or nRow except the getControlData and getRow accessors.
        this.cd = cd;
        this.nRow = nRow;

    }

    @Override
    public void getValues() throws Exception
    {
    }

    @Override
    public void setValues() throws Exception
    {
    }

    @Override
    public IControlData getControlData()
    {
        return cd;
    }

    @Override
    public int getRow()
    {
        return nRow;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
    {
        return cr;
    }

    @Override
    public IControl getAWWParent()
    {
        return null;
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

    @Override
    public String getName()
    {
        // Returning a constant means setName cannot change what getName reports.
        return "HorizontalSeparator";
    }

    @Override
    public void setName(final String name)
    {
        /*
         * The name is fixed; the XML name attribute is ignored.
         */
    }
}
