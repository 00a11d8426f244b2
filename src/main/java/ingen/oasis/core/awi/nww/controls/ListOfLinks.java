/*
 * Shows a vertical column of links whose names and values come from a pluggable model. initControl
 * reads the model's class name from the "model" style value. bind then loads that class, creates
 * an instance, binds it to the same data and row, and adds one Link per model item. The container
 * holds no value of its own: its value methods do nothing or return null, and getAWWChildren
 * reports the links it holds as controls.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IListOfLinksModel;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.Debug;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class ListOfLinks
   extends norian.web.widgets.VerticalContainer
   implements IControlNWW
{
   IXMLNode n;
   IControlData cd;
   IControlRegistry cr;
   int nDataRow;
   
   /**
    * Class name from the "model" style value. Null means no model, and therefore no links.
    */
   String strModel;
   
   /**
    * Created in bind; it stays null when no model class is configured.
    */
   IListOfLinksModel model;
   
   
   
   @Override
   public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
   {
      this.cr = cr;
      n = set.getComponent();
      // Only the class name is kept here; the class itself is loaded later, in bind.
      strModel = set.getStyleValue("model");
      
      OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
   
      cr.addComponent(this);
   }
  
   
   @Override
   public void setHorizontalAlignment(String strAlign)
   {
      if (strAlign != null)
      {
         switch(strAlign)
         {
            case "left": super.setAlign(1); break;
            case "center": super.setAlign(2); break;
            case "right": super.setAlign(3); break;
         }
      }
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
      setStringValue(caption);
   }

   @Override
   public void setCaptionColor(String colorName)
   {
   }
   
   @Override
   public void bind(IControlData cd, int nRow)
      throws Exception
   {
      this.cd = cd;
      this.nDataRow = nRow;
      
      try
      {
         if (strModel != null)
         {
            // The class is loaded through this class's own loader and created with its no-argument
            // constructor. It must implement IListOfLinksModel, or the cast fails.
            Class cl = getClass().getClassLoader().loadClass(strModel);
            
            model = (IListOfLinksModel)cl.newInstance();
            model.bind(cd, nRow);
         }
      }
      catch(Exception ex)
      {
         // The log names the model class that failed, and then the original exception is rethrown,
         // so bind fails before initList is reached.
         Debug.getInstance().log("Error loading model: " + strModel);
         throw ex;
      }
      
      // Runs only after the model has been bound to the same data source and row as this control.
      initList();
   }

   protected void initList()
      throws Exception
   {
      // no model configured, so there are no links
      if (model == null)
      {
         return;
      }
      
      // getItemCount is read on every pass of the loop. Each item adds one Link in index order, so
      // a count of 3 adds three links.
      for(int nIndex = 0; nIndex < model.getItemCount(); nIndex++)
      {
         Link link = new Link();
         
         // Uses the short Link initialisation, so each link is registered with this container's
         // registry, with the model's name as its name and the model's value as its value.
         link.initControl(cr, model.getName(nIndex), model.getValue(nIndex));
         
         link.setCSSClass("TaskBarButton");
         
         add(link);
      }
   }
   
   @Override
   public void getValues()
      throws Exception
   {
      // do nothing
   }

   @Override
   public void setValues()
      throws Exception
   {
      // do nothing
   }

   @Override
   public void setValues(Page pg, PageContext pc, UserContext context)
      throws Exception
   {
      // do nothing
   }

   @Override
   public String getName()
   {
      // Always null: the container has no name of its own in this control interface.
      return null;
   }

   @Override
   public String getStringValue()
   {
      return null;
   }

   @Override
   public Object getNativeValue()
   {
      return null;
   }

   @Override
   public void setNativeValue(Object value)
   {
      // do nothing
   }

   @Override
   public void setStringValue(String value)
   {
      // do nothing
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
      IControl ctrl = null;

      if (getParent() instanceof IControl)
      {
         ctrl = (IControl)getParent();
      }
      
      return ctrl;
   }


   @Override
   public ArrayList<IControl>  getAWWChildren()
   {
      // A new list is built on each call, so changes to it do not affect the container.
      ArrayList<IControl> al = new ArrayList<IControl>();
      
      for(Component c: getComponents())
      {
         // Only children that are controls are returned; other components are skipped.
         if (c instanceof IControl)
         {
            al.add((IControl)c);
         }
      }

      return al;
   }
   
   @Override
   public IXMLNode getAWWConfig()
   {
      return n;
   }

}
