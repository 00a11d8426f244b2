/*
 * Holds a tile's view parameters as an XML node with a creation date child. The node comes either
 * from setTileViewParametersNode or from setValues, which builds it from the creation date. It is
 * turned into XML text on request.
 */
package ingen.oasis.interapp.tile;

import ingen.oasis.core.reportTile.awi.enums.TileViewAttributes;

import norian.util.Debug;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class TileParameters {

    private IXMLNode tileViewParametersNode;
    private String creationDate;

    public void setTileViewParametersNode(IXMLNode tileViewParametersNode) {
        this.tileViewParametersNode = tileViewParametersNode;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Replaces any node set earlier with a new "tileViewParameters" node. Call setCreationDate
     * first, or the date child gets the current value, possibly null.
     */
    public void setValues() {
        tileViewParametersNode = new XMLNode();
        tileViewParametersNode.setNodeName("tileViewParameters");
        tileViewParametersNode.addNew(TileViewAttributes.TILE_CREATION_DATE.getValue(), creationDate);
    }

    /**
     * Needs a node from either setter, or the call fails on a null node.
     */
    public String getCreatedDate() {
        return tileViewParametersNode.getNodeValueAtPath(TileViewAttributes.TILE_CREATION_DATE.getValue());
    }

    /**
     * Returns null when no node is set, or when writing fails; the failure is logged, not thrown.
     */
    public String getXmlString() {
        if(tileViewParametersNode != null){
            try {
                return DocWriter.getInstance().getString(tileViewParametersNode);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
                return null;
            }
        }
        else return null;
    }
}
