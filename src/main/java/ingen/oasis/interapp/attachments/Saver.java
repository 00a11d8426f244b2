package ingen.oasis.interapp.attachments;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import ingen.oasis.swing.attachments.rules.CHSC_ATTACHMENT_RULE;
import ingen.oasis.swing.attachments.rules.RuleSet;
import ingen.oasis.swing.attachments.rules.Subject;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Creates attachments that the program makes itself (printouts, messages, reminders) and applies
 * the attachment rules of their source. The sources are registered at boot.
 */
public class Saver
{
	static Saver one;
	LinkedHashMap<String, IAttachmentSource> hmSources = new LinkedHashMap<String, IAttachmentSource>();

	public static Saver getInstance()
	{
		if (one == null)
			one = new Saver();
		return one;
	}

	/**
	 * A source without a name takes the name it is registered under.
	 */
	public void addRuleSource(String strSource, IAttachmentSource source)
	{
		// Only a nameless DefaultAttachmentSource is named; a source with a name of its own keeps
		// it, even when that name differs from strSource.
		if (source instanceof DefaultAttachmentSource && source.getSourceName() == null)
			((DefaultAttachmentSource)source).setSourceName(strSource);
		// Registering again under the same name replaces the source but keeps its first place in
		// the order.
		hmSources.put(strSource, source);
	}

	/**
	 * The names of the registered sources, in the order they were registered.
	 */
	public ArrayList<String> getAttachmentSourceList()
	{
		return new ArrayList<String>(hmSources.keySet());
	}

	/**
	 * The registered source, or null for an unknown name.
	 */
	public IAttachmentSource getSource(String strSource)
	{
		return hmSources.get(strSource);
	}

	/**
	 * Makes a new attachment of the transaction with the description, file name and content
	 * (either may be null), then applies the rules of the source when exactly one of them matches,
	 * as an upload does. The attachment is not saved: the caller completes and saves it.
	 */
	public IAttachment createAttachment(Component cmp, UserContext context, IAttachmentFactory fact, String strSource,
		String strDescription, String strFileName, byte[] bytes) throws Exception
	{
		IAttachment att = fact.newAttachment(context);
		att.setDescription(strDescription);
		// A null file name or null content leaves the new attachment's own value untouched.
		if (strFileName != null)
			att.setFileName(strFileName);
		if (bytes != null)
			att.setAttachment(bytes);

		IAttachmentSource source = getSource(strSource);
		// An unregistered source gets no rules, and the bare attachment is returned.
		if (source != null)
		{
			// The factory must also be a DBObject, or this cast throws ClassCastException.
			Subject subject = new Subject(cmp, context, att, strSource, (DBObject)fact);
			ArrayList<RuleSet> alMatch = new ArrayList<RuleSet>();
			for (CHSC_ATTACHMENT_RULE rule : CHSC_ATTACHMENT_RULE.getAllForSource(context.getAnyConnection(), strSource))
			{
				RuleSet rs = new RuleSet(source);
				rs.parse(rule.getRuleXML());
				if (rs.isMatch(subject, context))
					alMatch.add(rs);
			}
			// Two or more matching rule sets are ambiguous, so none is applied; none is applied
			// when nothing matches either.
			if (alMatch.size() == 1)
				alMatch.get(0).alterAttachment(subject);
		}
		return att;
	}
}
