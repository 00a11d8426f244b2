package ingen.oasis.attachments.awi.list;

import ingen.oasis.core.attachments.AttachmentAttributes;

import istad.chs.UserContext;

import java.util.HashMap;

import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * The Class ListFilters.
 * 
 * @name ListFilters a group of filters for the list.
 */
public class ListFilters {

    /**
     * Keyed by filter type, so a later XML entry of the same type replaces an earlier one.
     */
    HashMap<String,ListFilter> hm = new HashMap<>();

    /**
     * Instantiates a new list filters object.
     * 
     * @param xml The XML string of all of the filters.
     * @throws Exception The exception is thrown in case of invalid XML.
     */
    public ListFilters(String xml) throws Exception {
        // Null or childless XML yields an empty set that selects every attachment.
        IXMLNode nRoot = DocReader.getInstance().parse(xml, false);
        if ( nRoot != null && nRoot.getChildren() != null){
            for ( IXMLNode n : nRoot.getChildren()){
                ListFilter lf = new ListFilter(n);
                hm.put(lf.getType(), lf);
            }
        }
    }

    /**
     * Adds a filter value for a filer type.
     * 
     * @param strType The filter type to be added.
     * @param strValue The filter value getting added.
     */
    public void addFilterValue(String strType, String strValue){
        // The filter for a type is created lazily on its first value.
        ListFilter lf = hm.get(strType);
        if ( lf == null){
            lf = new ListFilter(strType);
            hm.put(strType, lf);
        }
        lf.addFilterValue(strValue);
    }

    /**
     * Removes a filter value for a filer type.
     * 
     * @param strType The filter type to be removed.
     * @param strValue The filter value getting removed.
     */
    public void removeFilterValue(String strType, String strValue){
        ListFilter lf = hm.get(strType);
        // Removing from an absent type is a no-op, and a filter left empty stays in the map.
        if ( lf != null)
            lf.removeFilterValue(strValue);
    }

    /**
     * Checks if an attachment is valid for the filer list.
     * 
     * @param context The CHS context.
     * @param aa The attachment getting tested.
     *
     * @return Is the attachment selected because of the filters.
     * @throws Exception The exception is thrown in case of CHS access error.
     */
    public boolean isSelected(UserContext context, AttachmentAttributes aa) throws Exception{
        // The filters are ANDed, and an empty map selects every attachment.
        boolean bSelected = true;

        for ( ListFilter lf : hm.values()){
            if ( ! lf.isSelected(context, aa)){
                bSelected = false;
                break;
            }
        }
        return bSelected;
    }

    /**
     * Checks if a filter value is valid for the filer list.
     * 
     * @param strType The filter type being tested.
     * @param strValue The filter value getting tested.
     * 
     * @return Is the filter value selected.
     * @throws Exception The running time exception when unexpected CHS errors occur.
     */
    public boolean isSelectedFilter(String strType, String strValue) throws Exception{
        boolean bSelected = false;

        ListFilter lf = hm.get(strType);
        if ( lf != null && lf.isSelected(strValue))
            bSelected = true;
        return bSelected;
    }

    /**
     * Checks if a filter type is valid for the filer list.
     * 
     * @param strType The filter type being tested.
     * 
     * @return Is the filter value selected.
     * @throws Exception The running time exception when unexpected CHS errors occur.
     */
    public boolean hasSelectedFilter(String strType) throws Exception{
        boolean bSelected = false;

        ListFilter lf = hm.get(strType);
        if ( lf != null)
            bSelected = lf.hasSelectedFilter();
        return bSelected;
    }

    /**
     * Checks if any selected filter is present.
     * 
     * @return Is the filter list selected.
     * @throws Exception The running time exception when unexpected CHS errors occur.
     */
    public boolean hasAnySelectedFilter() throws Exception{
        boolean bSelected = false;

        for ( ListFilter lf : hm.values()){
            if ( lf.hasSelectedFilter()){
                bSelected = true;
                break;
            }
        }
        return bSelected;
    }

    /**
     * Gets the filters as a XML string.
     * 
     * @return The filters as XML string.
     * @throws Exception The running time exception when unexpected CHS errors occur.
     */
    public String getXMLString() throws Exception{
        // The filters are written in HashMap order, so the order of types is not stable.
        IXMLNode nRoot = new XMLNode();
        nRoot.setNodeName("Filters");
        for ( ListFilter lf : hm.values()){
            nRoot.add(lf.getXMLNode());
        }
        return DocWriter.getInstance().getString(nRoot);
    }
}
