/*
 * Renders a Vue application mount point into a page and registers itself as an OASIS control so
 * that the control registry can hold it. initControl must run before write or getControlData,
 * because it sets the registry, the config node and the element id that those methods read. Most
 * value and binding methods do nothing. The control reports itself as its own parent, has no child
 * list and always sits on row -1, since the Vue app's content is not built as OASIS children.
 */
package ingen.oasis.vue.interapp;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

/**
 * Interapp wrapper that turns a Vue 3 component into an OASIS instance.
 */
public class VueInstance extends Component implements IControlNWW
{
   private String             appName;
   private IControlRegistry   controlRegistry;
   private IXMLNode           rootNode;
   
   @Override
   public void write(PageContext pageContext, Writer os) throws IOException
   {
      // Emits a main element whose id is appName and which carries the data key and style
      // attributes. Inside it sits a router-view with ref routerView, so the Vue router supplies
      // all of the content on the client.
      os.write("<main id=\"" + appName + "\" " + getHtmlDataKey() + " " + getStyleAttributeSetter() + ">\n" + " <router-view ref=\"routerView\"> </router-view> \n" + "</main>");
   }
   
   @Override
   public void post(PageContext pageContext)
   {
   }
   
   @Override
   public void initControl(AControlFactory controlFactory, IControlRegistry cr, OCSS_StyleSet set)
   {
      // Both fields are assigned before applyAttributes receives this control, so any getter
      // called while the attributes are applied already sees the registry and the config node.
      controlRegistry = cr;
      rootNode = set.getComponent();
      // The app's element id comes from the node's name attribute, "app" if blank.
      appName = rootNode.getAttributeValue(XmlAttribute.NAME.getValue());
      appName = NString.isBlank(appName) ? "app" : appName;
      OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), controlFactory, cr, this, set);
      // Registration is the last step, so the registry only ever receives a fully set-up control.
      cr.addComponent(this);
   }
   
   @Override
   public void setValues(Page pg, PageContext pc, UserContext context) throws Exception
   {
   }

   @Override
   public String getStringValue()
   {
      // A constant marker rather than data, because the control holds no value of its own.
      return "vue";
   }

   @Override
   public void setStringValue(String str)
   {
   }

   @Override
   public Object getNativeValue()
   {
      return this;
   }

   @Override
   public void setNativeValue(Object o)
   {
   }

   @Override
   public void bind(IControlData cd, int nRow) throws Exception
   {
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
      // Delegates to the registry, so this throws if called before initControl.
      return controlRegistry.getControlData();
   }

   @Override
   public int getRow()
   {
      return -1;
   }

   @Override
   public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
   {
      return controlRegistry;
   }

   @Override
   public IControl getAWWParent()
   {
      return this;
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
   public void setHorizontalAlignment(String strAlign)
   {
   }
   @Override
   public void setEditable(boolean bEditable)
   {
      // Passing false does not remove an editable key that was set earlier.
      if (bEditable)
         super.setHtmlDataKeyAttribute("editable");
   }
   @Override
   public void setDataAttribute(String str)
   {
   }
   @Override
   public void setDataFormat(String str)
   {
   }
   @Override
   public void setCaption(String str)
   {
   }
   @Override
   public void setCaptionColor(String str)
   {
   }


}
