package ingen.oasis.orders.awi.editor.model;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

import norian.util.NString;

/**
 * A search tag of an order: a configured key, the attachment that holds its value, or both.
 */
public class SearchTagRow
{
	SearchTags_model model;
	CHSC_ATTACHMENT_KEYS key;
	IAttachment att;

	public SearchTagRow(SearchTags_model model, IAttachment att)
	{
		this.model = model;
		this.att = att;
		// Null when the attachment's tag key is not a configured order key. hmKeys must be loaded
		// first.
		key = model.hmKeys.get(att.getTagKey());
	}

	public SearchTagRow(SearchTags_model model, CHSC_ATTACHMENT_KEYS key)
	{
		this.model = model;
		this.key = key;
	}

	public String getRowKey()
	{
		// Without a configured key, the attachment's own tag key names the row.
		return (key == null) ? att.getTagKey() : key.getKeyName();
	}

	public String getRowValue()
	{
		// A key-only row or a blank value shows as "", never null.
		if (att == null || NString.isBlank(att.getTagValue()))
			return "";
		return att.getTagValue();
	}
}
