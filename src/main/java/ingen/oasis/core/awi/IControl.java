/*
 * Contract for a form control: a name, and a value held both as a string and as a native object.
 * It binds to control data for a row and moves values with getValues and setValues. It also
 * exposes its registry, parent and children, its XML configuration, and display settings.
 */
package ingen.oasis.core.awi;

import java.util.ArrayList;

import norian.xml.doc.IXMLNode;

public interface IControl
{
    String getName();
    void setName(String name);
    
    String getStringValue();
    void setStringValue(String value);
    
    Object getNativeValue();
    void setNativeValue(Object value);
    
    void bind(IControlData fieldHandler, int nRow) throws Exception;
    
    void getValues() throws Exception;
    void setValues() throws Exception;
    
    IControlData getControlData();
    int getRow();
    IControlRegistry getControlRegistry();
    IControl getAWWParent();
    ArrayList<IControl> getAWWChildren();
    public IXMLNode getAWWConfig();
    
    void setHorizontalAlignment(String strValue);
    void setEditable(boolean bEditable);
    void setDataAttribute(String attr);
    void setDataFormat(String fmt);

    void setCaption(String captionLabel);
    void setCaptionColor(String colorValue);
    
}
