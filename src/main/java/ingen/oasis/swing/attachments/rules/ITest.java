package ingen.oasis.swing.attachments.rules;

import istad.chs.UserContext;

import norian.xml.doc.IXMLNode;

/**
 * A condition of an attachment rule. Its configuration is an XML element (null when the test has
 * none), kept with the rule.
 */
public interface ITest
{
	/**
	 * The name the rule XML and the settings screen know the test by.
	 */
	public String getName();

	/**
	 * The configuration in words, for the list of rules.
	 */
	public String getConfigDescription(String strXML) throws Exception;

	/**
	 * nodeConfig may be null. A rule stops at its first test that returns false, so later tests
	 * may not run.
	 */
	public boolean isMatch(Subject subject, UserContext context, IXMLNode nodeConfig) throws Exception;
}
