// Stand-in for the norian.ml library: a small decision tree (information gain ratio) over string attribute values.
package norian.ml.classifiers.Simplified;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import norian.ml.classifiers.IAttribute;
import norian.ml.classifiers.IClassifier;
import norian.ml.classifiers.IDataSet;
import norian.ml.classifiers.IResult;
import norian.ml.classifiers.ITuple;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class SimplifiedClassifier implements IClassifier
{
	static final int	MIN_SPLIT = 4;

	HashSet<String>		hsIgnore = new HashSet<>();
	String				strFirstAttribute;
	boolean				bPruneChildrenOnly = false;
	String				strClassificationAttribute;
	Node				root;

	/** One branch of the tree: the class counts of its tuples and, unless a leaf, the attribute it splits on. */
	static class Node
	{
		String						strSplit;
		TreeMap<String, Integer>	tmCounts = new TreeMap<>();
		TreeMap<String, Node>		tmChildren = new TreeMap<>();
		double						dAverage = 0;

		String getMajority()
		{
			String	strBest = null;

			for (String str : tmCounts.keySet())
				if (strBest == null || tmCounts.get(str) > tmCounts.get(strBest))
					strBest = str;
			return strBest;
		}

		int getTotal()
		{
			int n = 0;

			for (int nCount : tmCounts.values())
				n += nCount;
			return n;
		}
	}

	public void ignoreAttribute(String strName)
	{
		hsIgnore.add(strName);
	}

	/** The attribute the tree splits on first, whatever its gain. */
	public void setFirstAttribute(String strName)
	{
		strFirstAttribute = strName;
	}

	/** Keeps the first split when pruning, so only the branches below it fold together. */
	public void setPruneChildrenOnly(boolean b)
	{
		bPruneChildrenOnly = b;
	}

	public void learn(IDataSet ds, String strClassificationAttribute)
	{
		this.strClassificationAttribute = strClassificationAttribute;
		ArrayList<ITuple>	al = new ArrayList<>();
		ArrayList<String>	alAttributes = new ArrayList<>();

		for (int n = 0; n < ds.getLength(); n++)
		{
			ITuple t = ds.getTuple(n);

			if (t != null && valueOf(t, strClassificationAttribute) != null)
				al.add(t);
		}
		for (String str : ds.getAttributes())
			if (!hsIgnore.contains(str) && !str.equals(strClassificationAttribute))
				alAttributes.add(str);
		root = build(al, alAttributes, true);
		if (!bPruneChildrenOnly)
			prune(root);
	}

	static String valueOf(ITuple t, String strName)
	{
		IAttribute att = t.getAttribute(strName);

		return att == null ? null : att.getValue();
	}

	Node build(List<ITuple> al, List<String> alAttributes, boolean bFirst)
	{
		Node	n = new Node();
		double	dSum = 0;
		boolean	bNumeric = true;

		for (ITuple t : al)
		{
			String str = valueOf(t, strClassificationAttribute);

			n.tmCounts.merge(str, 1, Integer::sum);
			try
			{
				dSum += Double.parseDouble(str);
			}
			catch (NumberFormatException ex)
			{
				bNumeric = false;
			}
		}
		if (bNumeric && al.size() > 0)
			n.dAverage = dSum / al.size();
		if (n.tmCounts.size() < 2 || al.size() < MIN_SPLIT || alAttributes.isEmpty())
			return n;

		String	strSplit = null;

		if (bFirst && strFirstAttribute != null && alAttributes.contains(strFirstAttribute))
			strSplit = strFirstAttribute;
		else
		{
			double dBest = 1e-9;

			for (String strAttribute : alAttributes)
			{
				double d = gainRatio(al, strAttribute, n);

				if (d > dBest)
				{
					dBest = d;
					strSplit = strAttribute;
				}
			}
		}
		if (strSplit == null)
			return n;

		TreeMap<String, List<ITuple>>	tmGroups = group(al, strSplit);
		ArrayList<String>				alRest = new ArrayList<>(alAttributes);

		alRest.remove(strSplit);
		n.strSplit = strSplit;
		for (String strValue : tmGroups.keySet())
		{
			Node nChild = build(tmGroups.get(strValue), alRest, false);

			prune(nChild);
			n.tmChildren.put(strValue, nChild);
		}
		return n;
	}

	static TreeMap<String, List<ITuple>> group(List<ITuple> al, String strAttribute)
	{
		TreeMap<String, List<ITuple>> tm = new TreeMap<>();

		for (ITuple t : al)
		{
			String str = valueOf(t, strAttribute);

			tm.computeIfAbsent(str == null ? "" : str, k -> new ArrayList<>()).add(t);
		}
		return tm;
	}

	static double entropy(java.util.Collection<Integer> counts, int nTotal)
	{
		double d = 0;

		for (int n : counts)
		{
			if (n > 0)
			{
				double p = (double)n / nTotal;

				d -= p * Math.log(p) / Math.log(2);
			}
		}
		return d;
	}

	double gainRatio(List<ITuple> al, String strAttribute, Node n)
	{
		TreeMap<String, List<ITuple>>	tm = group(al, strAttribute);
		double							dRemainder = 0;
		ArrayList<Integer>				alSizes = new ArrayList<>();

		if (tm.size() < 2)
			return 0;
		for (List<ITuple> alGroup : tm.values())
		{
			TreeMap<String, Integer> tmCounts = new TreeMap<>();

			for (ITuple t : alGroup)
				tmCounts.merge(valueOf(t, strClassificationAttribute), 1, Integer::sum);
			dRemainder += (double)alGroup.size() / al.size() * entropy(tmCounts.values(), alGroup.size());
			alSizes.add(alGroup.size());
		}
		double dGain = entropy(n.tmCounts.values(), al.size()) - dRemainder;

		return dGain / entropy(alSizes, al.size());
	}

	/** Folds a split whose branches are all leaves answering what the split itself would answer. */
	static void prune(Node n)
	{
		if (n.strSplit == null)
			return;
		String strMajority = n.getMajority();

		for (Node nChild : n.tmChildren.values())
		{
			if (nChild.strSplit != null || !strMajority.equals(nChild.getMajority()))
				return;
		}
		n.strSplit = null;
		n.tmChildren.clear();
	}

	/**
	 * Walks the tree by the tuple's values; null before learning or loading a state.
	 */
	public IResult classify(ITuple tuple)
	{
		if (root == null || root.tmCounts.isEmpty())
			return null;

		Node			n = root;
		boolean			bGuess = false;
		StringBuilder	sb = new StringBuilder();

		while (n.strSplit != null)
		{
			String	strValue = valueOf(tuple, n.strSplit);
			Node	nChild = n.tmChildren.get(strValue == null ? "" : strValue);

			if (nChild == null)
			{
				bGuess = true;
				sb.append(sb.length() == 0 ? "" : ", ").append(n.strSplit).append(" unknown");
				break;
			}
			sb.append(sb.length() == 0 ? "" : ", ").append(n.strSplit).append("=").append(strValue);
			n = nChild;
		}

		String strMajority = n.getMajority();

		return new Result(strMajority, strClassificationAttribute + " " + strMajority + " in " +
			n.tmCounts.get(strMajority) + " of " + n.getTotal() + " cases" +
			(sb.length() > 0 ? " where " + sb : ""), n.dAverage, bGuess);
	}

	public int getLeafCount()
	{
		return root == null ? 0 : countLeaves(root);
	}

	static int countLeaves(Node n)
	{
		int nCount = n.strSplit == null ? 1 : 0;

		for (Node nChild : n.tmChildren.values())
			nCount += countLeaves(nChild);
		return nCount;
	}

	public IXMLNode getState()
	{
		IXMLNode nState = new XMLNode("SimplifiedClassifier");

		nState.setAttribute("Classification", strClassificationAttribute);
		if (root != null)
			nState.add(toXML(root, null));
		return nState;
	}

	static IXMLNode toXML(Node n, String strValue)
	{
		IXMLNode x = new XMLNode("Node");

		if (strValue != null)
			x.setAttribute("Value", strValue);
		if (n.strSplit != null)
			x.setAttribute("Split", n.strSplit);
		x.setAttributeDoubleValue("Average", n.dAverage);
		for (String str : n.tmCounts.keySet())
		{
			IXMLNode nClass = x.addNew();

			nClass.setNodeName("Class");
			nClass.setAttribute("Value", str);
			nClass.setAttributeIntValue("Count", n.tmCounts.get(str));
		}
		for (String str : n.tmChildren.keySet())
			x.add(toXML(n.tmChildren.get(str), str));
		return x;
	}

	/** Loads what getState wrote; a null node leaves the classifier untrained. */
	public void setState(IXMLNode nState)
	{
		root = null;
		if (nState != null)
		{
			strClassificationAttribute = nState.getAttributeValue("Classification");
			IXMLNode nRoot = nState.getNodeAtPath("Node");

			if (nRoot != null)
				root = fromXML(nRoot);
		}
	}

	static Node fromXML(IXMLNode x)
	{
		Node n = new Node();

		n.strSplit = x.getAttributeValue("Split");
		n.dAverage = x.getAttributeDoubleValue("Average");
		for (IXMLNode nChild : x.getChildren())
		{
			if ("Class".equals(nChild.getNodeName()))
				n.tmCounts.put(nChild.getAttributeValue("Value"), nChild.getAttributeIntValue("Count"));
			else if ("Node".equals(nChild.getNodeName()))
				n.tmChildren.put(nChild.getAttributeValue("Value"), fromXML(nChild));
		}
		return n;
	}
}
