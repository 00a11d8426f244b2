// Stand-in for the norian.xml library: one element of an XML tree, with its attributes, text and children.
package norian.xml.doc;

import java.math.BigDecimal;
import java.util.ArrayList;

public interface IXMLNode
{
	String getNodeName();

	void setNodeName(String strName);

	/** The element's text; null when it has none. */
	String getNodeValue();

	void setNodeValue(String strValue);

	/** The attribute's value; null when it is missing. */
	String getAttributeValue(String strName);

	String getAttributeValue(String strName, String strDefault);

	int getAttributeIntValue(String strName);

	int getAttributeIntValue(String strName, int nDefault);

	/** The attribute as a number; 0 when it is missing or not a number. */
	double getAttributeDoubleValue(String strName);

	boolean getAttributeBooleanValue(String strName);

	boolean getAttributeBooleanValue(String strName, boolean bDefault);

	/** Sets the attribute; a null value removes it. */
	void setAttribute(String strName, String strValue);

	void setAttributeIntValue(String strName, int n);

	void setAttributeDoubleValue(String strName, double d);

	void setAttributeBigDecimal(String strName, BigDecimal bd);

	ArrayList<String> getAttributeKeys();

	/** The children in order (the live list; empty when there are none). */
	ArrayList<IXMLNode> getChildren();

	IXMLNode getParent();

	/** Adds a new, unnamed child at the end and returns it. */
	IXMLNode addNew();

	IXMLNode addNew(String strName, String strValue);

	IXMLNode addNew(String strName, int n);

	IXMLNode addNew(String strName, BigDecimal bd);

	void add(IXMLNode n);

	/** Inserts nNew just after the child nAfter (at the end when nAfter is not a child). */
	void addAfter(IXMLNode nAfter, IXMLNode nNew);

	void remove(IXMLNode n);

	/** The first node down a dot-separated path of child names ("Settings.TableLayout"); null when there is none. */
	IXMLNode getNodeAtPath(String strPath);

	/** Every node down the path (all children of the last step's name); empty when there are none. */
	ArrayList<IXMLNode> getNodeAtPathAL(String strPath);

	String getNodeValueAtPath(String strPath);

	int getNodeIntValueAtPath(String strPath);

	BigDecimal getNodeBigDecimalValueAtPath(String strPath);

	IXMLNode getFirstChildWithAttribute(String strName, String strValue);

	/** The length of the node written as XML. */
	int getDataSize();
}
