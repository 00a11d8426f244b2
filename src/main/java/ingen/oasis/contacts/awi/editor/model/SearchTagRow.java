/*
 * Models one row of a contact's search-tag editor. A row pairs an attribute key definition with
 * the contact's stored value for that key, and either side may be missing. Setting a value creates
 * the attachment when needed and saves it at once through the owning model's context.
 */
package ingen.oasis.contacts.awi.editor.model;

import istad.chs.contacts.CHSC_CONTACT_ATTACHMENTS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

import java.sql.SQLException;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.NString;

public class SearchTagRow {
	SearchTags_model model;
	CHSC_ATTACHMENT_KEYS key;
	CHSC_CONTACT_ATTACHMENTS att;
	public SearchTagRow(SearchTags_model model, CHSC_CONTACT_ATTACHMENTS att) {
		super();
		this.model=model;
		this.att=att;
		
		// The key is looked up in the model's key map, so the map must be filled before this
		// constructor runs, and an unknown tag key leaves key null.
		this.key=model.hmKeys.get(att.getTagKey());
	}
	public SearchTagRow(SearchTags_model model, CHSC_ATTACHMENT_KEYS key) {
		super();
		this.model=model;
		this.key=key;
	}
	public String getRowString() {
		String str;
		// A key-only row renders as "Color:", while a stored attachment renders as "Color: Red".
		if(this.att==null)
			str=this.key.getKeyName()+":";
		else
			str=this.att.getTagKey()+": "+this.att.getTagValue();
		return str;
	}
	public String getRowKey() {
		// Falls back to the attachment's tag key when the row has no key definition.
		return this.key==null ? this.att.getTagKey() : this.key.getKeyName();
	}
	public String getRowValue() {
		if(this.att==null || NString.isBlank(this.att.getTagValue()))
			return "";
		return this.att.getTagValue();
	}
	public void setValue(Object value) throws SQLException {
		if(this.att==null) {
			// The attachment is created on the first edit and named after the key, so a key-only
			// row becomes a stored row.
			this.att=(CHSC_CONTACT_ATTACHMENTS)this.model.contact.newAttachment(this.model.context);
			this.att.setTagKey(this.key.getKeyName());
		}
		
		String str;
		if(value instanceof String)
			str=(String)value;
		else if(value instanceof Boolean) {
			Boolean b=(Boolean)value;
			// Booleans are stored as "Y" or "N", dates in the database standard form, and any
			// other non-String value as an empty string.
			if(b.booleanValue()==true)
				str="Y";
			else
				str="N";
		}
		else if(value instanceof Date)
			str=DateUtil.getDatabaseStandard((Date)value);
		else
			str="";
		
		this.att.setTagValue(str);
		// Every call writes through to the database immediately.
		this.att.save(this.model.context.getAnyConnection());
	}
	public boolean isBlank() {
		return this.att==null || NString.blank(this.att.getTagValue());
	}
	public boolean isYesNo() {
		// A row with no key definition reports false for every type check.
		return this.key==null ? false : this.key.isYesNo();
	}
	public boolean isCombo() {
		return this.key==null ? false : this.key.isCombo();
	}
	public boolean isText() {
		return this.key==null ? false : this.key.isText();
	}
	public boolean isDate() {
		return this.key==null ? false : this.key.isDate();
	}
	public boolean isLargeText() {
		return this.key==null ? false : this.key.isLargeText();
	}
}
