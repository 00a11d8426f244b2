/*
 * Builds one row of search controls for a single key from the style set: a labeled multi-line text
 * area named after the key, followed by a "Not Specified" checkbox named with the key plus "_NS".
 * It follows the same steps as the single-line text variant, and differs only in the node name
 * "LabeledTextArea". Each control is built from an XML node by the control factory and added to
 * this container.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import norian.util.Debug;
import norian.web.widgets.Component;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class SearchKeyContainer_TextArea extends SearchKeyContainer 
  {
    
    /*****************************************************************************************************
     * Method: SearchKeyContainer_TextArea
     * Description: Constructor method
     ****************************************************************************************************/
    public SearchKeyContainer_TextArea()
      {
        super();
        // Drops the superclass's "nvcp" class for "nhcp" and pins the row to 40px with centered
        // cross-axis alignment, so a text area here gets no extra row height.
        removeCSSClass("nvcp");
        addCSSClass("nhcp");
        setStyle("align-items","center");
        setStyle("height","40px");
      }
    
    @Override
    public void createSearchKeyComponents(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, int nFor)
      {
        try
          {
            IXMLNode newNode = null;
            
            newNode = new XMLNode();
            newNode.setNodeName("LabeledTextArea");
            newNode.setAttribute("class","find_ctrl");
            newNode.setAttribute("caption",set.getStyleValue("key"));
            newNode.setAttribute("name",set.getStyleValue("key"));
            // The text area and the checkbox carry an identical sql attribute from getQuery, keyed
            // by nFor and the style set's "key" value.
            newNode.setAttribute("sql",getQuery("po",nFor,set.getStyleValue("key"),null));
            Component cmp = cf.createContentControl(cr,newNode);
            // A null component from the factory is skipped silently.
            if(cmp != null)
                add(cmp);
            
            newNode = new XMLNode();
            newNode.setNodeName("LabeledCheckBox");
            newNode.setAttribute("class","find_ctrl");
            newNode.setAttribute("caption","Not Specified");
            newNode.setAttribute("name",set.getStyleValue("key")+"_NS");
            newNode.setAttribute("sql",getQuery("po",nFor,set.getStyleValue("key"),null));
            cmp = cf.createContentControl(cr,newNode);
            if(cmp != null)
                add(cmp);
            
          }
        catch(Exception ex)
          {
            // Errors are logged, not rethrown; whatever controls were added before the failure
            // stay in the container.
            Debug.getInstance().log("Encountered an error creating search key tag coponents for "+set.getStyleValue("key")+"...");
            Debug.getInstance().log(ex);
          }
        
      }
    
  }
