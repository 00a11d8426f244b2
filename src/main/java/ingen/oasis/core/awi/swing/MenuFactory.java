/*
 * Builds a Swing menu bar from the menu nodes of a window XML definition. addToMenuBar turns each
 * visible top-level node into a MenuPage, then createMenuItems walks its children recursively,
 * making submenus for nodes that have children and, through getMenuItem, leaf items that open a
 * page, launch a dialog or act only through an onclick handler. The frame and control registry
 * passed to the constructor are shared by every created menu and item and are used when a click
 * opens a page, a dialog or a handler.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.WindowXML;
import ingen.oasis.core.awi.swing.controls.events.OnClick;
import ingen.oasis.core.awi.util.AWIScriptEngineUtil;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

public class MenuFactory extends AControlFactory {

    IFrame frm;
    IControlRegistry cr;
    WindowXML wxml;

    public MenuFactory(ControlSuppression cs, IFrame frm, IControlRegistry cf, WindowXML wxml) {
        super(cs);
        this.frm = frm;
        this.cr = cf;
        this.wxml = wxml;
    }

    /**
     * Top-level menus are checked with ControlSuppression but never pass through
     * evaluateAttributes, so their color and onclick attributes are not applied; a menu's items
     * are built after it is already on the bar.
     */
    public void addToMenuBar(JMenuBar mbar) throws Exception {
        IXMLNode node = wxml.getMenuBarNodes();

        if (node != null) {
            if (node.getChildren() != null) {
                for (IXMLNode nMenu : node.getChildren()) {
                    if (cs.showControl(nMenu)) {
                        JMenu menu = getMenu(nMenu);
                        mbar.add(menu);
                        createMenuItems(menu, nMenu);
                    }
                }
            }
        }
    }

    @Override
    public Component createContentControl(IControlRegistry cr, IXMLNode n) {
        return null;
    }

    /**
     * Only nodes named Menu, Item or Separator are handled and any other name is skipped. A node
     * is treated as a leaf only when getChildren returns null, so if it returns an empty list the
     * node still becomes a submenu with no items. A hidden node is skipped together with its whole
     * subtree.
     */
    void createMenuItems(JMenu ctr, IXMLNode n) throws Exception {
        if (n.getChildren() != null) {
            for (IXMLNode nItem : n.getChildren()) {
                String strName = nItem.getNodeName();

                if (NString.equals(strName, "Menu") || NString.equals(strName, "Item")) {
                    if (cs.showControl(nItem)) {
                        if (nItem.getChildren() == null) {
                            JMenuItem mi = getMenuItem(nItem);
                            if (mi != null) {
                                evaluateAttributes(nItem, mi);
                                // Leaf items get 7 pixels of empty padding on every side; submenus
                                // keep their default border.
                                Border padding = new EmptyBorder(7, 7, 7, 7);
                                mi.setBorder(padding);
                                ctr.add(mi);
                            }
                        } else {
                            JMenu menu = getMenu(nItem);
                            evaluateAttributes(nItem, menu);
                            ctr.add(menu);
                            createMenuItems(menu, nItem);
                        }
                    }
                } else if (NString.equals(strName, "Separator")) {
                    ctr.addSeparator();
                }
            }
        }
    }

    /**
     * Colors are parsed from text with the library Color class, and a value that yields no AWT
     * color is ignored instead of failing. OnClick receives the whole node and this factory's
     * registry, and is added beside any listener the item class registered for itself.
     */
    void evaluateAttributes(IXMLNode nItem, JMenuItem mi) {
        String strBackground = nItem.getAttributeValue("background");

        if (strBackground != null) {
            Color c = new Color(strBackground);
            java.awt.Color color = c.getAWTColor();
            if (color != null) {
                mi.setBackground(color);
            }
        }

        String strColor = nItem.getAttributeValue("color");
        if (strColor != null) {
            Color c = new Color(strColor);
            java.awt.Color color = c.getAWTColor();
            if (color != null) {
                mi.setForeground(color);
            }
        }

        String strCodeJS = nItem.getAttributeValue("onclick");
        if (strCodeJS != null) {
            mi.addActionListener(new OnClick(cr, nItem));
        }
    }

    /**
     * Each call returns a new MenuPage; menus are not cached or reused.
     */
    JMenu getMenu(IXMLNode nMenu) throws Exception {
        JMenu menu = null;

        if (menu == null) {
            menu = new MenuPage(frm, nMenu);
        }

        return menu;
    }

    /**
     * A JMenu only pops up its items, so the page is opened from a mouse click rather than an
     * action event. Nothing happens unless the node had a page attribute and the frame is a
     * DefaultFrame.
     */
    public class MenuPage extends JMenu implements MouseListener {

        IFrame frm;
        String strPageID;

        public MenuPage(IFrame frm, IXMLNode nMenu) {
            this.frm = frm;
            setText(nMenu.getAttributeValue("name"));
            strPageID = nMenu.getAttributeValue("page");
            addMouseListener(this);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (strPageID != null) {
                if (frm instanceof DefaultFrame) {
                    DefaultFrame df = (DefaultFrame) frm;
                    ingen.oasis.interapp.Launcher.getInstance().openPage(df, strPageID);
                }
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * On each activation the page attribute may be a script for the AWI script engine; it is then
     * evaluated against the frame's registry and user context, and its result, cast to String, is
     * the page ID. A frame that is not a DefaultFrame ignores the activation.
     */
    public class MenuItemPage extends JMenuItem implements ActionListener {

        IFrame frm;
        String strPageID;

        public MenuItemPage(IFrame frm, IXMLNode nMenu) {
            this.frm = frm;
            setText(nMenu.getAttributeValue("name"));
            strPageID = nMenu.getAttributeValue("page");
            this.addActionListener(this);
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            if (frm instanceof DefaultFrame) {
                DefaultFrame df = (DefaultFrame) frm;
                if (AWIScriptEngineUtil.isAwiScriptEngineScript(strPageID)) {
                    String parsedPageId = (String) AWIScriptEngineUtil.getResult(frm.getControlRegistry(), frm.getUserContext(), strPageID);
                    ingen.oasis.interapp.Launcher.getInstance().openPage(df, parsedPageId);
                } else {
                    ingen.oasis.interapp.Launcher.getInstance().openPage(df, strPageID);
                }
            }
        }
    }

    /**
     * The dialog attribute is read again at click time and must not be blank. DialogLauncher gets
     * a transaction started from the frame's user context, which try-with-resources closes once
     * show returns or throws; any failure is logged rather than propagated.
     */
    public class MenuItemDialog extends JMenuItem implements ActionListener {

        IFrame frm;
        IXMLNode nMenu;

        public MenuItemDialog(IFrame frm, IXMLNode nMenu) {
            this.frm = frm;
            setText(nMenu.getAttributeValue("name"));
            this.nMenu = nMenu;
            this.addActionListener(this);
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            if (frm instanceof DefaultFrame) {
                DefaultFrame df = (DefaultFrame) frm;
                String strDialog = nMenu.getAttributeValue("dialog");
                if (!NString.isBlank(strDialog)) {
                    try (UserContext context = df.getUserContext().startTransaction()) {
                        DialogLauncher dl = new DialogLauncher(context, df, df.getControlRegistry(), nMenu);
                        dl.show(df);
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                }
            }
        }
    }

    /**
     * A page attribute takes precedence over a dialog attribute; a node with neither becomes a
     * plain item showing its name.
     */
    JMenuItem getMenuItem(IXMLNode nMenuItem) throws Exception {
        JMenuItem mi = null;
        String strName = nMenuItem.getAttributeValue("name");
        nMenuItem.getAttributeValue("class");

        if (mi == null) {
            if (nMenuItem.getAttributeValue("page") != null) {
                mi = new MenuItemPage(frm, nMenuItem);
            } else if (nMenuItem.getAttributeValue("dialog") != null) {
                mi = new MenuItemDialog(frm, nMenuItem);
            } else {
                mi = new JMenuItem(strName);
            }
        }

        return mi;
    }
}
