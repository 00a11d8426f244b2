/*
 * Represents one search-tag line for a manufacturer. A row is backed either by a saved attachment
 * holding a tag key and value, or by a bare key definition that has no value yet. Display text,
 * key and value are read from whichever of the two is present, and the type checks come from the
 * key definition. setValue turns a key-only row into a real attachment, stores the value as a
 * string and saves it on the model's connection.
 */
package ingen.oasis.manufacturers.awi.editor.model;

import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;

import java.sql.SQLException;

import norian.util.DateUtil;
import norian.util.NString;

public class SearchTagRow
{
	SearchTags_model model;
	CHSC_ATTACHMENT_KEYS key;
	/**
	 * Null for rows built from a key alone, until setValue creates it.
	 */
	CHSC_MANUFACTURER_ATTACHMENTS att;
	
	public SearchTagRow(SearchTags_model model, CHSC_MANUFACTURER_ATTACHMENTS att)
	{
		this.model = model;
		this.att = att;
		// Null when the attachment's tag key has no matching definition in the model's map; the
		// row then falls back to the attachment's own key, and every type check returns false.
		this.key = model.hmKeys.get(att.getTagKey());
	}
	
	public SearchTagRow(SearchTags_model model, CHSC_ATTACHMENT_KEYS key)
	{
		this.model = model;
		this.key = key;
	}
	
	public String getRowString()
	{
		String str;
		if (att == null)
			str = key.getKeyName()+":";
		else
			str = att.getTagKey() + ": " + att.getTagValue();
		return str;
	}
	
	public String getRowKey()
	{
		return (key == null) ? att.getTagKey() : key.getKeyName();	
	}
	
	public String getRowValue()
	{
		if ((att == null) || NString.isBlank(att.getTagValue()))
			return "";
		else
			return att.getTagValue();	
	}

	public void setValue(Object o) throws SQLException
	{
		// Create the attachment on first edit of a key-only row
		if (att == null)
		{
			att = (CHSC_MANUFACTURER_ATTACHMENTS) model.manufacturer.newAttachment(model.context);
			att.setTagKey(key.getKeyName());
		}
		String str;
		// Booleans become Y or N, dates use the database date format, and any other type, null
		// included, is stored as an empty string.
		if (o instanceof java.lang.String)
			str = (String)o;
		else
		if (o instanceof Boolean)
		{
			Boolean b = (Boolean)o;
			if (b)
				str = "Y";
			else
				str = "N";
		}
		else
		if (o instanceof java.util.Date)
			str = DateUtil.getDatabaseStandard((java.util.Date)o);
		else
			str = "";
		att.setTagValue(str);
		
		att.save(model.context.getAnyConnection());
	}


	public boolean isBlank()
	{
		return ((this.att == null) || NString.blank(att.getTagValue())); 
	}

	public boolean isYesNo()
	{
		return (key == null) ? false : key.isYesNo();
	}

	public boolean isCombo()
	{
		return (key == null) ? false : key.isCombo();
	}

	public boolean isText()
	{
		return (key == null) ? false : key.isText();
	}

	public boolean isDate()
	{
		return (key == null) ? false : key.isDate();
	}

	public boolean isLargeText()
	{
		return (key == null) ? false : key.isLargeText();
	}

}
