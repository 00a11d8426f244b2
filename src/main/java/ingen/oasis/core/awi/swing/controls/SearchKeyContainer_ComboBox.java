/*
 * Builds the controls for one combo-box search key: a labeled combo box whose items come from
 * SearchKeyComboBoxModel, then a 'Not Specified' check box named after the key with an _NS suffix.
 * Both take the key from the 'key' style value and a 'sql' condition from getQuery with alias
 * "po".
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

public class SearchKeyContainer_ComboBox extends SearchKeyContainer {
    public SearchKeyContainer_ComboBox() {
        setOpaque(false);
        // A left-aligned flow with no gaps sets the combo box and check box side by side.
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT, 0, 0);
        this.setLayout(layout);
    }

    @Override
    public void createSearchKeyComponents(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, int nFor) {
        try {
            IXMLNode newNode = null;
            newNode = new XMLNode();
            newNode.setNodeName("LabeledComboBox");
            newNode.setAttribute("class", "find_ctrl");
            newNode.setAttribute("caption", set.getStyleValue("key"));
            newNode.setAttribute("name", set.getStyleValue("key"));
            // The instance only supplies its class name; model-data carries the key, which
            // SearchKeyComboBoxModel keeps in strKeyName and bind uses to load the values.
            SearchKeyComboBoxModel model = new SearchKeyComboBoxModel();
            newNode.setAttribute("model", model.getClass().getName());
            newNode.setAttribute("model-data", set.getStyleValue("key"));
            // A null value gives getQuery's TagValue = 'Y' count test.
            newNode.setAttribute("sql", getQuery("po", nFor, set.getStyleValue("key"), null));
            Component cmp = cf.createContentControl(cr, newNode);
            if (cmp != null) {
                this.add(cmp);
            }
            newNode = new XMLNode();
            newNode.setNodeName("LabeledCheckBox");
            newNode.setAttribute("class", "find_ctrl");
            newNode.setAttribute("caption", "Not Specified");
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
