/*
 * Rule action that gives an attachment a color named in its configuration, handing the name to
 * AttachmentAttributes with the rule user's context to set the color.
 */
package ingen.oasis.swing.attachments.rules.actions;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.swing.attachments.rules.IAction;
import ingen.oasis.swing.attachments.rules.Subject;

import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * Gives the attachment the color named in its configuration (&lt;Color&gt;name&lt;/Color&gt;).
 */
public class SetColor implements IAction
{
	public String getName()
	{
		return "SetColor";
	}

	public String getConfigDescription(String strXML) throws Exception
	{
		IXMLNode node = DocReader.getInstance().parse(strXML, false);
		// Listed as the bare color name.
		return (node == null) ? "" : NString.trim(node.getNodeValueAtPath("Color"));
	}

	public void alterAttachment(Subject subject, IXMLNode nodeConfig) throws Exception
	{
		String strName = (nodeConfig == null) ? "" : NString.trim(nodeConfig.getNodeValueAtPath("Color"));
		// With no Color element, or a blank one, the attachment keeps its color.
		if (strName.length() > 0)
			new AttachmentAttributes(subject.getAttachment()).setColorIDByName(subject.getContext(), strName);
	}
}
