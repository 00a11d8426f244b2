/*
 * Replaces the base per-key loop with one search key's controls: a labeled combo box listing the
 * key's values and a "Not Specified" check box. The key name comes from the style set's "key"
 * value, and both controls carry the SQL from getQuery for that key.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.swing.controls.SearchKeyComboBoxModel;

import norian.util.Debug;
import norian.web.widgets.Component;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * Creates a Search Key Container Control that has a combo box.
 */
public class SearchKeyContainer_ComboBox extends SearchKeyContainer {
    public SearchKeyContainer_ComboBox() {
        // Swaps the base panel's nvcp class for nhcp, with items centred and a 40px height.
        removeCSSClass("nvcp");
        addCSSClass("nhcp");
        setStyle("align-items","center");
        setStyle("height","40px");
    }
    
    @Override
    public void createSearchKeyComponents(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, int nFor) {

        
        try {
                    
                    IXMLNode newNode = null;
                    
                    // The combo box
                    newNode = new XMLNode();
                    newNode.setNodeName("LabeledComboBox");
                    newNode.setAttribute("class", "find_ctrl");
                    newNode.setAttribute("caption", set.getStyleValue("key"));
                    newNode.setAttribute("name", set.getStyleValue("key"));
                    // The model is instantiated only to record its class name, and its data key is
                    // the search key name.
                    SearchKeyComboBoxModel model = new SearchKeyComboBoxModel();
                    newNode.setAttribute("model", model.getClass().getName());
                    newNode.setAttribute("model-data", set.getStyleValue("key"));
                    // The alias is always "po" whatever nFor is, and the null value gives the
                    // TagValue = 'Y' form of the query.
                    newNode.setAttribute("sql", getQuery("po", nFor, set.getStyleValue("key"), null));
                    
                    Component cmp = cf.createContentControl(cr, newNode);
                    if (cmp!=null){
                        add(cmp);
                    }
                                                
                    // Not Specified
                    newNode = new XMLNode();
                    newNode.setNodeName("LabeledCheckBox");
                    newNode.setAttribute("class", "find_ctrl");
                    newNode.setAttribute("caption", "Not Specified");
                    // The _NS suffix keeps this name apart from the combo box's; it carries the
                    // same SQL.
                    newNode.setAttribute("name", set.getStyleValue("key") + "_NS");
                    newNode.setAttribute("sql", getQuery("po", nFor, set.getStyleValue("key"), null));
                    cmp = cf.createContentControl(cr, newNode);
                    if (cmp!=null){
                        add(cmp);
                    }
                    
        } catch (Exception ex) {
            
            // Any failure is logged with the key name, and a combo box added before it stays.
            Debug.getInstance().log("Encountered an error creating search key tag coponents for " + set.getStyleValue("key") + "...");
            Debug.getInstance().log(ex);
                   
        }
    }
    
}
