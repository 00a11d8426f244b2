/*
 * Builds one row of search controls for a single key read from the style set: a labeled text field
 * named after the key, and a "Not Specified" checkbox whose name is the key plus "_NS". Each
 * control is described as an XML node, handed to the control factory, and the component it returns
 * is added to this container. The constructor's class and style changes must run after super() so
 * they replace what the superclass set up.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import norian.util.Debug;
import norian.web.widgets.Component;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class SearchKeyContainer_Text extends SearchKeyContainer 
  {
    
    /*****************************************************************************************************
     * Method: SearchKeyContainer_Text
     * Description: Constructor method
     ****************************************************************************************************/
    public SearchKeyContainer_Text()
      {
        super();
        // Replaces the inherited "nvcp" class with "nhcp", then centers the children on the cross
        // axis and fixes the row height at 40px.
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
            newNode.setNodeName("LabeledTextField");
            newNode.setAttribute("class","find_ctrl");
            newNode.setAttribute("caption",set.getStyleValue("key"));
            newNode.setAttribute("name",set.getStyleValue("key"));
            // Both controls get the same sql attribute, built by getQuery from "po", nFor and the
            // key with a null last argument; only the name and node type differ between them.
            newNode.setAttribute("sql",getQuery("po",nFor,set.getStyleValue("key"),null));
            Component cmp = cf.createContentControl(cr,newNode);
            // The factory may return null for a node it does not build; that control is skipped
            // and the next one is still attempted.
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
            // Any failure is logged rather than thrown, so the container may be left holding the
            // text field alone, or nothing.
            Debug.getInstance().log("Encountered an error creating search key tag coponents for "+set.getStyleValue("key")+"...");
            Debug.getInstance().log(ex);
          }
        
      }
    
  }
