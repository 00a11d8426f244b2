/*
 * Adapts a labelled multi-select widget to the control registry, holding a list of strings as its
 * value. initControl writes the popup API and popup list styles back into the style set, sets the
 * text field width and placeholder, applies the attributes and then registers the control. The
 * string form of the value is semicolon-separated. getValues and setValues copy the list to and
 * from the data source under the data attribute key at the bound row. Unlike the label controls,
 * setValues(frm, context) skips InlineScript and refreshes straight from the data source.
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
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.swing.labelmultiselect2.LabeledMultiSelect2;
import norian.swing.layout.IVerticalLayout;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

public class LabeledApiMultiSelect extends LabeledMultiSelect2 implements IControlSwing, IVerticalLayout
{
//** Variables *************************************************************************************************************

    private IControlRegistry cr;
    private IControlData cd;
    private IXMLNode rootNode;
    private int dataRow;
    /**
     * Set through setDataAttribute; while it is blank, getValues and setValues do nothing.
     */
    private String dataAttributeKey;

//** Methods ***************************************************************************************************************

    @Override
    public void initControl(final AControlFactory cf, final IControlRegistry cr, final OCSS_StyleSet set)
    {
        this.cr = cr;
        rootNode = set.getComponent();

        // The popup API and popup list values are stored back into the set under their own keys
        // before applyAttributes runs, so the attribute step sees them as styles.
        set.setStyle(XmlAttribute.POPUP_API.getValue(), set.getStyleValue(XmlAttribute.POPUP_API.getValue()));
        set.setStyle(XmlAttribute.POPUP_API_LIST.getValue(), set.getStyleValue(XmlAttribute.POPUP_API_LIST.getValue()));

        // The width and placeholder come from the set and the config node before applyAttributes,
        // so any matching attributes it applies take effect after them.
        setTextFieldWidth(set);
        setPlaceHolder(rootNode);

        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
        cr.addComponent(this);
    }

//** IControl Implementation ***********************************************************************************************

    @Override
    public void setValues(final IFrame frm, final UserContext context) throws Exception
    {
        setValues();
    }

    @Override
    public String getStringValue()
    {
        // Joins the selected items with semicolons, and setStringValue splits the same form back
        // into a list.
        return NString.getSemiColonSeperated(super.getValue());
    }

    @Override
    public void setStringValue(final String value)
    {
        super.setValue(NString.splitBySemiColonToList(value));
    }

    @Override
    public Object getNativeValue()
    {
        return super.getValue();
    }

    @Override
    public void setNativeValue(final Object value)
    {
        //noinspection unchecked
        List<String> text = (List<String>) value;
        super.setValue(text);
    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception
    {
        // Every bind replaces the data source and row, unlike Label, which keeps a non-generic
        // source once it has one.
        this.cd = cd;
        this.dataRow = nRow;
    }

    @Override
    public void getValues() throws Exception
    {
        if (cd != null && !NString.isBlank(dataAttributeKey))
            cd.setValue(dataAttributeKey, dataRow, getNativeValue());
    }

    @Override
    public void setValues() throws Exception
    {
        if (cd != null && !NString.isBlank(dataAttributeKey))
            setNativeValue(cd.getValue(dataAttributeKey, dataRow));
    }

    @Override
    public IControlData getControlData()
    {
        return cd;
    }

    @Override
    public int getRow()
    {
        return dataRow;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
    {
        return cr;
    }

    @Override
    public IControl getAWWParent()
    {
        IControl ctrl = null;
        // Looks at the direct parent and then at the grandparent, and returns null when neither is
        // an IControl.
        if(getParent() instanceof IControl)
            ctrl = (IControl) getParent();
        else
            if(getParent().getParent() instanceof IControl)
                ctrl = (IControl) getParent().getParent();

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

    @Override
    public void setHorizontalAlignment(String strValue)
    {
        // No use
    }

    @Override
    public void setEditable(boolean editable)
    {
        // No use
    }

    @Override
    public void setDataAttribute(String dataAttribute)
    {
        dataAttributeKey = dataAttribute;
    }

    @Override
    public void setDataFormat(String dataFormat)
    {
        // No use
    }

    @Override
    public void setCaption(String caption)
    {
        super.setCaption(caption);
    }

    @Override
    public void setCaptionColor(String colorName)
    {
        // The colour name is converted through the widget Color class before it reaches the
        // caption.
        super.setCaptionColor(new Color(colorName).getAWTColor());
    }

//** Private Methods *******************************************************************************************************

    private void setTextFieldWidth(final OCSS_StyleSet styleSet)
    {
        // The column count is applied only when it parses to a positive number; otherwise the
        // widget keeps its own default width.
        int nColumns = norian.math.Integer.parse(styleSet.getStyleValue(XmlAttribute.TEXTFIELD_COLUMN_WIDTH.getValue()));
        if(nColumns > 0)
            super.setFieldColumns(nColumns);
    }

    private void setPlaceHolder(IXMLNode rootNode)
    {
        // The placeholder is read from the node's attribute rather than from the style set and is
        // set only when it is not blank.
        if(!NString.isBlank(rootNode.getAttributeValue("placeholder")))
            setPlaceHolder(rootNode.getAttributeValue("placeholder"));
    }

}
