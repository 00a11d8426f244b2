package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import norian.util.DateUtil;
import norian.xml.doc.IXMLNode;

/**
 * One element of an O2O document (the document, a party, a line), kept as its XML node: each
 * value is a child element of its name, so the document is written and read as that XML.
 */
public class O2OElement
{
	/**
	 * The node is the element's whole state. Every getter and setter reads or writes a child of
	 * this node, so two elements built on one node see each other's changes.
	 */
	protected IXMLNode node;

	public O2OElement(IXMLNode node)
	{
		this.node = node;
	}

	public IXMLNode getNode()
	{
		return node;
	}

	protected String getValue(String strName)
	{
		return node.getNodeValueAtPath(strName);
	}

	protected BigDecimal getBigDecimal(String strName)
	{
		return node.getNodeBigDecimalValueAtPath(strName);
	}

	protected void setValue(String strName, String strValue)
	{
		// A child that already exists takes the new value, even null. A missing child is added
		// only for a non-null value, so a null never creates an empty element.
		IXMLNode n = node.getNodeAtPath(strName);
		if (n != null)
			n.setNodeValue(strValue);
		else if (strValue != null)
			node.addNew(strName, strValue);
	}

	protected void setValue(String strName, BigDecimal bd)
	{
		// Plain string so no exponent is written: 1E+3 goes in as 1000.
		setValue(strName, bd == null ? null : bd.toPlainString());
	}

	protected void setValue(String strName, Date date)
	{
		setValue(strName, date == null ? null : DateUtil.getDatabaseStandard(date, true));
	}

	/**
	 * Puts the element under this one as the child of the name, in place of the one held before.
	 */
	protected void setElement(String strName, IParty party)
	{
		// The old child is removed first, so at most one child of the name is left, and a null
		// party only removes it. A party that is not an O2OElement fails the cast.
		IXMLNode n = node.getNodeAtPath(strName);
		if (n != null)
			node.remove(n);
		if (party != null)
			addElement(strName, (O2OElement)party);
	}

	protected void addElement(String strName, O2OElement e)
	{
		// The party's own node is renamed, so a Party node becomes, say, SoldTo once placed.
		e.node.setNodeName(strName);
		node.add(e.node);
	}

	/**
	 * The lines under this element.
	 */
	protected Line[] getLineElements()
	{
		// Each Line wraps one Line child node.
		ArrayList<IXMLNode> al = node.getNodeAtPathAL("Line");
		Line[] lines = new Line[al.size()];
		for (int n = 0; n < lines.length; n++)
			lines[n] = new Line(al.get(n));
		return lines;
	}

	@Override
	public String toString()
	{
		return node.toString();
	}
}
