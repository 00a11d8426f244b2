package ingen.oasis.swing.attachments.rules;

import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * A test of a rule with its configuration XML.
 */
public class TestPair
{
	ITest test;
	String strXML;

	public TestPair(ITest test, String strXML)
	{
		this.test = test;
		this.strXML = strXML;
	}

	public ITest getTest()
	{
		return test;
	}

	public String getXML()
	{
		return strXML;
	}

	/**
	 * The configuration as a node; null when the test has none.
	 */
	public IXMLNode getNode() throws Exception
	{
		// Parses strXML again on every call; the parsed node is not kept.
		return DocReader.getInstance().parse(strXML, false);
	}
}
