/*
 * Builds a menu entry from its XML node. initControl takes the text from "name" and marks the
 * entry as a submenu when "submenu" is true. It attaches a page script on click when "page" is
 * set, and adds an image configured from the image attributes, before applying styles and
 * registering. On the data side, only the data source and row from bind are kept. Every value
 * method is a no-op, and the parent and children accessors return null.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.core.awi.nww.widgets.Page;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.NString;
import norian.web.widgets.IScript;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class Menu
   extends norian.web.widgets.Menu
   implements IControlNWW
{
   IXMLNode n;
   IControlData cd;
   int nRow;
  
   @Override
   public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
   {
      n = set.getComponent();
      setText(n.getAttributeValue("name"));
      String strPage = n.getAttributeValue("page");
      
      // setSubMenu is called only for true, so a false value leaves the widget's submenu setting
      // as it was.
      boolean bSubMenu = n.getAttributeBooleanValue("submenu");
      if (bSubMenu)
      {
         setSubMenu(bSubMenu);
      }
      
      // A blank or missing "page" attribute gives the entry no click script.
      if (!NString.isBlank(strPage))
      {
         PageContext pc = null;
         
         // The instanceof test also fails on null, so pc stays null when the factory has no
         // control suppression.
         if (cf.getControlSuppression() instanceof ControlSuppression)
         {
            ControlSuppression cs = cf.getControlSuppression();
            pc = cs.getPageContext();
         }
         
         // This Page is the script class from the nww widgets package, not the norian page that
         // setValues takes. It receives the menu, the page context (possibly null) and the XML
         // node.
         addOnClick(new Page(this, pc, n));
      }
      
      String imageSrc = n.getAttributeValue("imageSource");
      String imageWidth = n.getAttributeValue("imageWidth");
      String imageHeight = n.getAttributeValue("imageHeight");
      String imagePadding = n.getAttributeValue("imagePadding");
      String strImageOnMouseOver = n.getAttributeValue("imageOnMouseOver");
      String strImgaeOnMouseOut = n.getAttributeValue("imageOnMouseOut");
      
      // The image is built only when "imageSource" is set. Height and width are passed on as read,
      // even when missing, while padding and the mouse scripts are set only when present.
      if (!NString.isBlank(imageSrc))
      {
         Image image = new Image();
         image.setHREF(imageSrc);
         image.setHeight(imageHeight);
         image.setWidth(imageWidth);
         
         if (!NString.isBlank(imagePadding))
         {
            image.setStyle("padding", imagePadding);
         }
         
         if (!NString.isBlank(strImageOnMouseOver))
         {
            // The attribute text is used word for word as the script body; the anonymous class
            // captures the effectively final local.
            image.addOnMouseover(new IScript()
            {
               public String getScript() { return strImageOnMouseOver; }
            });
         }
         
         if (!NString.isBlank(strImgaeOnMouseOut))
         {
            image.addOnMouseOut(new IScript()
            {
               public String getScript() { return strImgaeOnMouseOut; }
            });
         }   
         
         setImage(image);
      }
      
      // Styles are applied after all XML attributes. The registry parameter is used directly,
      // because this class keeps no reference to it.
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
   public void setValues(norian.web.widgets.Page pg, PageContext pc, UserContext context)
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
      // No registry reference is kept, so this always returns null.
      return null;
   }

   @Override
   public IControl getAWWParent()
   {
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
