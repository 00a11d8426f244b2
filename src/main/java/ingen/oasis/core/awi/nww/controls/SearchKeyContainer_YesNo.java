/*
 * Builds one row of search controls for a yes/no key: a plain label showing the key, then three
 * checkboxes captioned "Y", "N" and "Not Specified". For a key "Active", the checkboxes are named
 * "Active_Y", "Active_N" and "Active_NS". Each control is described as an XML node, created by the
 * control factory and added in that order, so the label always comes first. Every checkbox carries
 * the same query from getQuery.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import norian.util.Debug;
import norian.web.widgets.Component;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class SearchKeyContainer_YesNo extends SearchKeyContainer 
  {
    
    /*****************************************************************************************************
     * Method: SearchKeyContainer_YesNo
     * Description: Constructor method
     ****************************************************************************************************/
    public SearchKeyContainer_YesNo()
      {
        super();
        // Swaps "nvcp" for "nhcp" and fixes a 40px row with centered cross-axis alignment, the
        // same layout as the other search key rows.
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
            // The label has no "find_ctrl" class and an empty sql attribute, unlike the checkboxes
            // after it.
            newNode.setNodeName("Label");
            newNode.setAttribute("caption",set.getStyleValue("key"));
            newNode.setAttribute("name",set.getStyleValue("key"));
            newNode.setAttribute("sql","");
            Component cmp = cf.createContentControl(cr,newNode);
            if(cmp != null)
                add(cmp);
            
            newNode = new XMLNode();
            newNode.setNodeName("LabeledCheckBox");
            newNode.setAttribute("class","find_ctrl");
            newNode.setAttribute("caption","Y");
            // The name suffix is what tells the three checkboxes apart, since their sql attributes
            // are identical.
            newNode.setAttribute("name",set.getStyleValue("key")+"_Y");
            newNode.setAttribute("sql",getQuery("po",nFor,set.getStyleValue("key"),null));
            cmp = cf.createContentControl(cr,newNode);
            if(cmp != null)
                add(cmp);
            
            newNode = new XMLNode();
            newNode.setNodeName("LabeledCheckBox");
            newNode.setAttribute("class","find_ctrl");
            newNode.setAttribute("caption","N");
            newNode.setAttribute("name",set.getStyleValue("key")+"_N");
            // Same query as the "Y" box: getQuery with "po", nFor, the key and null.
            newNode.setAttribute("sql",getQuery("po",nFor,set.getStyleValue("key"),null));
            cmp = cf.createContentControl(cr,newNode);
            if(cmp != null)
                add(cmp);
            
            newNode = new XMLNode();
            newNode.setNodeName("LabeledCheckBox");
            newNode.setAttribute("class","find_ctrl");
            newNode.setAttribute("caption","Not Specified");
            // The third box, named with "_NS", matches the "Not Specified" checkbox used by the
            // text search rows.
            newNode.setAttribute("name",set.getStyleValue("key")+"_NS");
            newNode.setAttribute("sql",getQuery("po",nFor,set.getStyleValue("key"),null));
            cmp = cf.createContentControl(cr,newNode);
            if(cmp != null)
                add(cmp);
            
          }
        catch(Exception ex)
          {
            // A failure part way through is logged and swallowed, leaving only the controls
            // created before it.
            Debug.getInstance().log("Encountered an error creating search key tag coponents for "+set.getStyleValue("key")+"...");
            Debug.getInstance().log(ex);
          }
        
      }
    
  }
