package ingen.oasis.attachments.awi.list;

import ingen.oasis.core.attachments.AttachmentAttributes;

import istad.chs.UserContext;

import java.util.HashSet;

import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * The Class ListFilter.
 * 
 * @name ListFilter filter type of object to store filter selections.
 */
public class ListFilter {

    String strType;
    HashSet<String> hs = new HashSet<>();

    /**
     * Instantiates a new list filter object.
     * 
     * @param type The filter type (i.e. 'customer' or 'manufacturer').
     */
    public ListFilter(String type){
        this.strType = type;
    }

    /**
     * Gets the filter type.
     * 
     * @return The filter type (i.e. 'customer' or 'manufacturer').
     */
    public String getType(){
        return strType;
    }

    /**
     * Instantiates a new list filter object using the filter XML as an input.
     * 
     * @param nType The filter XML node.
     */
    public ListFilter(IXMLNode nType){
        this.strType = nType.getAttributeValue("type");
        if ( nType.getChildren() != null){
            for ( IXMLNode nValue: nType.getChildren()){
                hs.add(nValue.getNodeValue());
            }
        }
    }

    /**
     * Adds a valid for the filter type.
     * 
     * @param strValue The filter value getting added.
     */
    public void addFilterValue(String strValue){
        // Values are trimmed on add and remove, so " Red" and "Red" are the same entry.
        hs.add(strValue.trim());
    }

    /**
     * Removes a filter value from the acceptable filter value.
     * 
     * @param strValue The filter value getting removed.
     */
    public void removeFilterValue(String strValue){
        hs.remove(strValue.trim());
    }

    /**
     * Checks if an attachment matches the filtering.
     * 
     * @param context The CHS context.
     * @param aa The attachment getting tested.
     *
     * @return Was the test successful (i.e. filter is valid)
     * @throws Exception The exception is thrown when accessing CHS items.
     */
    public boolean isSelected(UserContext context, AttachmentAttributes aa) throws Exception{
        boolean bSelected = false;

        // A filter with no values imposes no restriction.
        if ( hs.isEmpty())
            bSelected = true;
        else{
            String strValue = null;
            // An unrecognized type leaves strValue null, which rejects the attachment while any
            // value is set.
            switch (strType){
                case "type":
                    strValue = aa.getType();
                    break;
                case "color":
                    strValue = aa.getAttachmentColorName(context);
                    break;
                case "category":
                    strValue = aa.getCategoryName(context);
                    break;
                case "customer":
                    strValue = aa.getCustomerName(context);
                    break;
                case "manufacturer":
                    strValue = aa.getManufacturerName(context);
                    break;
            }
            // The attachment's value is trimmed before lookup so that it matches the trimmed
            // stored values.
            if ( strValue != null)
                if ( hs.contains(strValue.trim()))
                    bSelected = true;
        }
        return bSelected;
    }

    /**
     * Checks if a filter is valid.
     * 
     * @param strValue The filter value getting tested.
     * 
     * @return Is the filter selected.
     */
    public boolean isSelected(String strValue){
        // The argument is not trimmed here, unlike in the other methods.
        return hs.contains(strValue);
    }

    /**
     * Checks if any filter type is selected.
     * 
     * @return Is the filter selected.
     */
    public boolean hasSelectedFilter(){
        return ! hs.isEmpty();
    }

    /**
     * Gets the filter XML node representing this filter.
     * 
     * @return The XML node.
     */
    public IXMLNode getXMLNode(){
        IXMLNode nFilter = new XMLNode();
        nFilter.setNodeName("Filter");
        nFilter.setAttribute("type", strType);

        for ( String value : hs){
            nFilter.addNew("Value",value);
        }
        return nFilter;
    }
}
