/*
 * Swing counterpart of the BOM view: a focusable panel with no layout manager whose drawing is
 * delegated to a Canvas. initControl builds child controls from the config node, applies style
 * attributes and registers the panel. The first setValues creates the Canvas and, for content
 * controls, a BOMManager backed by a DataSource built from the query and configured with actions,
 * popup, key and drop-down XML. Scroll listeners are attached later on the event thread, so the
 * manager hears scroll bar changes.
 */
package ingen.oasis.core.awi.tsview.swing;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import norian.swing.JScrollPaneUtil;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class BOMControl extends JPanel implements IControlSwing
{
   /**
    * Returned for forward and backward traversal, so Tab and Shift+Tab are not used to move focus
    * away from this panel.
    */
   HashSet emptySet = new HashSet();
   AControlFactory cf;
   IControlRegistry cr;
   IControlData cd;
   IXMLNode rootNode;
   int nRow;
   UserContext context;
   /**
    * Created once by setValues. paintComponent uses it, so painting relies on setValues having run
    * first.
    */
   Canvas canvas;
   BOMManager mgr;

   public BOMControl()
   {
      // With a null layout, children keep the bounds they are given.
      super.setLayout(null);
      super.setFocusable(true);

      super.requestFocusInWindow();
      super.requestFocus();

   }
   
   public void setManager(BOMManager mgr)
   {
      this.mgr = mgr;
   }
   public BOMManager getManager()
   {
      return mgr;
   }

   @Override
   public Set getFocusTraversalKeys(int id)
   {
      // Disable forward and backward focus traversal keys
      if (id == KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS || id == KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS)
      {
         return emptySet;
      }

      return super.getFocusTraversalKeys(id);
   }

   @Override
   public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
   {
      this.cf = cf;
      this.cr = cr;
      this.rootNode = set.getComponent();
      if (this.rootNode.getChildren() != null)
      {
         // Children that the factory returns as null are skipped.
         for (IXMLNode nChild : this.rootNode.getChildren())
         {
            Component cmp = cf.createContentControl(cr, nChild);
            if (cmp != null)
               this.add(cmp);
         }
      }
      OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
      cr.addComponent(this);
   }
   
   
   
   @Override
   public void setValues(IFrame frm, UserContext context) throws Exception
   {
      this.context = context;
      // Stops the canvas and manager from being rebuilt on repeated setValues calls.
      if (canvas == null)
      {
         canvas = new Canvas();

         if (NString.equals(rootNode.getAttributeValue("type"), "content"))
         {
            String strQuery = rootNode.getAttributeValue("Query");
            boolean bReadOnly = NString.equals(rootNode.getAttributeValue("read-only"), "Y");
            DataSource ds = new DataSource(context, strQuery, bReadOnly);
            // The manager is named after this panel's component name.
            BOMManager bom = new BOMManager(getName(), cr, ds );
            String strClass = rootNode.getAttributeValue("actions-swing");
            if ( !NString.blank(strClass) )
               bom.setActionClass(strClass);               
            bom.setPopupMenuXML(rootNode.getNodeAtPath("PopupMenu"));
            bom.setKeyXML(rootNode.getNodeAtPath("Keys"));
            bom.setDropDown(rootNode.getNodeAtPath("DropDown"));
            // load-now defaults to true, so the server is queried at once unless the attribute
            // says otherwise.
            if ( rootNode.getAttributeBooleanValue("load-now", true) )
               bom.queryServer();

            // Runs later on the event thread after a one-second pause. One ScrollListener is
            // shared by both scroll bars, and none is added if no enclosing scroll pane is found.
            SwingUtilities.invokeLater(new Runnable()
            {
               @Override
               public void run()
               {
                  try
                  {
                     Thread.sleep(1000);
                  }
                  catch (Exception e)
                  {
                  }

                  JScrollPane sp = getScrollPane();
                  
                  if (sp != null)
                  {
                     ScrollListener l = new ScrollListener(sp, bom);
                     sp.getHorizontalScrollBar().addAdjustmentListener(l);
                     sp.getVerticalScrollBar().addAdjustmentListener(l);
                  }
               }
            });
         }
      }
   }
   
   public JScrollPane getScrollPane()
   {
      return JScrollPaneUtil.locateScrollPane(this);
   }
   /**
    * Scrolls so that the cell's bounds, taken in this panel's coordinates, become visible.
    */
   public void scrollRectToVisible(Cell cNext)
   {
      Rectangle rect = new Rectangle(cNext.getX(), cNext.getY(), cNext.getWidth(), cNext.getHeight());
      scrollRectToVisible(rect);
   }
   
   

   @Override
   public String getStringValue()
   {
      return "BOMControl";
   }

   @Override
   public void setStringValue(String strValue)
   {}

   @Override
   public Object getNativeValue()
   {
      return "BOMControl";
   }

   @Override
   public void setNativeValue(Object value)
   {}

   @Override
   public void bind(IControlData cd, int nRow) throws Exception
   {
      this.cd = cd;
      this.nRow = nRow;
   }

   @Override
   public void getValues() throws Exception
   {}

   @Override
   public void setValues() throws Exception
   {
      int n = 10;
   }

   @Override
   public IControlData getControlData()
   {
      return this.cd;
   }

   @Override
   public int getRow()
   {
      return this.nRow;
   }

   @Override
   public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
   {
      return this.cr;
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
      return null;
   }

   @Override
   public void setHorizontalAlignment(String strAlignment)
   {}

   @Override
   public void setEditable(boolean bEditable)
   {}

   @Override
   public void setDataAttribute(String strAttribute)
   {}

   @Override
   public void setDataFormat(String strFormat)
   {}

   @Override
   public void setCaption(String strCaption)
   {}

   @Override
   public void setCaptionColor(String strCaptionColor)
   {}

   public Canvas getCanvas()
   {
      return canvas;
   }
   @Override
   public void paintComponent(Graphics g)
   {
      //  Paint the canvas
      canvas.paint(this, g);
   }
   
}
