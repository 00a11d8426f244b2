package ingen.oasis.inbox.connector;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

/**
 * Reads and writes the values of a connector's settings XML (children of its root element).
 */
public class Util
{
	/**
	 * The value of the child strName, or strDefault when there is no such child or it is empty.
	 */
	public static String get(IXMLNode node, String strName, String strDefault)
	{
		for (IXMLNode n : node.getChildren())
		{
			if (NString.equals(n.getNodeName(), strName))
				return (n.getNodeValue() == null) ? strDefault : n.getNodeValue();
		}
		return strDefault;
	}

	/**
	 * Sets the value of the child strName, adding the child when there is none.
	 */
	public static void set(IXMLNode node, String strName, String strValue)
	{
		for (IXMLNode n : node.getChildren())
		{
			if (NString.equals(n.getNodeName(), strName))
			{
				n.setNodeValue(strValue);
				return;
			}
		}
		// When there is no child of that name, one is appended so a later get finds it.
		IXMLNode n = node.addNew();
		n.setNodeName(strName);
		n.setNodeValue(strValue);
	}
}
