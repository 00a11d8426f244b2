/*
 * Adapts the framework's image uploader widget to the control interface used by the control
 * registry. initControl keeps the registry and the configuration node, applies style attributes
 * and registers the control. setValues then copies the caption, size, redirect page, API name and
 * caption font size from that node onto the widget. initControl must run first, because every
 * setter reads the stored node. bind only stores the data source and row.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.NString;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class ImageUploader extends norian.web.widgets.imageuploader.ImageUploader implements IControlNWW {
    
    private IControlRegistry controlRegistry;
    private IXMLNode rootXmlNode;
    private IControlData controlData;
    private int dataRow;
    
    @Override
    public void initControl(final AControlFactory controlFactory, final IControlRegistry registry, final OCSS_StyleSet styleSet) {
        this.controlRegistry = registry;
        this.rootXmlNode = styleSet.getComponent();
        OCSS_Application.getInstance().applyAttributes(registry.getUserContext(), controlFactory, registry, this, styleSet);
        registry.addComponent(this);
    }
    
    @Override
    public void setValues(Page page, PageContext pageContext, UserContext userContext) throws Exception {
        // The page and contexts are ignored; all settings come from the stored configuration node.
        this.setValues();
    }
    
    @Override
    public String getStringValue() {
        return null;
    }
    
    @Override
    public void setStringValue(String s) {
    }
    
    @Override
    public Object getNativeValue() {
        // Returns the widget itself, not a data value.
        return this;
    }
    
    @Override
    public void setNativeValue(Object o) {
    }
    
    @Override
    public void bind(IControlData data, int row) throws Exception {
        this.controlData = data;
        this.dataRow = row;
    }
    
    @Override
    public void getValues() throws Exception {
    }
    
    @Override
    public void setValues() throws Exception {
        // Each setter changes the widget only when the node supplies a usable value, so absent or
        // non-positive entries keep the inherited defaults.
        setCaptionText();
        setWidth();
        setHeight();
        setRedirectPage();
        setApiName();
        setCaptionFontSize();
    }
    
    @Override
    public IControlData getControlData() {
        return this.controlData;
    }
    
    @Override
    public int getRow() {
        return this.dataRow;
    }
    
    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return this.controlRegistry;
    }
    
    @Override
    public IControl getAWWParent() {
        return null;
    }
    
    @Override
    public ArrayList<IControl> getAWWChildren() {
        return null;
    }
    
    @Override
    public IXMLNode getAWWConfig() {
        return this.rootXmlNode;
    }
    
    @Override
    public void setHorizontalAlignment(final String s) {
    }
    
    @Override
    public void setDataAttribute(final String s) {
    }
    
    @Override
    public void setDataFormat(final String s) {
    }
    
    @Override
    public void setCaptionColor(final String color) {
        //currently not implemented
    }
    
    private void setCaptionFontSize() {
        // A missing attribute reads as 0 and is not applied.
        final int fontSize = this.rootXmlNode.getAttributeIntValue(XmlAttribute.FONT_SIZE.getValue(), 0);
        if (fontSize > 0) {
            this.setFontSize(fontSize);
        }
    }
    
    private void setRedirectPage() {
        final String redirectPage = this.rootXmlNode.getAttributeValue(XmlAttribute.IMAGELOADER_REDIRECT_PAGE.getValue());
        if (!NString.isBlank(redirectPage)) {
            this.setRedirectPageUri(redirectPage);
        }
    }
    
    private void setApiName() {
        final String apiName = this.rootXmlNode.getAttributeValue(XmlAttribute.IMAGELOADER_API_NAME.getValue());
        if (!NString.isBlank(apiName)) {
            this.setApiName(apiName);
        }
    }
    
    /**
     * This no-argument method reads the configured width and passes it to the inherited int
     * overload; a width of 0 or less, including a missing one, is skipped.
     */
    private void setWidth() {
        final int width = this.rootXmlNode.getAttributeIntValue(XmlAttribute.WIDTH.getValue(), 0);
        if (width > 0) {
            this.setWidth(width);
        }
    }
    
    /**
     * Same as setWidth, for the height attribute.
     */
    private void setHeight() {
        final int height = this.rootXmlNode.getAttributeIntValue(XmlAttribute.HEIGHT.getValue(), 0);
        if (height > 0) {
            this.setHeight(height);
        }
    }
    
    /**
     * A blank or missing caption falls back to "Upload Image".
     */
    private void setCaptionText() {
        final String caption = this.rootXmlNode.getAttributeValue(XmlAttribute.CAPTION.getValue());
        if (NString.isBlank(caption)) {
            this.setCaption("Upload Image");
        } else {
            this.setCaption(caption);
        }
    }
}
