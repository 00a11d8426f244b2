/*
 * Builds menu widgets from the menu-bar XML of a WindowXML. addToMenuBar turns each top-level node
 * into a styled Menu and hands it to the page. createMenuItems then walks the node's children
 * recursively, adding items, separators and submenus. Nodes that the ControlSuppression rejects
 * are skipped with their whole subtree. evaluateAttributes copies the optional background and
 * color attributes onto each item or submenu. createContentControl produces nothing, so this
 * factory only supplies menus.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.WindowXML;
import ingen.oasis.core.awi.nww.controls.Menu;
import ingen.oasis.core.awi.nww.controls.MenuItem;

import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Component;
import norian.web.widgets.MenuSeparator;
import norian.xml.doc.IXMLNode;

public class MenuFactory extends AControlFactory
{
    /**
     * crP supplies the environment for every style lookup. It is also passed, together with cfP,
     * to the initControl call of each menu and item created.
     */
    IControlRegistry crP;
    AControlFactory cfP;
    WindowXML wxml;

    public MenuFactory(ControlSuppression cs, AControlFactory cf, IControlRegistry cr, WindowXML wxml) 
    {
        super(cs);
        cfP = cf;
        crP = cr;
        this.wxml = wxml;
    }

    public void addToMenuBar(DefaultPage dpg) throws Exception
    {
        // A missing menu-bar node or a null child list adds no menus.
        IXMLNode node = wxml.getMenuBarNodes();
        if(node != null && node.getChildren() != null)
            for(IXMLNode nMenu: node.getChildren())
            {
                // Here cs is dereferenced directly. createMenuItems tolerates a null cs.
                if(!cs.showControl(nMenu))
                    continue;
                Menu menu = new Menu();
                OCSS_StyleSet set = ocss.getStyleSet(crP.getEnvironment(), 
                                                    "Menu", nMenu);
                menu.initControl(cfP, crP, set);
                createMenuItems(menu, nMenu);
                dpg.addMenuAsNeeded(menu);              
            }
    }
    
    @Override
    public Component createContentControl(IControlRegistry cr, IXMLNode n)
    {
        return null;
    }

    /**
     * A leaf node named "Item" becomes a MenuItem, and a leaf named "Separator" becomes a
     * separator. A node with children named "Menu" or "Item" becomes a submenu and is descended
     * into. Any other node is ignored. For example, Menu(Item, Separator, Item(Item)) yields an
     * item, a separator and a submenu holding one item.
     */
    public void createMenuItems(norian.web.widgets.Menu ctr, IXMLNode n) throws Exception
    {
        if(n.getChildren() != null)
            for(IXMLNode nItem: n.getChildren())
            {
                if(cs != null && !cs.showControl(nItem))
                    continue;
                // Only a null child list marks a leaf. A node whose child list is non-null but
                // empty takes the submenu branch, so it yields an empty submenu if it is named
                // Menu or Item.
                if(nItem.getChildren() == null)
                {
                    if(NString.equals(nItem.getNodeName(), "Item"))
                    {
                        MenuItem mi = new MenuItem();
                        evaluateAttributes(nItem, mi);
                        OCSS_StyleSet set = ocss.getStyleSet(crP.getEnvironment(), "MenuItem", nItem);
                        mi.initControl(cfP, crP, set);
                        ctr.add(mi);
                    }
                    else if(NString.equals(nItem.getNodeName(), "Separator"))
                        ctr.add(new MenuSeparator());
                }
                else if(NString.equals(nItem.getNodeName(), "Menu") || 
                        NString.equals(nItem.getNodeName(), "Item"))
                {
                    Menu menu = new Menu();
                    OCSS_StyleSet set = ocss.getStyleSet(crP.getEnvironment(), "Menu", nItem);
                    evaluateAttributes(nItem, menu);
                    menu.initControl(cfP, crP, set);
                    ctr.add(menu);
                    // The submenu is added to its parent before it is filled. Recursion depth
                    // follows the XML nesting, with no limit.
                    createMenuItems(menu, nItem);
                }
            }
    }

    /**
     * A missing attribute leaves that color on the component unchanged. A present attribute is
     * passed unchanged to the Color constructor.
     */
    void evaluateAttributes(IXMLNode nItem, Component menu)
    {
        String strBackground = nItem.getAttributeValue("background");
        if(strBackground != null)
        {
            Color color = new Color(strBackground);
            menu.setBackground(color);
        }
        String strColor = nItem.getAttributeValue("color");
        if(strColor != null)
        {
            Color color = new Color(strColor);
            menu.setForeground(color);
        }
    }
}
