/*
 * Holds a metric result as an XML tree, which is either built empty or parsed lazily from a string
 * on first access through getRootNode. Every accessor goes through getRootNode, so the string is
 * parsed at most once after a successful parse and the tree is then reused. setValue writes a
 * "Value" child, the typed getters read that path back, and getXML serializes the whole tree.
 * Parse failures are logged and leave the node null.
 */
package ingen.oasis.core.reportTile.resultdata;

import istad.print.Styles;
import istad.util.Debug;

import java.math.BigDecimal;

import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public abstract class MetricResultData
{
	/*
	 * 
	 * Class Variables
	 */
    protected IXMLNode node = null;
    /**
     * Read only by getRootNode, and only while node is still null.
     */
    private String xml;

    /* Constructs ========================================================== */
    public MetricResultData()
    {
        // The default constructor starts with an empty tree, so getRootNode never parses and xml
        // stays null.
        this.node = new XMLNode();
    }

    /**
     * The tree stays null until getRootNode parses this string; setValue, the getters and
     * getXML call getRootNode first.
     */
    public MetricResultData(String xml)
    {
        this.xml = xml;
    }
    /* end of Constructs =================================================== */
    /* CLass Methods ======================================================= */
    public IXMLNode getRootNode()
    {
        try
        {
            // Parses only when no tree exists yet; if parsing throws, node stays null and the next
            // call tries again.
            if (this.node == null)
            {
                this.node = DocReader.getInstance().parse(this.xml, true);
            }
        }
        catch (Exception ex)
        {
            Debug.log(ex);
        }
        return this.node;
    }
    public void setRootName(String rootName)
    {
        try
        {
            this.getRootNode().setNodeName(rootName);
        }
        catch (Exception exception)
        {
            Debug.log(exception);
        }
    }

    public void setValue(int nValue)
    {
        this.getRootNode().addNew("Value", nValue);
    }
    public int getIntValue()
    {
        return this.getRootNode().getNodeIntValueAtPath("Value");
    }

    public void setValue(BigDecimal bdValue)
    {
        // The decimal is stored as the text produced by Styles.CFormat, and getBDValue reads that
        // text back from the same "Value" path.
        this.getRootNode().addNew("Value", Styles.getInstance().CFormat(bdValue));
    }
    public BigDecimal getBDValue()
    {
        return this.getRootNode().getNodeBigDecimalValueAtPath("Value");
    }

    public String getXML() throws Exception
    {
        return DocWriter.getInstance().getString(this.getRootNode());
    }
    public int getItemCount(String nodeName) throws Exception
    {
        int nR = 0;
        // Counts only the direct children of the node at this path, and returns 0 when the path is
        // absent or the node has no children.
        IXMLNode nItems = this.getRootNode().getNodeAtPath(nodeName);

        if (nItems != null &&
            nItems.getChildren() != null)
        {
            nR = nItems.getChildren().size();
        }
        return nR;
    }

    public void addItems(Object[] items) throws Exception
    {

    }
    /* end of CLass Methods ================================================ */
}
