/*
 * Builds a vertical panel whose children come from an XML window configuration, and can also embed
 * another panel given as a data value. initControl keeps the factory and style set, takes the root
 * node from the style set, and swaps in a child registry when this panel has control data of its
 * own. It then runs the parent setup and loads the window XML, turning each child node of its
 * content into a component and binding data to them. setValues later reads the node's data key and
 * passes the matching value to setNativeValue.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IPanel;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.WindowXML;
import ingen.oasis.core.awi.WindowXML_Factory;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.nww.controls.VerticalContainer;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class Panel extends VerticalContainer implements IPanel{
    /**
     * Class passed to the window factory; it falls back to this panel's runtime class when none
     * was given.
     */
    Class cReference=null;
    /**
     * When this is still null at init, it is read from the controls-xml-file attribute of the
     * style set's component node.
     */
    String strXMLFileName = null;
    WindowXML wxml;
    /**
     * A non-blank value overrides the URI; with the empty default, the URI comes from the
     * registry's control data.
     */
    String uri="";
    private OCSS_StyleSet styleSet;
    private AControlFactory cf;
    private ActionListener actionListener;
    /**
     * Component node taken from the style set at init; setValues does nothing while it is null.
     */
    private IXMLNode rootNode;
    
    public Panel (){
    }
    
    public Panel (Class cReference, String strXMLFileName) {
            this.strXMLFileName = strXMLFileName;
            this.cReference=cReference;
    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet styleSet) {
        this.cf = cf;
        this.styleSet=styleSet;
        rootNode=styleSet.getComponent();
        // The parent setup and the loaded children both receive the registry chosen here, either
        // the new child registry or the one passed in.
        cr=getControlRegistry(cr);
        super.initControl(cf, cr, styleSet);
        addComponent(cr, cf, styleSet);
    }

    /**
     * With no control data of its own, the caller's registry is returned unchanged; otherwise a
     * new registry derived from it is bound to this panel's data and given the stored action
     * listener.
     */
    public IControlRegistry getControlRegistry(IControlRegistry cr) {
        if (getControlData() != null) {
            cr=cr.newRegistry();
            bindControlData(cr);
            setActionListener(cr);
        }
        return cr;
    }

    @Override
    public WindowXML getWindowXML() {
        return wxml;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setActionListener(ActionListener listener) {
        actionListener=listener;
    }

    @Override
    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
        super.setValues();
        setValues();
    }

    @Override
    public void setValues() throws Exception {
        if (rootNode!=null){
            String data=rootNode.getAttributeValue(XmlAttribute.DATA_KEY.getValue());
            if (!NString.isBlank(data)){
                // The data key attribute names the value passed to setNativeValue; a blank key
                // leaves the children as they are.
                setNativeValue(cd.getValue(data, nRow));
            }
        }
    }

    @Override
    public void setNativeValue(Object value) {
        // Only an ingen.oasis.core.awi.Panel value is used; any other value, including null, is
        // ignored.
        if (value!=null && value instanceof ingen.oasis.core.awi.Panel){
            ingen.oasis.core.awi.Panel newPanel=(ingen.oasis.core.awi.Panel)value;
            Component temp=newPanel.getNWWComponent();
            if (temp instanceof IControlNWW){
            IControlNWW ctrl=(IControlNWW)temp;
                try {
                    // Values are set before the embedded control is initialised; if either step
                    // throws, the error is logged and the component is still added below.
                    ctrl.setValues();
                    ctrl.initControl(cf, cr, styleSet);
                } catch (Exception ex) {
                    Debug.getInstance().log(ex);
                }
            add(temp);
            }
        }
    }

    /**
     * Runs only while the child registry is being created, so a listener set after initControl
     * never reaches the registry.
     */
    private void setActionListener(IControlRegistry cr) {
        if (actionListener!=null){
            cr.addActionListener(actionListener);
        }
    }

    /**
     * This does nothing unless a file name was given to the constructor or by the xml attribute.
     * Any failure is logged and leaves the panel with whatever children were already added.
     */
    private void addComponent(IControlRegistry cr, AControlFactory cf, OCSS_StyleSet set) {
        setXmlFileName(set.getComponent());
        if (strXMLFileName!=null){
            try (UserContext context= cr.getUserContext().startTransaction()) {
                String strURI = getUri(cr);
                setClassReference();
                // Depends on the URI and class reference resolved just above, so these steps must
                // keep their order.
                setWindowXml(context, cr.getControlData(), strURI);
                List<Component> allComponents = getAllChildComponent(cf, cr);
                for(Component cmp : allComponents){
                    add(cmp);
                }
                bindControlDataToControls(cr);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
    }

    private void bindControlDataToControls(IControlRegistry cr) throws Exception
    {
            // Prefers the panel's own control data at its row; otherwise it binds the window's
            // source data, if any, with row -1.
            if (getControlData() != null) {
                cr.bind(getControlData(), getRow());
            } else {
                if (wxml.getSourceCD() != null) {
                    cr.bind(wxml.getSourceCD(), -1);
                }
            }
        }
    private List<Component> getAllChildComponent(AControlFactory cf, IControlRegistry cr) {
        List<Component> components = new ArrayList<>();
        for(IXMLNode node : wxml.getContent().getChildren()){
            Component cmp = cf.createContentControl(cr, node);
            // Nodes for which the factory returns null are skipped, so the list can be shorter
            // than the node list.
            if (cmp != null) {
                components.add(cmp);
            }
        }
        return components;
    }

    private WindowXML setWindowXml(UserContext context, IControlData controlData, String strURI) throws Exception {
        wxml = WindowXML_Factory.getInstance().getConfiguration(context, controlData, new Environment(cr.getFrame()), cReference, strURI, strXMLFileName);
        return wxml;
    }

    private void setClassReference() {
        if (cReference==null){
            cReference=this.getClass();
        }
    }

    private void setXmlFileName(IXMLNode component) {
        if (strXMLFileName==null){
            strXMLFileName=component.getAttributeValue(XmlAttribute.CONTROLS_XML_FILE.getValue());
        }
    }

    private void bindControlData(IControlRegistry cr) {
        try {
            cr.bind(getControlData(), nRow);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    private String getUri(IControlRegistry cr) {
        if (!NString.isBlank(uri)){
            return uri;
        }
        String strURI=null;
        if (cr.getControlData()!=null){
            strURI=cr.getControlData().getURI();
        }
        return strURI;
    }

}
