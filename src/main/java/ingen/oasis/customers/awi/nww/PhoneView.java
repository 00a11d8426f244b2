/*
 * Web page control that renders a fixed HTML fragment from the classpath and asks the page to run
 * a client-side start-up script on load. initControl must come first: it stores the registry and
 * style set that getControlRegistry and getAWWConfig return, and registers the control. The
 * control holds no data of its own. Value setters and formatting calls are ignored, and its value
 * is always the text "PhoneView".
 */
package ingen.oasis.customers.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;

import norian.io.TieInputStreamToWriter;
import norian.web.widgets.Component;
import norian.web.widgets.IScript;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class PhoneView extends Component implements IControlNWW
{
    IControlRegistry cr;
    IXMLNode rootNode;
    OCSS_StyleSet set;
    UserContext context;
    IControlData cd;
    int nRow;

    @Override
    public void write(PageContext pc, Writer writer) throws IOException
    {
        // The thread's context class loader resolves the resource path, and try-with-resources
        // closes the stream after the HTML is copied to the writer.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        
        try (InputStream is = cl.getResourceAsStream("ingen/oasis/customers/awi/nww/PhoneView.html"))
        {
            TieInputStreamToWriter.copy(writer, is);
        }
    }

    @Override
    public void post(PageContext pc)
    {
    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
    {
        this.cr = cr;
        this.set = set;
        this.rootNode = set.getComponent();
        // Adds this control to the same registry that getControlRegistry later returns.
        cr.addComponent(this);
    }

    @Override
    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception
    {
        this.context = context;
        // Each call adds an on-load script, so the page runs cust_pv_change_init() once it has
        // loaded.
        pg.addOnLoad(new IScript()
        {
            public String getScript()
            {
                return "cust_pv_change_init();";
            }
            
        });
    }

    @Override
    public String getStringValue()
    {
        return "PhoneView";
    }

    @Override
    public void setStringValue(String value)
    {
        //no-op
    }

    @Override
    public Object getNativeValue()
    {
        return "PhoneView";
    }

    @Override
    public void setNativeValue(Object value)
    {
        //no-op
    }
    @Override
    public void bind(IControlData cd, int nRow) throws Exception
    {
        // Stored only so that getControlData and getRow can return them; nothing else here reads
        // the bound data.
        this.cd = cd;
        this.nRow = nRow;
    }

    @Override
    public void getValues() throws Exception
    {
        //no-op
    }

    @Override
    public void setValues() throws Exception
    {
        //no-op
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
        // Reports no parent, and the method below reports no children with null rather than an
        // empty list.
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
        return set.getComponent();
    }

    @Override
    public void setHorizontalAlignment(String alignment)
    {
        //no-op
    }

    @Override
    public void setEditable(boolean editable)
    {
        //no-op
    }

    @Override
    public void setDataAttribute(String attribute)
    {
        //no-op
    }

    @Override
    public void setDataFormat(String format)
    {
        //no-op
    }

    @Override
    public void setCaption(String caption)
    {
        //no-op
    }

    @Override
    public void setCaptionColor(String color)
    {
        //no-op
    }

}
