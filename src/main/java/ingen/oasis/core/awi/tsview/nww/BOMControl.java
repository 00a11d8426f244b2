/*
 * Renders a browser-side BOM view as an HTML canvas and schedules the script that loads it.
 * initControl reads the component's XML attributes into fields and registers the control. write
 * then emits the canvas markup and, for content controls, a global script variable set to null
 * plus a tooltip span. setValues adds a LoadCanvas onload script that assigns that variable,
 * passing the popup, key and drop-down configuration converted to JSON by the three helper
 * methods. The value accessors return the constant "BOM" and the other setters do nothing.
 */
package ingen.oasis.core.awi.tsview.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class BOMControl extends Component implements IControlNWW
{

   /**
    * The registry, style set and config node are captured by initControl and must be set before
    * write or setValues runs.
    */
   IControlRegistry cr;
   IXMLNode rootNode;
   OCSS_StyleSet set;
   UserContext context;
   IControlData cd;
   /**
    * bContent is true only when the type attribute is exactly "content". It gates the script
    * variable, the tooltip span and the onload loader.
    */
   boolean bContent, bScrollable;
   /**
    * nRow, like cd above, is only stored by bind and handed back by getRow.
    */
   int nMaxHeight, nRow;
   static String strPopupMenuHTML;

   String strPosition, strLeft;

   @Override
   public void write(PageContext pc, Writer writer) throws IOException
   {
      // The name attribute becomes the canvas id, the global script variable and the prefix of the
      // tooltip id, so it must be a valid script identifier.
      String strMyName = rootNode.getAttributeValue("name");
      if (bContent)
      {
         // Declared here so the onload script built by LoadCanvas can assign the BOM object to it
         // later.
         writer.append("<script type=\"application/javascript\">var " + strMyName + " = null;</script>");
         // A scrollable control whose scroll height is -1 gets 350 instead.
         if (bScrollable && nMaxHeight == -1)
            nMaxHeight = 350;
      }

      // The inline style collects only the non-blank position and left values. For example,
      // position "absolute" and left "10px" give "position: absolute;left: 10px;".
      String strStyle = "";
      if (!NString.isBlank(strPosition))
         strStyle += "position: " + strPosition + ";";
      if (!NString.isBlank(strLeft))
         strStyle += "left: " + strLeft + ";";
      // With no style, the style attribute is left out entirely. Either way the canvas starts at
      // 600 by 600 and takes keyboard focus.
      if (!NString.isBlank(strStyle))
         writer.append("<canvas id='" + strMyName + "' style='" + strStyle + "' tabindex='0' width='600' height='600' autofocus>\n");
      else 
         writer.append("<canvas id='" + strMyName + "'  tabindex='0' width='600' height='600' autofocus>\n");
      writer.append("</canvas>\n");
      // The tooltip span id is the canvas id plus "_tooltip", with empty tip text.
      if (bContent)
         writer.append("<span  id='" + strMyName + "_tooltip' class='tooltip' data-tiptext=''>\n</span>\n");
   }

   @Override
   public void post(PageContext pc) {}

   @Override
   public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
   {
      this.cr = cr;
      this.set = set;
      this.rootNode = set.getComponent();
      bContent = NString.equals(rootNode.getAttributeValue("type"), "content");
      bScrollable = rootNode.getAttributeBooleanValue("scrollable");
      nMaxHeight = rootNode.getAttributeIntValue("scrollheight");
      this.strPosition = rootNode.getAttributeValue("position");
      this.strLeft = rootNode.getAttributeValue("left");
      cr.addComponent(this);
   }

   @Override
   public void setValues(Page pg, PageContext pc, UserContext context) throws Exception
   {
      this.context = context;
      // Only content controls get a loader script. Other types render just the canvas.
      if (bContent)
      {
         // Used by getPopupJSON to drop menu entries whose feature key check fails for this user
         // and page.
         ControlSuppression cs = new ControlSuppression(this.context, pc);

         // The argument order must match the LoadCanvas constructor: name, query, read-only,
         // load-now, web-onscroll, actions class, cell factory and layout manager, then keys,
         // popup and drop-down JSON.
         pg.addOnLoad(new LoadCanvas(context, rootNode.getAttributeValue("name"),
               rootNode.getAttributeValue("Query"), rootNode.getAttributeValue("read-only"),
               rootNode.getAttributeValue("load-now"), rootNode.getAttributeValue("web-onscroll"), 
               rootNode.getAttributeValue("actions-nww"),
               rootNode.getAttributeValue("cell-factory"),rootNode.getAttributeValue("layout-manager"),
               getKeyJSON(rootNode.getNodeAtPath("Keys")),
               getPopupJSON(cs, rootNode.getNodeAtPath("PopupMenu")),
               getDropDownJSON(rootNode.getNodeAtPath("DropDown"))));
      }
   }

   @Override
   public String getStringValue()
   {
      return "BOM";
   }

   @Override
   public void setStringValue(String strValue)
   {}

   @Override
   public Object getNativeValue()
   {
      return "BOM";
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
   {}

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

   /**
    * Returns null when there is no PopupMenu node, and an object without "menus" when the node has
    * no children. Each allowed child becomes one entry, in document order, with kind set to its
    * element name. If building fails, the error is logged and the partly built object is returned.
    */
   JObject getPopupJSON(ControlSuppression cs, IXMLNode nPopupMenu)
   {
      JObject jo = null;

      if (nPopupMenu != null)
      {
         jo = new JObject();

         if (nPopupMenu.getChildren() != null)
         {
            try
            {
               JArray ja = new JArray();
               jo.set("menus", ja);

               for (IXMLNode n : nPopupMenu.getChildren())
               {
                  boolean bAllow = true;

                  // An entry with a feature attribute is kept only if the suppression check grants
                  // that feature key. Entries without one are always kept.
                  if (!NString.isBlank(n.getAttributeValue("feature")))
                  {
                     bAllow = false;
                     if (cs.hasFeatureKey(n))
                        bAllow = true;
                  }

                  if (bAllow)
                  {
                     JObject joItem = new JObject();
                     ja.add(joItem);
                     joItem.set("kind", n.getNodeName());

                     if (!NString.isBlank(n.getAttributeValue("name")))
                        joItem.set("name", n.getAttributeValue("name"));

                     String strImageFile = n.getAttributeValue("image");
                     if (!NString.isBlank(strImageFile))
                     {
                        // Hyphens are stripped from the image name, so "tree-open" becomes
                        // "treeopen".
                        strImageFile = NString.removeChars(strImageFile, "-");
                        joItem.set("image", strImageFile);
                     }

                     if (!NString.isBlank(n.getAttributeValue("action")))
                        joItem.set("action", n.getAttributeValue("action"));
                  }
               }
            }
            catch (Exception ex)
            {
               Debug.getInstance().log(ex);
            }
         }
      }
      return jo;
   }

   /**
    * Has the same shape as getPopupJSON, under the key "dropdowns". It copies name, api and
    * pattern when they are non-blank, and does no feature filtering.
    */
   JObject getDropDownJSON(IXMLNode nDropDown)
   {
      JObject jo = null;
      if (nDropDown != null)
      {
         jo = new JObject();

         if (nDropDown.getChildren() != null)
         {
            try
            {
               JArray ja = new JArray();
               jo.set("dropdowns", ja);

               for (IXMLNode n : nDropDown.getChildren())
               {
                  JObject joItem = new JObject();
                  ja.add(joItem);
                  joItem.set("kind", n.getNodeName());

                  if (!NString.isBlank(n.getAttributeValue("name")))
                     joItem.set("name", n.getAttributeValue("name"));

                  if (!NString.isBlank(n.getAttributeValue("api")))
                     joItem.set("api", n.getAttributeValue("api"));

                  if (!NString.isBlank(n.getAttributeValue("pattern")))
                     joItem.set("pattern", n.getAttributeValue("pattern"));

               }
            }
            catch (Exception ex)
            {
               Debug.getInstance().log(ex);
            }
         }
      }
      return jo;
   }

   /**
    * Maps each child of Keys to its action under a "key:meta:control" string. For key "S",
    * modifiers " metaOrControl " and action "save", both "S:true:false" and "S:false:true" map to
    * "save". A null or unrecognised modifier gives "S:false:false". Returns null when there is no
    * Keys node.
    */
   JObject getKeyJSON(IXMLNode n)
   {
      JObject jo = null;

      if (n != null)
      {
         jo = new JObject();

         for (IXMLNode nKey : n.getChildren())
         {
            String strModifier = nKey.getAttributeValue("modifiers");
            String strKey = nKey.getAttributeValue("key");
            String strAction = nKey.getAttributeValue("action");
            if (strModifier == null)
               strModifier = "";
            // Keys are "key:meta:control"
            switch (strModifier.trim().toUpperCase())
            {
               case "METAORCONTROL":
                  jo.set("" + strKey + ":" + true + ":" + false, strAction);
                  jo.set("" + strKey + ":" + false + ":" + true, strAction);
                  break;

               case "META":
                  jo.set("" + strKey + ":" + true + ":" + false, strAction);
                  break;
               case "CONTROL":
                  jo.set("" + strKey + ":" + false + ":" + true, strAction);
                  break;
               default:
                  jo.set("" + strKey + ":" + false + ":" + false, strAction);
                  break;
            }
         }
      }
      return jo;
   }

}
