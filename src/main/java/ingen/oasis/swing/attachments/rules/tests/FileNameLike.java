/*
 * Rule test that passes an attachment whose whole file name fits any one of its configured
 * wildcard patterns; each pattern is turned into a regular expression on every call.
 */
package ingen.oasis.swing.attachments.rules.tests;

import ingen.oasis.swing.attachments.rules.ITest;
import ingen.oasis.swing.attachments.rules.Subject;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.regex.Pattern;

import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * Passes an attachment whose file name is like one of the patterns of its configuration
 * (&lt;Pattern&gt;*.pdf&lt;/Pattern&gt;...): * stands for any text, ? for any one character, case
 * doesn't matter.
 */
public class FileNameLike implements ITest
{
	public String getName()
	{
		return "FileNameLike";
	}

	static ArrayList<String> getPatterns(IXMLNode nodeConfig)
	{
		ArrayList<String> al = new ArrayList<String>();
		// No configuration gives no patterns, and then isMatch fails.
		if (nodeConfig != null)
		{
			for (IXMLNode node : nodeConfig.getChildren())
			{
				// Blank Pattern elements and children of other names are skipped.
				if (NString.equals(node.getNodeName(), "Pattern") && !NString.isBlank(node.getNodeValue()))
					al.add(node.getNodeValue().trim());
			}
		}
		return al;
	}

	public String getConfigDescription(String strXML) throws Exception
	{
		return String.join(", ", getPatterns(DocReader.getInstance().parse(strXML, false)));
	}

	public boolean isMatch(Subject subject, UserContext context, IXMLNode nodeConfig)
	{
		String strFileName = NString.trim(subject.getAttachment().getFileName());
		for (String strPattern : getPatterns(nodeConfig))
		{
			StringBuilder sb = new StringBuilder();
			// Each character but * and ? is quoted so it matches itself, so "*.pdf" becomes .*
			// followed by a quoted ".", "p", "d" and "f".
			for (char c : strPattern.toCharArray())
			{
				if (c == '*')
					sb.append(".*");
				else if (c == '?')
					sb.append('.');
				else
					sb.append(Pattern.quote(String.valueOf(c)));
			}
			// matches() needs the whole name to fit, with case ignored and DOTALL letting * cross
			// line breaks, so "Report.PDF" passes "*.pdf" but "Report.pdf.bak" doesn't.
			if (Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(strFileName).matches())
				return true;
		}
		return false;
	}
}
