/*
 * Rule action that rewrites an attachment's note from a pattern; it changes only the attachment
 * object, which the caller of the rules saves.
 */
package ingen.oasis.swing.attachments.rules.actions;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.rules.IAction;
import ingen.oasis.swing.attachments.rules.Subject;

import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * Sets the attachment's note from the pattern of its configuration
 * (&lt;Pattern&gt;Signed *&lt;/Pattern&gt;), where * stands for the note it had.
 */
public class ChangeNote implements IAction
{
	public String getName()
	{
		return "ChangeNote";
	}

	public String getConfigDescription(String strXML) throws Exception
	{
		IXMLNode node = DocReader.getInstance().parse(strXML, false);
		return (node == null) ? "" : NString.trim(node.getNodeValueAtPath("Pattern"));
	}

	public void alterAttachment(Subject subject, IXMLNode nodeConfig)
	{
		String strPattern = (nodeConfig == null) ? "" : NString.trim(nodeConfig.getNodeValueAtPath("Pattern"));
		// With no Pattern, or a blank one, the note is left alone.
		if (strPattern.length() == 0)
			return;
		IAttachment att = subject.getAttachment();
		String strOld = NString.trim(att.getNote());
		// Each * becomes the old note, trimmed, so "Checked: *" on "ok" gives "Checked: ok"; a
		// pattern without * replaces the note outright.
		String strNew = strPattern.replace("*", strOld);
		att.setNote(strNew);
	}
}
