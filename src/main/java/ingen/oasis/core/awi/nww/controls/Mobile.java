/*
 * Configures a viewport meta element from the attributes of a Mobile XML node, and writes it only
 * for mobile page requests. A "resize" value of "no" turns off user scaling, and any other value
 * is parsed as a number. "scale", "min-scale" and "max-scale" set the initial, minimum and maximum
 * scale. A number that fails to parse is logged, and that setting is skipped.
 */
package ingen.oasis.core.awi.nww.controls;

import java.io.IOException;
import java.io.Writer;

import norian.util.Debug;
import norian.web.widgets.PageContext;
import norian.web.widgets.meta.ViewPort;
import norian.xml.doc.IXMLNode;

public class Mobile 
   extends ViewPort
{
   public Mobile(IXMLNode n)
   {
      String strResize = n.getAttributeValue("resize");
      // A missing "resize" attribute leaves user scaling at the superclass default.
      if (strResize != null)
      {
         if (strResize.equals("no"))
         {
            super.setUserScalable(false);
         }
         else
         {
            try
            {
               // Any value other than "no" must be numeric: "2.5" passes 2.5, while "yes" fails to
               // parse and is only logged.
               super.setUserScalable(Double.parseDouble(strResize));
            }
            catch(NumberFormatException ex)
            {
                Debug.getInstance().log("Bad value in resize attribut on <Mobile tag.");
            }
         }
      }

      String strScale = n.getAttributeValue("scale");
      if (strScale != null)
      {
         try
         {
            super.setInitialScale(Double.parseDouble(strScale));
         }
         catch(NumberFormatException ex)
         {
             Debug.getInstance().log("Bad value in scale attribut on <Mobile tag.");
         }
      }

      
      String strMinScale = n.getAttributeValue("min-scale");
      if (strMinScale != null)
      {
         try
         {
            super.setMinimumScale(Double.parseDouble(strMinScale));
         }
         catch(NumberFormatException ex)
         {
             Debug.getInstance().log("Bad value in min-scale attribut on <Mobile tag.");
         }
      }

      
      String strMaxScale = n.getAttributeValue("max-scale");
      if (strMaxScale != null)
      {
         try
         {
            super.setMaximumScale(Double.parseDouble(strMaxScale));
         }
         catch(NumberFormatException ex)
         {
             Debug.getInstance().log("Bad value in max-scale attribut on <Mobile tag.");
         }
      }
      else
      {
         // Only max-scale has a default: without the attribute, the maximum scale is 1.0. A
         // max-scale value that fails to parse is logged and gets no default.
         super.setMaximumScale(1.0);
      }
   }
   
   @Override
   public void write(PageContext pc, Writer os)
      throws IOException
   {
      // Non-mobile requests get no output at all from this element.
      if (pc.isMobile())
      {
         super.write(pc, os);
      }
   }
}
