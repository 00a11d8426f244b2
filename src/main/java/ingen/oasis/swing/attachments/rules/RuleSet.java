package ingen.oasis.swing.attachments.rules;

import ingen.oasis.interapp.attachments.IAttachmentSource;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

/**
 * One attachment rule of a source: its tests, all of which an attachment must pass, and the
 * actions then done to it. Kept as XML:
 * <PRE>
 * &lt;RuleSet&gt;
 *   &lt;Test name="FileNameLike"&gt;&lt;Configuration&gt;&lt;Pattern&gt;*.pdf&lt;/Pattern&gt;&lt;/Configuration&gt;&lt;/Test&gt;
 *   &lt;Action name="SetColor"&gt;&lt;Configuration&gt;&lt;Color&gt;Red&lt;/Color&gt;&lt;/Configuration&gt;&lt;/Action&gt;
 * &lt;/RuleSet&gt;
 * </PRE>
 */
public class RuleSet
{
	IAttachmentSource source;
	ArrayList<TestPair> alTests = new ArrayList<TestPair>();
	ArrayList<ActionPair> alActions = new ArrayList<ActionPair>();

	public RuleSet(IAttachmentSource source)
	{
		this.source = source;
	}

	public IAttachmentSource getSource()
	{
		return source;
	}

	public void addTest(ITest test, String strXML)
	{
		alTests.add(new TestPair(test, strXML));
	}

	public void addAction(IAction action, String strXML)
	{
		alActions.add(new ActionPair(action, strXML));
	}

	public ArrayList<TestPair> getTests()
	{
		return alTests;
	}

	public ArrayList<ActionPair> getActions()
	{
		return alActions;
	}

	/**
	 * Reads the tests and actions of the rule XML; those of unknown names are left out.
	 */
	public void parse(String strXML) throws Exception
	{
		// Cleared first, so XML with no root, or a parse that throws, leaves a rule without tests,
		// which matches nothing.
		alTests.clear();
		alActions.clear();
		IXMLNode nodeRoot = DocReader.getInstance().parse(strXML, false);
		if (nodeRoot == null)
			return;
		for (IXMLNode node : nodeRoot.getChildren())
		{
			String strName = node.getAttributeValue("name");
			// Only the first child is kept as the configuration, e.g. the Configuration element;
			// an element without children gets "".
			String strConfig = node.getChildren().isEmpty() ? "" : DocWriter.getInstance().getString(node.getChildren().get(0));
			// Children named neither Test nor Action are skipped.
			if (NString.equals(node.getNodeName(), "Test"))
			{
				// Unknown names are logged and dropped, so writing the rule back with getXML loses
				// them.
				ITest test = Registry.getFactory().getTest(strName);
				if (test != null)
					addTest(test, strConfig);
				else
					Debug.getInstance().log("Unknown attachment rule test: " + strName);
			}
			else if (NString.equals(node.getNodeName(), "Action"))
			{
				IAction action = Registry.getFactory().getAction(strName);
				if (action != null)
					addAction(action, strConfig);
				else
					Debug.getInstance().log("Unknown attachment rule action: " + strName);
			}
		}
	}

	public String getXML()
	{
		StringBuilder sb = new StringBuilder("<RuleSet>");
		for (TestPair pair : alTests)
			sb.append("<Test name=\"").append(escape(pair.getTest().getName())).append("\">").append(NString.trim(pair.getXML())).append("</Test>");
		for (ActionPair pair : alActions)
			sb.append("<Action name=\"").append(escape(pair.getAction().getName())).append("\">").append(NString.trim(pair.getXML())).append("</Action>");
		sb.append("</RuleSet>");
		return sb.toString();
	}

	static String escape(String str)
	{
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * True when the subject comes from this rule's source and passes every test; a rule without
	 * tests matches nothing.
	 */
	public boolean isMatch(Subject subject, UserContext context) throws Exception
	{
		// Checked first, so a rule without tests never matches, whatever its source.
		if (alTests.isEmpty())
			return false;
		// The source check applies only when both the rule and the subject have a source.
		if (source != null && subject.getSource() != null && !NString.equals(source.getSourceName(), subject.getSource()))
			return false;
		for (TestPair pair : alTests)
		{
			// getNode parses the configuration afresh for every test.
			if (!pair.getTest().isMatch(subject, context, pair.getNode()))
				return false;
		}
		return true;
	}

	/**
	 * Does the actions to the subject's attachment, in order; the caller saves it.
	 */
	public void alterAttachment(Subject subject) throws Exception
	{
		// In list order, so each action sees what the earlier ones changed.
		for (ActionPair pair : alActions)
			pair.getAction().alterAttachment(subject, pair.getNode());
	}

	/**
	 * The rule in words: its tests, then what it does, e.g. "FileNameLike (*.pdf) -> SetColor (Red)".
	 */
	public String getDescription() throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (TestPair pair : alTests)
		{
			if (sb.length() > 0)
				sb.append(" and ");
			sb.append(describe(pair.getTest().getName(), pair.getTest().getConfigDescription(pair.getXML())));
		}
		// With no tests the text starts with " ->", and with no actions it ends there.
		sb.append(" ->");
		String strSep = " ";
		for (ActionPair pair : alActions)
		{
			sb.append(strSep).append(describe(pair.getAction().getName(), pair.getAction().getConfigDescription(pair.getXML())));
			strSep = ", ";
		}
		return sb.toString();
	}

	static String describe(String strName, String strConfig)
	{
		// A blank configuration shows the name alone, e.g. "Is CSR".
		return NString.isBlank(strConfig) ? strName : strName + " (" + strConfig + ")";
	}
}
