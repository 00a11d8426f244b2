package ingen.oasis.swing.attachments.rules.tests;

import ingen.oasis.swing.attachments.rules.ITest;
import ingen.oasis.swing.attachments.rules.Subject;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import norian.xml.doc.IXMLNode;

/**
 * Passes an attachment made by a user who is a customer service representative (CSR).
 */
public class IsCSR implements ITest
{
	public String getName()
	{
		// This name, space and all, is what rule XML stores.
		return "Is CSR";
	}

	public String getConfigDescription(String strXML)
	{
		return "";
	}

	public boolean isMatch(Subject subject, UserContext context, IXMLNode nodeConfig)
	{
		// Looks at the context's user, not at the attachment, and ignores its configuration; no
		// user means no match.
		CHSC_USERS user = context.getUser();
		return user != null && user.isCSR();
	}
}
