/*
 * Swing vertical container that embeds the controls of a separate window XML file inside a page.
 * initControl first picks the registry, a child registry bound to the panel's own control data
 * when it has any, then addComponent resolves the XML file name, loads the window XML, creates one
 * control per content node through the factory, adds them and binds data. setValues can later
 * replace the whole content with another Panel's component read from the bound data.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.WindowXML;
import ingen.oasis.core.awi.WindowXML_Factory;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.swing.controls.InlineScript;
import ingen.oasis.core.awi.swing.controls.VerticalContainer;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class Panel extends VerticalContainer implements ingen.oasis.core.awi.IPanel, IControlSwing {
    Class cReference;
    String strXMLFileName;
    WindowXML wxml;
    OCSS_StyleSet styleSet;
    AControlFactory   cf;
    String uri = "";
    /**
     * Forwarded to the child registry only when set before initControl creates that registry.
     */
    private ActionListener actionListener;

    public Panel() {
        this.cReference = null;
        this.strXMLFileName = null;
    }

    public Panel(Class cReference, String strXMLFileName) {
        this.strXMLFileName = strXMLFileName;
        this.cReference = cReference;
    }

    @Override
    public void initControl(AControlFactory cf,
                            IControlRegistry cr,
                            OCSS_StyleSet set) {
        this.cf = cf;
        this.styleSet = set;
        // The registry is chosen before super.initControl and addComponent so the container and
        // all its children use the child registry when the panel has its own data.
        cr = getControlRegistry(cr);
        super.initControl(cf, cr, set);
        addComponent(cr, cf, set);
    }

    public void addComponent(IControlRegistry cr,
                             AControlFactory cf,
                             OCSS_StyleSet set) {
        // A panel with no XML file name, from the constructor or the style attribute, adds no
        // children. The steps run in order: the class reference and file name must be set before
        // the window XML loads, and the children must exist before binding.
        setXmlFileName(set.getComponent());

        if (strXMLFileName != null) {
            try {
                String strURI = getUri(cr);

                setClassReference();

                setWindowXml(cr, strURI);

                List<Component> allComponents = getAllChildComponent(cf, cr);

                for (Component cmp : allComponents) {
                    add(cmp);
                }

                bindControlDataToControls(cr);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
    }

    /**
     * Needs wxml already loaded by setWindowXml; nodes for which the factory returns null are
     * dropped and the order of the rest is kept.
     */
    public List<Component> getAllChildComponent(AControlFactory cf,
                                                IControlRegistry cr) {

        List<Component> components = new ArrayList<>();

        for (IXMLNode node : wxml.getContent().getChildren()) {
            Component cmp = cf.createContentControl(cr, node);

            if (cmp != null) {
                components.add(cmp);
            }
        }
        return components;
    }

    /**
     * A non-blank uri given to setUri wins; otherwise the URI of the registry's control data is
     * used, and null when the registry has no control data.
     */
    public String getUri(IControlRegistry cr) {

        if (!NString.isBlank(this.uri)) {
            return this.uri;
        }

        String strURI = null;

        if (cr.getControlData() != null) {
            strURI = cr.getControlData().getURI();
        }

        return strURI;
    }

    /**
     * The panel's own control data at its row takes precedence; otherwise the window XML's source
     * data is bound at row -1, and with neither nothing is bound.
     */
    public void bindControlDataToControls(IControlRegistry cr) throws Exception {
        if (this.getControlData() != null) {
            cr.bind(getControlData(), getRow());
        } else {
            if (wxml.getSourceCD() != null) {
                cr.bind(wxml.getSourceCD(), -1);
            }
        }
    }

    public WindowXML setWindowXml(IControlRegistry cr, String strURI) throws Exception {
        wxml = WindowXML_Factory.getInstance().getConfiguration(cr.getUserContext(),
                                                                        cr.getControlData(),
                                                                        new Environment(cr.getFrame()),
                                                                        cReference,
                                                                        strURI,
                                                                        strXMLFileName);
        return wxml;
    }

    /**
     * With control data, a new registry from newRegistry is bound to it at the panel's row, with
     * bind failures only logged, and receives the stored action listener; without it the given
     * registry is returned unchanged.
     */
    public IControlRegistry getControlRegistry(IControlRegistry cr) {

        if (this.getControlData() != null) {
            IControlRegistry cr1 = cr.newRegistry();
            bindControlData(cr1);
            cr = cr1;
            setActionListener(cr);
        }

        return cr;
    }

    private void bindControlData(IControlRegistry cr1) {
        try {
            cr1.bind(getControlData(), super.nRow);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    @Override
    public WindowXML getWindowXML() {
        return this.wxml;
    }

    /**
     * Defaults to the runtime class of this panel, which is passed to the WindowXML factory
     * together with the file name.
     */
    private void setClassReference() {
        if (this.cReference == null) {
            this.cReference = getClass();
        }
    }

    /**
     * A file name from the constructor takes precedence over the CONTROLS_XML_FILE attribute of
     * the style component.
     */
    private void setXmlFileName(IXMLNode component) {
        if (this.strXMLFileName == null) {
            this.strXMLFileName = component.getAttributeValue(XmlAttribute.CONTROLS_XML_FILE.getValue());
        }
    }

    @Override
    public void setValues(IFrame frm, UserContext context) throws Exception {
        // InlineScript adjusts the panel first, then setValues reads the bound value.
        InlineScript.adjust(this, frm, context);
        setValues();
    }

    @Override
    public void setValues() throws Exception {
        // The DATA_KEY attribute names a value in the inherited control data, read at the panel's
        // row; a blank key leaves the content unchanged.
        if (rootNode != null) {
            String data = rootNode.getAttributeValue(XmlAttribute.DATA_KEY.getValue());

            if (!NString.isBlank(data)) {
                setNativeValue(cd.getValue(data, nRow));
            }
        }
    }

    @Override
    public void setNativeValue(Object o) {

        // Values that are not a Panel are ignored. The new control gets its values with no frame
        // and is initialized with this panel's factory, registry and style set; failures are
        // logged and the component is still shown, replacing all current children with a margin of
        // 5 pixels top and bottom and 10 pixels left and right.
        if ((o != null) && (o instanceof ingen.oasis.core.awi.Panel)) {
            ingen.oasis.core.awi.Panel newPanel = (ingen.oasis.core.awi.Panel) o;
            Component temp = newPanel.getSwingComponent();

            if (temp instanceof IControlSwing) {
                IControlSwing ctrl = (IControlSwing) temp;
                
                try {
                    ctrl.setValues(null, this.cr.getUserContext());
                    ctrl.initControl(this.cf, this.cr, this.styleSet);
                } catch (Exception ex) {
                    Debug.getInstance().log(ex);
                }

                javax.swing.JComponent cmp
                    = (javax.swing.JComponent) temp;
                Border bMargin = BorderFactory.createEmptyBorder(5, 10, 5, 10);
                cmp.setBorder(bMargin);
                removeAll();
                add(cmp);
                repaint();
            }
        }
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    private void setActionListener(IControlRegistry cr) {
        if (this.actionListener != null) {
            cr.addActionListener(this.actionListener);
        }
    }
}
