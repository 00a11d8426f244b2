// Stand-in for the norian.xml library: parses XML text into an IXMLNode tree (through the JDK's DOM parser).
package norian.xml.doc;

import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import norian.util.Debug;
import norian.util.NString;

public class DocReader
{
	static DocReader one;

	public static synchronized DocReader getInstance()
	{
		if (one == null)
			one = new DocReader();
		return one;
	}

	/** The root of the XML text; null when the text is blank, or (with bNullOnError) when it does not parse. */
	public IXMLNode parse(String strXML, boolean bNullOnError) throws Exception
	{
		if (NString.isBlank(strXML))
			return null;
		try
		{
			return parse(new StringReader(strXML));
		}
		catch (Exception ex)
		{
			if (!bNullOnError)
				throw ex;
			Debug.getInstance().log(ex);
			return null;
		}
	}

	/** The root of the XML text read; null when the text is blank. */
	public IXMLNode parse(Reader reader) throws Exception
	{
		StringBuilder sbXML = new StringBuilder();
		char[] ac = new char[4096];
		for (int n = reader.read(ac); n > 0; n = reader.read(ac))
			sbXML.append(ac, 0, n);
		if (NString.isBlank(sbXML.toString()))
			return null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setExpandEntityReferences(true);
		// a DOCTYPE is not fetched: the trees are read offline
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		db.setErrorHandler(null);
		return convert(db.parse(new InputSource(new StringReader(sbXML.toString()))).getDocumentElement());
	}

	XMLNode convert(Element e)
	{
		XMLNode n = new XMLNode(e.getNodeName());
		NamedNodeMap nnm = e.getAttributes();
		for (int i = 0; i < nnm.getLength(); i++)
			n.setAttribute(nnm.item(i).getNodeName(), nnm.item(i).getNodeValue());
		StringBuilder sb = new StringBuilder();
		boolean bText = false;
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
		{
			if (c.getNodeType() == Node.ELEMENT_NODE)
				n.add(convert((Element) c));
			else if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE)
			{
				sb.append(c.getNodeValue());
				bText = true;
			}
		}
		// whitespace between child elements is layout, not text
		if (bText && !(n.getChildren().size() > 0 && sb.toString().trim().length() == 0))
			n.setNodeValue(sb.toString());
		return n;
	}
}
