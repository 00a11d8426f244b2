// Stand-in for the norian.xml library: a map of strings as XML, <HashMap><Entry key="...">value</Entry></HashMap>.
package norian.xml;

import java.util.Map;

import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class HashMap
{
	/** The map as XML; null values are left out. */
	public static String getXML(Map<String, String> hm) throws Exception
	{
		XMLNode nRoot = new XMLNode("HashMap");
		for (Map.Entry<String, String> e : hm.entrySet())
		{
			if (e.getValue() == null)
				continue;
			IXMLNode n = nRoot.addNew("Entry", e.getValue());
			n.setAttribute("key", e.getKey());
		}
		return DocWriter.getInstance().getString(nRoot);
	}

	/** Adds the entries of the XML to the map. */
	public static void getXML(Map<String, String> hm, String strXML) throws Exception
	{
		if (NString.isBlank(strXML))
			return;
		IXMLNode nRoot = DocReader.getInstance().parse(strXML, false);
		for (IXMLNode n : nRoot.getChildren())
			if (n.getAttributeValue("key") != null)
				hm.put(n.getAttributeValue("key"), n.getNodeValue() == null ? "" : n.getNodeValue());
	}

	public static Map<String, String> getMapFromXml(String strXML) throws Exception
	{
		java.util.HashMap<String, String> hm = new java.util.HashMap<String, String>();
		getXML(hm, strXML);
		return hm;
	}
}
