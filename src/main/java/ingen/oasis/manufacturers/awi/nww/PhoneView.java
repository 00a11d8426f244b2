/*
 * Renders a fixed HTML fragment as a page control and queues a script to run when the page loads;
 * it holds no data value of its own. initControl keeps the registry and style set and registers
 * this component. bind records the control data and row, and setValues(Page, ...) stores the user
 * context and adds the onload call. write streams the HTML resource straight into the response
 * writer. The value getters return the constant "PhoneView", while the setters and post do
 * nothing.
 */
package ingen.oasis.manufacturers.awi.nww;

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
      // The context class loader resolves the slash-separated resource path from the classpath
      // root; try-with-resources closes the stream after copying.
      ClassLoader cl = Thread.currentThread().getContextClassLoader();

      try (InputStream is = cl.getResourceAsStream("ingen/oasis/manufacturers/awi/nww/PhoneView.html"))
      {
         TieInputStreamToWriter.copy(writer, is);
      }
   }

   /**
    * Nothing is read back from the submitted page.
    */
   @Override
   public void post(PageContext pc)
   {
   }

   @Override
   public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
   {
      this.cr = cr;
      this.set = set;
      // The component's configuration node comes from the style set.
      rootNode = set.getComponent();
      cr.addComponent(this);
   }

   @Override
   public void setValues(Page pg, PageContext pc, UserContext context) throws Exception
   {
      this.context = context;
      // Registers an onload script whose text is the call mfg_pv_change_init();, run when the page
      // loads.
      pg.addOnLoad(new IScript()
      {
         public String getScript()
         {
            return "mfg_pv_change_init();";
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
   }

   @Override
   public Object getNativeValue()
   {
      return "PhoneView";
   }

   @Override
   public void setNativeValue(Object value)
   {
   }

   @Override
   public void bind(IControlData cd, int nRow) throws Exception
   {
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

   /**
    * No parent, and null rather than an empty list for the children, so callers must check for
    * null.
    */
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
      return set.getComponent();
   }

   /**
    * Alignment, editability, data binding, format and caption settings are accepted but have no
    * effect on the fixed HTML.
    */
   @Override
   public void setHorizontalAlignment(String alignment)
   {
   }

   @Override
   public void setEditable(boolean editable)
   {
   }

   @Override
   public void setDataAttribute(String attribute)
   {
   }

   @Override
   public void setDataFormat(String format)
   {
   }


   @Override
   public void setCaption(String caption)
   {
   }


   @Override
   public void setCaptionColor(String color)
   {
   }
}
