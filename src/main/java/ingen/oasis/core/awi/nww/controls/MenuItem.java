/*
 * Wraps a menu item widget as a control whose only configuration is its text, taken from the XML
 * node's "name" attribute. initControl keeps the registry, applies the style set and registers the
 * item. bind records the data source and row. Every value, caption and alignment setter does
 * nothing, and the value getters return null.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class MenuItem
   extends norian.web.widgets.MenuItem
   implements IControlNWW
{
   IXMLNode n;
   IControlData cd;
   int nRow;
   IControlRegistry cr;
   
   @Override
   public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
   {
      n = set.getComponent();
      setText(n.getAttributeValue("name"));
      // The registry is stored so that getControlRegistry can return it later; Menu keeps no such
      // reference.
      this.cr = cr;
      // Styles are applied after the text has been set from the XML node.
      OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
   
      cr.addComponent(this);
   }
   
   @Override
   public void setHorizontalAlignment(String align)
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
   public void setCaptionColor(String colorName)
   {
      
   }
   
   @Override
   public void setValues(Page pg, PageContext pc, UserContext context)
      throws Exception
   {
      // do nothing
   }

   @Override
   public String getStringValue()
   {
      // do nothing
      return null;
   }

   @Override
   public void setStringValue(String value)
   {
      // do nothing
   }

   @Override
   public Object getNativeValue()
   {
      // do nothing
      return null;
   }

   @Override
   public void setNativeValue(Object value)
   {
      // do nothing

   }

   @Override
   public void bind(IControlData cd, int nRow)
      throws Exception
   {
      this.cd = cd;
      this.nRow = nRow;
   }

   @Override
   public void getValues()
      throws Exception
   {
      
   }

   @Override
   public void setValues()
      throws Exception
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
      // No parent lookup is done; the parent is always null, and so are the children.
      return null;
   }


   @Override
   public ArrayList<IControl>  getAWWChildren()
   {
      return null;
   }
   
   @Override
   public IXMLNode getAWWConfig()
   {
      return n;
   }

   
}
