/*
 * Rule action that files an attachment under a category given by name; AttachmentAttributes turns
 * the name into a category, using the context of the user the rule runs for.
 */
package ingen.oasis.swing.attachments.rules.actions;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.swing.attachments.rules.IAction;
import ingen.oasis.swing.attachments.rules.Subject;

import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * Gives the attachment the category named in its configuration (&lt;Category&gt;name&lt;/Category&gt;).
 */
public class SetCategory implements IAction
{
	public String getName()
	{
		return "SetCategory";
	}

	public String getConfigDescription(String strXML) throws Exception
	{
		IXMLNode node = DocReader.getInstance().parse(strXML, false);
		// Shown in the list of rules as the bare category name.
		return (node == null) ? "" : NString.trim(node.getNodeValueAtPath("Category"));
	}

	public void alterAttachment(Subject subject, IXMLNode nodeConfig) throws Exception
	{
		String strName = (nodeConfig == null) ? "" : NString.trim(nodeConfig.getNodeValueAtPath("Category"));
		// A missing or blank Category element does nothing, so no lookup is made.
		if (strName.length() > 0)
			new AttachmentAttributes(subject.getAttachment()).setCategoryIDByName(subject.getContext(), strName);
	}
}
