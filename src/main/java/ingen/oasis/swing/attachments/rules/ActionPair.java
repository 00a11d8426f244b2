package ingen.oasis.swing.attachments.rules;

import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * An action of a rule with its configuration XML.
 */
public class ActionPair
{
	IAction action;
	String strXML;

	public ActionPair(IAction action, String strXML)
	{
		this.action = action;
		// As RuleSet.parse passes it, strXML is the action's first child element as text, or ""
		// when it has none.
		this.strXML = strXML;
	}

	public IAction getAction()
	{
		return action;
	}

	public String getXML()
	{
		return strXML;
	}

	/**
	 * The configuration as a node; null when the action has none.
	 */
	public IXMLNode getNode() throws Exception
	{
		// Parses strXML again on every call; the parsed node is not kept.
		return DocReader.getInstance().parse(strXML, false);
	}
}
