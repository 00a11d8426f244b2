package ingen.oasis.swing.attachments.rules;

import norian.xml.doc.IXMLNode;

/**
 * What an attachment rule does to a matching attachment. Its configuration is an XML element kept
 * with the rule.
 */
public interface IAction
{
	/**
	 * The name the rule XML and the settings screen know the action by.
	 */
	public String getName();

	/**
	 * The configuration in words, for the list of rules.
	 */
	public String getConfigDescription(String strXML) throws Exception;

	/**
	 * Changes the subject's attachment in place; nodeConfig may be null, and the caller saves the
	 * attachment.
	 */
	public void alterAttachment(Subject subject, IXMLNode nodeConfig) throws Exception;
}
