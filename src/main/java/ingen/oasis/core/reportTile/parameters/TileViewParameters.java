/*
 * Wraps an XML node named tileViewParameters that stores a tile's display name, class path,
 * creation date and other view attributes, which the getters read back by path. An instance starts
 * from an existing node, from a raw XML string that setNode must parse before any getter runs, or
 * from a tile plus display name and creation date, whose empty node setValues then fills.
 * getXmlString writes the node back out as XML text. The update date lives only in a field and is
 * never written to the node.
 */
package ingen.oasis.core.reportTile.parameters;

import ingen.oasis.core.reportTile.awi.enums.TileViewAttributes;
import ingen.oasis.interapp.reportTile.ReportTileable;

import java.util.Date;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class TileViewParameters {

    private IXMLNode tileViewParametersNode;
    private String tileViewParameters;
    private ReportTileable tile;
    private String creationDate;
    private String updateDate;
    private String displayName;

    public TileViewParameters(IXMLNode tileViewParameters, String updateDate) {
        this.tileViewParametersNode = tileViewParameters;
        this.tile = null;
        this.creationDate = null;
        this.updateDate = updateDate;
        this.displayName = null;
    }

    public TileViewParameters(IXMLNode tileViewParameters, Date createDate) {
        this.tileViewParametersNode = tileViewParameters;
        this.tile = null;
        // Formats the date once and uses it as both creation and update date, then writes it into
        // the node, replacing any creation date child already there.
        String strDate = DateUtil.getHumanReadableDate(createDate, true);
        this.creationDate = strDate;
        this.updateDate = strDate;
        this.displayName = null;
        setCreatedDate(creationDate);

    }

    public TileViewParameters(String params) {
        // Only the raw string is set; the node stays null until setNode parses it, and getters
        // called before that throw NullPointerException.
        this.tileViewParameters = params;
    }

    public TileViewParameters(ReportTileable tile, String displayName, String creationDate) {
        this.tile = tile;
        this.tileViewParametersNode = new XMLNode();
        this.creationDate = creationDate;
        this.updateDate = creationDate;
        this.displayName = displayName;
    }

    public void setNode() {
        // A blank string or a parse failure leaves the node as it was, so it can still be null
        // afterwards.
        if (!NString.isBlank(tileViewParameters)) {
            try {
                tileViewParametersNode = DocReader.getInstance().parse(tileViewParameters, true);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
    }

    public void setValues() {
        // Renames the node and appends the display name, the class path when a tile is present,
        // and the creation date. With no tile and a blank display name, getDisplayName(tile)
        // dereferences null.
        tileViewParametersNode.setNodeName("tileViewParameters");
        tileViewParametersNode.addNew(TileViewAttributes.DISPLAY_NAME.getValue(), getDisplayName(tile));

        if (tile != null) {
            tileViewParametersNode.addNew(TileViewAttributes.TILE_CLASSPATH.getValue(), tile.getClass().getCanonicalName());
        }
        tileViewParametersNode.addNew(TileViewAttributes.TILE_CREATION_DATE.getValue(), creationDate);
    }

    private String getDisplayName(ReportTileable tile) {
        // An explicitly set display name wins; otherwise the tile's own name is used.
        if (NString.isBlank(this.displayName)) {
            return tile.getDisplayName();
        } else {
            return this.displayName;
        }
    }

    public void setDisplayName(String str) {
        this.displayName = str;
    }

    public String getDisplayName() {
        // Reads from the node, not from the displayName field, so a value given to setDisplayName
        // appears here only after setValues writes it.
        return tileViewParametersNode.getNodeValueAtPath(TileViewAttributes.DISPLAY_NAME.getValue());
    }

    public String getIconName() {
        return tileViewParametersNode.getNodeValueAtPath(TileViewAttributes.ICON_FILE_NAME.getValue());
    }

    public String geEditorSimpleClassName() {
        // Reads the same attribute as getTileEditorClassPath, so both return the same value.
        return tileViewParametersNode.getNodeValueAtPath(TileViewAttributes.TILE_EDITOR_SIMPLE_CLASS_NAME.getValue());
    }

    public String getUpdatedDate() {
        return this.updateDate;
    }

    public String getCreatedDate() {
        return tileViewParametersNode.getNodeValueAtPath(TileViewAttributes.TILE_CREATION_DATE.getValue());
    }

    public void setCreatedDate(String createdDate) {
        if (!NString.isBlank(createdDate) && tileViewParametersNode != null) {
            IXMLNode createdDataNode = tileViewParametersNode.getNodeAtPath(TileViewAttributes.TILE_CREATION_DATE.getValue());
            if (createdDataNode == null) {
                tileViewParametersNode.addNew(TileViewAttributes.TILE_CREATION_DATE.getValue(), createdDate);
            } else {
                createdDataNode.setNodeValue(createdDate);
            }
        }
    }

    public String getTileCreatorUserId() {
        return tileViewParametersNode.getNodeValueAtPath(TileViewAttributes.TILE_CREATOR_USER_ID.getValue());
    }

    public String getXmlString() {
        // Returns null when there is no node or writing fails; the failure is logged.
        if (tileViewParametersNode != null) {
            try {
                return DocWriter.getInstance().getString(tileViewParametersNode);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        return null;
    }

    public String getTileClassPath() {
        return tileViewParametersNode.getNodeValueAtPath(TileViewAttributes.TILE_CLASSPATH.getValue());
    }

    public String getTileEditorClassPath() {
        return tileViewParametersNode.getNodeValueAtPath(TileViewAttributes.TILE_EDITOR_SIMPLE_CLASS_NAME.getValue());
    }

}
