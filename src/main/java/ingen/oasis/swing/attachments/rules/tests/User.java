/*
 * Rule test that passes when the context's user ID, trimmed, equals one of the configured IDs,
 * ignoring case. getUserIDs reads those IDs, and both the match and the comma-joined configuration
 * description are built from its list.
 */
package ingen.oasis.swing.attachments.rules.tests;

import ingen.oasis.swing.attachments.rules.ITest;
import ingen.oasis.swing.attachments.rules.Subject;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * Passes an attachment made by one of the users of its configuration (&lt;User&gt;ID&lt;/User&gt;...).
 */
public class User implements ITest
{
	public String getName()
	{
		return "User";
	}

	/**
	 * Collects the trimmed values of the direct children named User, skipping blank ones. A null
	 * node gives an empty list, and with an empty list the test matches nobody.
	 */
	static ArrayList<String> getUserIDs(IXMLNode nodeConfig)
	{
		ArrayList<String> al = new ArrayList<String>();
		if (nodeConfig != null)
		{
			for (IXMLNode node : nodeConfig.getChildren())
			{
				if (NString.equals(node.getNodeName(), "User") && !NString.isBlank(node.getNodeValue()))
					al.add(node.getNodeValue().trim());
			}
		}
		return al;
	}

	/**
	 * The user IDs separated by commas.
	 */
	public String getConfigDescription(String strXML) throws Exception
	{
		return String.join(",", getUserIDs(DocReader.getInstance().parse(strXML, false)));
	}

	public boolean isMatch(Subject subject, UserContext context, IXMLNode nodeConfig)
	{
		for (String strUserID : getUserIDs(nodeConfig))
		{
			if (strUserID.equalsIgnoreCase(NString.trim(context.getUserID())))
				return true;
		}
		return false;
	}
}
