/*
 * Builds the controls for one text search key: a labeled text field named and captioned with the
 * 'key' style value, then a 'Not Specified' check box named key plus _NS, laid out left to right
 * without gaps. SearchKeyContainer emits nodes named SearchKeyContainer_Text for large-text, date
 * and other plain keys. Both inputs carry the same 'sql' condition from getQuery with alias "po"
 * and a null value.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;

import java.awt.Component;
import java.awt.FlowLayout;

import norian.util.Debug;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class SearchKeyContainer_Text extends SearchKeyContainer {
    public SearchKeyContainer_Text() {
        this.setOpaque(false);
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT, 0, 0);
        this.setLayout(layout);
    }

    @Override
    public void createSearchKeyComponents(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, int nFor) {
        try {
            IXMLNode newNode = null;
            newNode = new XMLNode();
            newNode.setNodeName("LabeledTextField");
            newNode.setAttribute("class", "find_ctrl");
            newNode.setAttribute("caption", set.getStyleValue("key"));
            newNode.setAttribute("name", set.getStyleValue("key"));
            // For key Color and kind 1 this is a count over AttachmentKeyPanel.tables[0] with
            // TagKey set to the quoted Color and TagValue = 'Y', tested > 0.
            newNode.setAttribute("sql", getQuery("po", nFor, set.getStyleValue("key"), null));
            Component cmp = cf.createContentControl(cr, newNode);
            if (cmp != null) {
                this.add(cmp);
            }
            newNode = new XMLNode();
            newNode.setNodeName("LabeledCheckBox");
            newNode.setAttribute("class", "find_ctrl");
            newNode.setAttribute("caption", "Not Specified");
            // The _NS suffix keeps the check box name apart from the text field, which uses the
            // bare key.
            newNode.setAttribute("name", set.getStyleValue("key") + "_NS");
            newNode.setAttribute("sql", getQuery("po", nFor, set.getStyleValue("key"), null));
            cmp = cf.createContentControl(cr, newNode);
            if (cmp != null) {
                this.add(cmp);
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log("Encountered an error creating search key tag coponents for " + set.getStyleValue("key") + "...");
            Debug.getInstance().log(ex);
        }
    }
}
