/*
 * Builds the top application menu. The constructor sets a logo image that the page serves as an
 * SVG file. setSubMenus then adds one upper-cased item for each node of the current user's menu
 * that passes control suppression, each linking to its page by PageID, and does so once per menu
 * instance.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.ApplicationMenuRegistry;
import ingen.oasis.core.awi.nww.widgets.ImageLoader;
import ingen.oasis.images.oasis4;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Image;
import norian.web.widgets.Menu;
import norian.web.widgets.MenuItem;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class ApplicationMenu extends Menu
{
   boolean bSetup = false;

   public ApplicationMenu(Page pg)
   {
      // Registers the logo under a file name the page serves, so the image URL below resolves
      // through the GetFile query.
      pg.addGetFile("O4_PALM_TREE_ICON.svg", new ImageLoader(oasis4.OASIS_O4_LOGO, 40, true));
      Image i = new Image("?GetFile=O4_PALM_TREE_ICON.svg");
      i.setWidth("36");
      setImage(i);
      super.addCSSClass("OASISLogo");
      setMenuID("oasis-menu");
   }

   public void setSubMenus(Page pg, PageContext pc, UserContext context)
   {
      if( context != null && bSetup == false)
      {
         // Set before loading, so a failure is logged once and not retried on later calls.
         bSetup = true;
         
         try( UserContext contextT = context.startTransaction())
         {
            addMenus(pg, pc, contextT, this, ApplicationMenuRegistry.getInstance().getCurrentMenu(contextT));
         }
         catch(Exception ex)
         {
            Debug.getInstance().log(ex);
         }
      }
   }
   final void addMenus(Page pg, PageContext pc, UserContext context, Component menu, ArrayList<IXMLNode> al)
   {
      if( al != null && context != null )
      {
         ControlSuppression cs = new ControlSuppression(context, pc);

         for(IXMLNode n : al )
         {
            String strName = n.getAttributeValue("name");
            String strPage = n.getAttributeValue("page");

            // Nodes hidden for this user, or lacking a name attribute, get no item.
            if( cs.showControl(n) && strName != null )
            {
               MenuItem mi = new MenuItem(strName.toUpperCase(), "?PageID=" + strPage);
               add(mi);
            }
         }
      }
   }

   void addApplicationMenu(Page pg, String strIcon, String strName, String strLink)
   {
      MenuItem mi = new MenuItem(strName, strLink);
      add(mi);

      if( NString.isBlank(strIcon) == false )
      {
         // The icon gets its own PNG file entry at size 30, keyed by the icon name.
         pg.addGetFile(strIcon + ".png", new ImageLoader(strIcon, 30, true));
         mi.setImage(new Image("?GetFile=" + strIcon + ".png"));
      }
   }
}
