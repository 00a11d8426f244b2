package ingen.oasis.configurator.data.rules;

import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * The generic rules of a series, read from their XML (CFG_SERIES.GenericRules):
 * <PRE>
 * &lt;Rules&gt;
 *   &lt;Constraint description="No red with a glass lens" negated="Y"&gt;
 *     &lt;Option uid="2" constraining="Y"&gt;&lt;Value&gt;RED&lt;/Value&gt;&lt;/Option&gt;
 *     &lt;Option uid="5"&gt;&lt;Value&gt;GL&lt;/Value&gt;&lt;/Option&gt;
 *   &lt;/Constraint&gt;
 * &lt;/Rules&gt;
 * </PRE>
 * Rules that don't read are logged and left out.
 */
public class RuleSet
{
	ArrayList<IRule> alRules = new ArrayList<IRule>();

	public RuleSet(String strXML)
	{
		try
		{
			// When parsing yields no root, the set has no rules.
			IXMLNode nodeRoot = DocReader.getInstance().parse(strXML, false);
			if (nodeRoot != null)
			{
				for (IXMLNode node : nodeRoot.getChildren())
				{
					// Only Constraint elements become rules; other elements are ignored.
					if (NString.equals(node.getNodeName(), "Constraint"))
						alRules.add(readConstraint(node));
				}
			}
		}
		catch (Exception ex)
		{
			// The error is logged, not thrown. Rules read before the failure stay in the set.
			Debug.getInstance().log(ex);
		}
	}

	static Constraint readConstraint(IXMLNode node)
	{
		// negated and constraining count only as "Y", in any case. description defaults to an
		// empty string.
		Constraint c = new Constraint(node.getAttributeValue("description", ""), "Y".equalsIgnoreCase(node.getAttributeValue("negated")));
		for (IXMLNode nodeOption : node.getChildren())
		{
			if (!NString.equals(nodeOption.getNodeName(), "Option"))
				continue;
			Option o = new Option(nodeOption.getAttributeIntValue("uid"), "Y".equalsIgnoreCase(nodeOption.getAttributeValue("constraining")));
			for (IXMLNode nodeValue : nodeOption.getChildren())
			{
				// Values are trimmed, and Value elements without text are skipped.
				if (NString.equals(nodeValue.getNodeName(), "Value") && nodeValue.getNodeValue() != null)
					o.addValue(nodeValue.getNodeValue().trim());
			}
			c.addOption(o);
		}
		return c;
	}

	public ArrayList<IRule> getRules()
	{
		return alRules;
	}
}
