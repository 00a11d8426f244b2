/*
 * Lays out child controls side by side from an XML node. Each child named Menu is built as a Menu
 * control, using a style set made from that node's attributes, and is then filled with items by a
 * MenuFactory. Every other child is created through the control factory. After the style
 * attributes are applied, an infinite-horizontal-scroll attribute can switch the container to a
 * full-width scrolling layout, and then the container registers itself. Only setValues with a page
 * does any work, replacing a braced name with its script result.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.MenuFactory;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.Debug;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class HorizontalContainer extends norian.web.widgets.HorizontalContainer implements IControlNWW {

    protected IControlRegistry cr;
    protected IXMLNode rootNode;
    protected IControlData cd;
    protected int nRow;

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        rootNode = set.getComponent();
        if (rootNode.getChildren() != null) {
            for (IXMLNode nChild : rootNode.getChildren()) {
                if(nChild.getNodeName().equals("Menu")) {
                    // A failure while building one menu is logged and that menu is not added, so
                    // the remaining children are still processed.
                    try {
                        Menu menu = new Menu();
                        // The menu gets its own style set holding only the menu node's attributes,
                        // not those of the container.
                        OCSS_StyleSet menuStyleSet = new OCSS_StyleSet();
                        menuStyleSet.setComponent(nChild);
                        for(String strKey : nChild.getAttributeKeys()) {
                            menuStyleSet.setStyle(strKey, nChild.getAttributeValue(strKey));
                        }
                        menu.initControl(cf, cr, menuStyleSet);
                        MenuFactory menuFactory = new MenuFactory(null,cf,cr,null);
                        // Items are created only after initControl, so the menu is set up before
                        // its items are attached.
                        menuFactory.createMenuItems(menu,nChild);
                        add(menu);
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                }
                else {
                    Component cmp = cf.createContentControl(cr, nChild);
                    // Children that the factory does not turn into a component are skipped.
                    if (cmp != null) {
                        add(cmp);
                    }
                }
            }
        }
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
        // Runs after applyAttributes, so its width and its removal of flex-wrap come after the
        // styles set from the attributes.
        setInfiniteScroll();
        cr.addComponent(this);
    }

    
    @Override
    public void setHorizontalAlignment(String strAlign) {
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void setDataAttribute(String attribute){
    }
  
    @Override
    public void setDataFormat(String format) {
    }
    
    @Override
    public void setCaption(String caption) {
        super.setContainerCaption(caption);
    }

    @Override
    public void setCaptionColor(String color) {
    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        this.nRow = nRow;
    }

    @Override
    public void getValues() throws Exception {
    }

    @Override
    public void setValues() throws Exception {
    }

    @Override
    public void setValues(Page page, PageContext pageContext, UserContext context) throws Exception {
        // A name in braces is evaluated as a script against this container and replaced by its
        // string result.
        if(getName() != null && getName().startsWith("{")) {
            AWIScriptEngine ae = cr.getScriptEngine();
            ae.setControl(this);
            ae.eval(getName());
            setName(ae.getStringResult());
        }
    }

    @Override
    public String getStringValue() {
        return null;
    }

    @Override
    public Object getNativeValue() {
        return null;
    }

    @Override
    public void setNativeValue(Object value) {
    }

    @Override
    public void setStringValue(String value) {
    }



    @Override
    public IControlData getControlData() {
        return cd;
    }

    @Override
    public int getRow() {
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
      IControl ctrl = null;
    
      if (getParent() instanceof IControl) 
      {
        ctrl = (IControl) getParent();
      }
    
      return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren()
    {
      // Only components that are controls are returned. The result is an empty list, never null,
      // when there are none.
      ArrayList<IControl> al = new ArrayList<IControl>();
      for (Component c : getComponents()) 
      {
        if (c instanceof IControl)
        {
          al.add((IControl) c);
        }
      }
    
      return al;
    }

    @Override
    public IXMLNode getAWWConfig()
    {
      return rootNode;
    }
    
    private void setInfiniteScroll() {
    	// Applies only when the config node exists and the attribute is true. It adds the CSS
    	// class, fixes the width at 99vw and drops flex-wrap so the children stay on one line.
    	if(getAWWConfig() != null && getAWWConfig().getAttributeBooleanValue(XmlAttribute.INFINITE_SCROLL_HORIZONTAL.getValue())) {
    		this.addCSSClass("infinite-horizontal-scroll");
    		this.setStyle("width", "99vw");
    		this.removeStyle("flex-wrap");
    	}
    }
}
