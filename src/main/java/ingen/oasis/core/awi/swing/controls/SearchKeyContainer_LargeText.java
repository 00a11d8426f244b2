/*
 * Holds the controls for one large-text search key inside a scroll container of its own, rather
 * than extending SearchKeyContainer. createSearchKeyComponents adds, in order, a control built
 * from a 'Scroll' node, a labeled text field named and captioned with the 'key' style value, and a
 * 'Not Specified' check box named key plus _NS. Neither input gets a 'sql' attribute, and nFor is
 * not read.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;

import java.awt.Component;

import norian.swing.JScrollPaneUtil;
import norian.util.Debug;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class SearchKeyContainer_LargeText extends Scroll implements IControlSwing {
    IControlRegistry cr;
    IXMLNode node;
    IControlData cd;
    int nRow;

    public SearchKeyContainer_LargeText() {
        setOpaque(false);
        JScrollPaneUtil.setup(this);
    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {}

    public void createSearchKeyComponents(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, int nFor) {
        try {
            IXMLNode newNode = null;
            newNode = new XMLNode();
            // The 'Scroll' node has no attributes, so only its node name tells the factory what to
            // build.
            newNode.setNodeName("Scroll");
            Component cmp = cf.createContentControl(cr, newNode);
            if (cmp != null) {
                this.add(cmp);
            }
            newNode = new XMLNode();
            newNode.setNodeName("LabeledTextField");
            newNode.setAttribute("class", "find_ctrl");
            newNode.setAttribute("caption", set.getStyleValue("key"));
            newNode.setAttribute("name", set.getStyleValue("key"));
            cmp = cf.createContentControl(cr, newNode);
            if (cmp != null) {
                this.add(cmp);
            }
            // The checkbox node is built after the text field has been passed to the factory.
            newNode = new XMLNode();
            newNode.setNodeName("LabeledCheckBox");
            newNode.setAttribute("class", "find_ctrl");
            newNode.setAttribute("caption", "Not Specified");
            newNode.setAttribute("name", set.getStyleValue("key") + "_NS");
            cmp = cf.createContentControl(cr, newNode);
            if (cmp != null) {
                this.add(cmp);
            }
        }
        catch (Exception ex) {
            // A failure at any step keeps the controls already added and logs the key.
            Debug.getInstance().log("Encountered an error creating search key tag coponents for " + set.getStyleValue("key") + "...");
            Debug.getInstance().log(ex);
        }
    }
}
