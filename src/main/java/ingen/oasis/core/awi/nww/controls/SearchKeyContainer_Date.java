/*
 * Gives one search key a labeled timeframe control plus a "Not Specified" check box, replacing the
 * base per-key loop. The key name comes from the style set's "key" value, and both controls carry
 * the same SQL built by getQuery.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import norian.util.Debug;
import norian.web.widgets.Component;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * Creates a Search Key Container Control that has a timeframe control.
 */
public class SearchKeyContainer_Date  extends SearchKeyContainer {
    
    public SearchKeyContainer_Date() {
        // Swaps nvcp for nhcp, centres items and fixes a 40px height, as the combo-box variant
        // does.
        removeCSSClass("nvcp");
        addCSSClass("nhcp");
        setStyle("align-items","center");
        setStyle("height","40px");
    }
    
    @Override
    public void createSearchKeyComponents(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, int nFor) {
     
        
        try {        
                    IXMLNode newNode = null;
                    
                    newNode = new XMLNode();
                    newNode.setNodeName("LabeledTimeframe");
                    newNode.setAttribute("class", "find_ctrl");
                    newNode.setAttribute("caption", set.getStyleValue("key"));
                    newNode.setAttribute("name", set.getStyleValue("key"));
                    // Uses alias "po" for every nFor and a null value, so the query takes the
                    // TagValue = 'Y' form.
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
                    // The _NS suffix keeps this control's name distinct from the timeframe's.
                    newNode.setAttribute("name", set.getStyleValue("key") + "_NS");
                    newNode.setAttribute("sql", getQuery("po", nFor, set.getStyleValue("key"), null));
                    cmp = cf.createContentControl(cr, newNode);
                    if (cmp!=null){
                        add(cmp);
                    }
                        
        } catch (Exception ex) {
            
            // Failures are only logged, so the panel may hold just the timeframe or nothing.
            Debug.getInstance().log("Encountered an error creating search key tag coponents for " + set.getStyleValue("key") + "...");
            Debug.getInstance().log(ex);
                   
        }
    }

}
