/*
 * Rule test that passes every subject for every user; it reads no subject, context or
 * configuration, so its configuration description is empty.
 */
package ingen.oasis.swing.attachments.rules.tests;

import ingen.oasis.swing.attachments.rules.ITest;
import ingen.oasis.swing.attachments.rules.Subject;

import istad.chs.UserContext;

import norian.xml.doc.IXMLNode;

/**
 * Passes every attachment of the rule's source.
 */
public class MatchAny implements ITest
{
	public String getName()
	{
		return "MatchAny";
	}

	public String getConfigDescription(String strXML)
	{
		return "";
	}

	public boolean isMatch(Subject subject, UserContext context, IXMLNode nodeConfig)
	{
		return true;
	}
}
