package ingen.oasis.swing.attachments.rules;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.Component;

/**
 * What the attachment rules look at and change: an attachment, the record it belongs to, the
 * source it comes from ("AttachFile", "Quote-Print", ...) and the user and window it is made in
 * (the window is null outside the desktop program).
 */
public class Subject
{
	Component cmp;
	UserContext context;
	IAttachment att;
	String strSource;
	DBObject dboParent;

	public Subject(Component cmp, UserContext context, IAttachment att, String strSource, DBObject dboParent)
	{
		// cmp may be null; a null strSource makes RuleSet.isMatch skip its source check, so every
		// rule's source passes.
		this.cmp = cmp;
		this.context = context;
		this.att = att;
		this.strSource = strSource;
		this.dboParent = dboParent;
	}

	public Component getComponent()
	{
		return cmp;
	}

	public UserContext getContext()
	{
		return context;
	}

	public IAttachment getAttachment()
	{
		return att;
	}

	public String getSource()
	{
		return strSource;
	}

	public DBObject getParent()
	{
		return dboParent;
	}
}
