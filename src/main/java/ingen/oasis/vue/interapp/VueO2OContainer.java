/*
 * Builds a container from the child nodes of its config and renders them inside a Vue
 * droppable-actions-container. During initControl, each Menu child becomes a Menu control filled
 * by MenuFactory, and every other child is handed to the control factory. The results are added in
 * config order, and write emits them in that same order. bind stores the bound data and row, and
 * setValues can replace the name with the result of a script.
 */
package ingen.oasis.vue.interapp;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.MenuFactory;
import ingen.oasis.core.awi.nww.controls.Menu;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import norian.util.Debug;
import norian.web.widgets.Component;
import norian.web.widgets.Div;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

/**
 * Container that renders its child controls and menus inside a Vue
 * droppable-actions-container.
 */
public class VueO2OContainer extends Div implements IControlNWW
{
   private IControlRegistry   controlRegistry;
   private IXMLNode           rootNode;
   /**
    * Row and data from the last bind call. They stay 0 and null until bind runs.
    */
   protected int              nRow;
   protected IControlData     cd;
   
   @Override
   public void write(PageContext pageContext, Writer os) throws IOException
   {
      // The id is fixed, not taken from the config. This differs from VueInstance, which names its
      // element from the config.
      os.write("<main id=\"o2o-drop-container\" " + getHtmlDataKey() + " " + getStyleAttributeSetter() + ">\n");
      os.write("<droppable-actions-container>");
      for (Component c : getComponents())
      {
         c.write(pageContext, os);
      }
      os.write("</droppable-actions-container>");
      os.write("</main>");
   }
   
   @Override
   public void post(PageContext pageContext)
   {
   }
   
   @Override
   public void initControl(AControlFactory controlFactory, IControlRegistry cr, OCSS_StyleSet set)
   {
      controlRegistry = cr;
      rootNode = set.getComponent();

      // A config node with no children gives an empty container, which still gets its attributes
      // and is still registered.
      if (rootNode.getChildren() != null)
      {
         for (IXMLNode nChild : rootNode.getChildren())
         {
            // Only an exact, case-sensitive node name of Menu takes the menu path.
            if (nChild.getNodeName().equals("Menu"))
            {
               try {

                  Menu menu = new Menu();
                  OCSS_StyleSet menuStyleSet = new OCSS_StyleSet();
                  menuStyleSet.setComponent(nChild);
                  
                  // Every attribute of the Menu node is copied into the menu's style set under the
                  // same key. For example, an attribute width=200 becomes the style width=200.
                  for (String strKey : nChild.getAttributeKeys())
                     menuStyleSet.setStyle(strKey, nChild.getAttributeValue(strKey));
                  
                  menu.initControl(controlFactory, cr, menuStyleSet);
                  MenuFactory menuFactory = new MenuFactory(null, controlFactory, cr, null);
                  // The menu items are built from the same node whose attributes styled the menu.
                  menuFactory.createMenuItems(menu, nChild);
                  // add is the last step in the try block, so a menu whose setup throws is never
                  // added.
                  add(menu);
               }
               catch (Exception ex)
               {
                  // The failure is only logged. The loop then goes on to the remaining children.
                  Debug.getInstance().log(ex);
               }
            }
            else 
            {
               Component cmp = controlFactory.createContentControl(cr, nChild);
               // A child that the factory cannot turn into a component is silently skipped.
               if (cmp != null) 
                  add(cmp);
            }
         }
      }
      
      // Attributes are applied after all children are added. Registration comes last, as in
      // VueInstance.
      OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), controlFactory, cr, this, set);
      cr.addComponent(this);
   }
   
   @Override
   public void setHorizontalAlignment(String strAlign)
   {
   }
   @Override
   public void setEditable(boolean bEditable)
   {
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
      // Unlike the other setters, the caption is kept, and it goes to the container caption.
      super.setContainerCaption(str);
   }
   @Override
   public void setCaptionColor(String str)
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
   public void setValues(Page pg, PageContext pc, UserContext context) throws Exception
   {
      // A name in braces is a script expression; evaluate it to get the real name.
      if (getName() != null && getName().startsWith("{"))
      {
         AWIScriptEngine ae = controlRegistry.getScriptEngine();
         // The engine is pointed at this control before eval, so the script is evaluated against
         // it.
         ae.setControl(this);
         ae.eval(getName());
         // The name is overwritten with the result. A result that does not start with a brace is
         // not evaluated again on a later call.
         setName(ae.getStringResult());
      }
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
   public void setNativeValue(Object o)
   {
   }
   
   @Override
   public void setStringValue(String str)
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
      return controlRegistry;
   }
   
   @Override
   public IControl getAWWParent()
   {
      IControl ctrl = null;
      
      // Returns null when there is no parent or the parent is a plain component.
      if (getParent() instanceof IControl)
         ctrl = (IControl) getParent();
      
      return ctrl;
   }
   
   @Override
   public ArrayList<IControl> getAWWChildren()
   {
      // Returns a new list on each call. It holds only the components that are controls, in render
      // order.
      ArrayList<IControl> al = new ArrayList<IControl>();
      
      for (Component c : getComponents())
         if (c instanceof IControl)
            al.add((IControl) c);
      
      return al;
   }
   
   @Override
   public IXMLNode getAWWConfig()
   {
      return rootNode;
   }
   
}
