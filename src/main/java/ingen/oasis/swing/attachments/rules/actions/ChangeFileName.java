package ingen.oasis.swing.attachments.rules.actions;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.rules.IAction;
import ingen.oasis.swing.attachments.rules.Subject;

import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * Sets the attachment's file name from the pattern of its configuration
 * (&lt;Pattern&gt;Signed *&lt;/Pattern&gt;), where * stands for the file name it had. A new name without an extension keeps the file's extension.
 */
public class ChangeFileName implements IAction
{
	public String getName()
	{
		return "ChangeFileName";
	}

	public String getConfigDescription(String strXML) throws Exception
	{
		IXMLNode node = DocReader.getInstance().parse(strXML, false);
		return (node == null) ? "" : NString.trim(node.getNodeValueAtPath("Pattern"));
	}

	public void alterAttachment(Subject subject, IXMLNode nodeConfig)
	{
		String strPattern = (nodeConfig == null) ? "" : NString.trim(nodeConfig.getNodeValueAtPath("Pattern"));
		// A blank or missing pattern leaves the file name as it is.
		if (strPattern.length() == 0)
			return;
		IAttachment att = subject.getAttachment();
		String strOld = NString.trim(att.getFileName());
		// Every * takes the old name: "Signed *" on "scan.pdf" gives "Signed scan.pdf". The
		// extension is added only for a pattern without *, so "Signed" gives "Signed.pdf".
		String strNew = strPattern.replace("*", strOld);
		// a name without an extension keeps the extension the file has
		if (strNew.indexOf('.') < 0 && strOld.lastIndexOf('.') >= 0 && !strPattern.contains("*"))
			strNew += strOld.substring(strOld.lastIndexOf('.'));
		att.setFileName(strNew);
	}
}
