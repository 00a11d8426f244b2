// Stand-in for the norian.xml library: an element of an XML tree, kept in memory.
package norian.xml.doc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import norian.math.BDMath;
import norian.util.NString;

public class XMLNode implements IXMLNode
{
	String strName;
	String strValue;
	LinkedHashMap<String, String> hmAttributes = new LinkedHashMap<String, String>();
	ArrayList<IXMLNode> alChildren = new ArrayList<IXMLNode>();
	IXMLNode parent;

	public XMLNode()
	{
	}

	public XMLNode(String strName)
	{
		this.strName = strName;
	}

	public String getNodeName()
	{
		return strName;
	}

	public void setNodeName(String strName)
	{
		this.strName = strName;
	}

	public String getNodeValue()
	{
		return strValue;
	}

	public void setNodeValue(String strValue)
	{
		this.strValue = strValue;
	}

	public String getAttributeValue(String strName)
	{
		return hmAttributes.get(strName);
	}

	public String getAttributeValue(String strName, String strDefault)
	{
		String str = hmAttributes.get(strName);
		return str == null ? strDefault : str;
	}

	public int getAttributeIntValue(String strName)
	{
		return getAttributeIntValue(strName, 0);
	}

	public int getAttributeIntValue(String strName, int nDefault)
	{
		BigDecimal bd = BDMath.convert(hmAttributes.get(strName));
		return bd == null ? nDefault : bd.intValue();
	}

	public double getAttributeDoubleValue(String strName)
	{
		BigDecimal bd = BDMath.convert(hmAttributes.get(strName));
		return bd == null ? 0.0 : bd.doubleValue();
	}

	public boolean getAttributeBooleanValue(String strName)
	{
		return NString.convertStringToBoolean(hmAttributes.get(strName));
	}

	public boolean getAttributeBooleanValue(String strName, boolean bDefault)
	{
		String str = hmAttributes.get(strName);
		return NString.isBlank(str) ? bDefault : NString.convertStringToBoolean(str);
	}

	public void setAttribute(String strName, String strValue)
	{
		if (strValue == null)
			hmAttributes.remove(strName);
		else
			hmAttributes.put(strName, strValue);
	}

	public void setAttributeIntValue(String strName, int n)
	{
		setAttribute(strName, String.valueOf(n));
	}

	public void setAttributeDoubleValue(String strName, double d)
	{
		setAttribute(strName, String.valueOf(d));
	}

	public void setAttributeBigDecimal(String strName, BigDecimal bd)
	{
		setAttribute(strName, bd == null ? null : bd.toPlainString());
	}

	public ArrayList<String> getAttributeKeys()
	{
		return new ArrayList<String>(hmAttributes.keySet());
	}

	public ArrayList<IXMLNode> getChildren()
	{
		return alChildren;
	}

	public IXMLNode getParent()
	{
		return parent;
	}

	public IXMLNode addNew()
	{
		XMLNode n = new XMLNode();
		add(n);
		return n;
	}

	public IXMLNode addNew(String strName, String strValue)
	{
		XMLNode n = new XMLNode(strName);
		n.strValue = strValue;
		add(n);
		return n;
	}

	public IXMLNode addNew(String strName, int n)
	{
		return addNew(strName, String.valueOf(n));
	}

	public IXMLNode addNew(String strName, BigDecimal bd)
	{
		return addNew(strName, bd == null ? null : bd.toPlainString());
	}

	public void add(IXMLNode n)
	{
		alChildren.add(n);
		if (n instanceof XMLNode)
			((XMLNode) n).parent = this;
	}

	public void addAfter(IXMLNode nAfter, IXMLNode nNew)
	{
		int i = alChildren.indexOf(nAfter);
		alChildren.add(i < 0 ? alChildren.size() : i + 1, nNew);
		if (nNew instanceof XMLNode)
			((XMLNode) nNew).parent = this;
	}

	public void remove(IXMLNode n)
	{
		if (alChildren.remove(n) && n instanceof XMLNode)
			((XMLNode) n).parent = null;
	}

	public IXMLNode getNodeAtPath(String strPath)
	{
		ArrayList<IXMLNode> al = getNodeAtPathAL(strPath);
		return al.isEmpty() ? null : al.get(0);
	}

	public ArrayList<IXMLNode> getNodeAtPathAL(String strPath)
	{
		ArrayList<IXMLNode> al = new ArrayList<IXMLNode>();
		al.add(this);
		for (String strStep : NString.splitBy(strPath, '.'))
		{
			ArrayList<IXMLNode> alNext = new ArrayList<IXMLNode>();
			for (IXMLNode n : al)
				for (IXMLNode nChild : n.getChildren())
					if (NString.equals(nChild.getNodeName(), strStep))
						alNext.add(nChild);
			al = alNext;
		}
		return al;
	}

	public String getNodeValueAtPath(String strPath)
	{
		IXMLNode n = getNodeAtPath(strPath);
		return n == null ? null : n.getNodeValue();
	}

	public int getNodeIntValueAtPath(String strPath)
	{
		BigDecimal bd = getNodeBigDecimalValueAtPath(strPath);
		return bd == null ? 0 : bd.intValue();
	}

	public BigDecimal getNodeBigDecimalValueAtPath(String strPath)
	{
		return BDMath.convert(getNodeValueAtPath(strPath));
	}

	public IXMLNode getFirstChildWithAttribute(String strName, String strValue)
	{
		for (IXMLNode n : alChildren)
			if (strValue != null && strValue.equals(n.getAttributeValue(strName)))
				return n;
		return null;
	}

	public int getDataSize()
	{
		return DocWriter.getInstance().getString(this).length();
	}

	@Override
	public String toString()
	{
		return DocWriter.getInstance().getString(this);
	}
}
