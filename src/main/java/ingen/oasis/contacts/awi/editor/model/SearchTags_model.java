/*
 * Builds the list of search-tag rows for one contact. load must run first: it caches the contact
 * key definitions by name, adds one row for each distinct tag key stored on the contact, and then
 * adds empty rows for defined keys the contact lacks. The rows are sorted by key, and the
 * accessors read that list by index or by key.
 */
package ingen.oasis.contacts.awi.editor.model;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACT_ATTACHMENTS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.NString;

public class SearchTags_model {
	UserContext context;
	CHSC_CONTACTS contact;
	CHSC_ATTACHMENT_KEYS[] keys;
	/**
	 * The map is filled by load and is read by SearchTagRow's attachment constructor.
	 */
	HashMap<String,CHSC_ATTACHMENT_KEYS> hmKeys=new HashMap<String,CHSC_ATTACHMENT_KEYS>();
	ArrayList<SearchTagRow> al;
	public SearchTags_model(UserContext context, CHSC_CONTACTS contact) {
		super();
		this.context=context;
		this.contact=contact;
	}
	public void load() throws Exception {
		this.keys=CHSC_ATTACHMENT_KEYS.getContactKeys(this.context.getAnyConnection());
		for(CHSC_ATTACHMENT_KEYS key : this.keys)
			this.hmKeys.put(key.getKeyName(), key);
		
		HashSet<String> hs=new HashSet<String>();
		CHSC_CONTACT_ATTACHMENTS[] atts=CHSC_CONTACT_ATTACHMENTS.getKeys(this.context, contact.getDBID(), contact.getContactID());
		this.al=new ArrayList<SearchTagRow>();
		for(CHSC_CONTACT_ATTACHMENTS att : atts) {
			// When the contact has several attachments with the same key, only the first is kept
			// as a row.
			if(!hs.contains(att.getTagKey())) {
				this.al.add(new SearchTagRow(this, att));
				hs.add(att.getTagKey());
			}
		}
		// Defined keys not already shown get an empty row, so each known key appears once.
		for(String str : norian.util.HashMap.getAndSortKeys(this.hmKeys)) {
			if(!hs.contains(str)) {
				this.al.add(new SearchTagRow(this, this.hmKeys.get(str)));
				hs.add(str);
			}
		}
		this.al.sort(new SearchTagsSort());
	}
	public class SearchTagsSort implements Comparator<SearchTagRow> {
		@Override
		public int compare(SearchTagRow row1, SearchTagRow row2) {
			// Orders rows by the key each row reports.
			return NString.compare(row1.getRowKey(), row2.getRowKey());
		}
	}
	public String getUserSearchTagListString() {
		String str=null;
		for(SearchTagRow row : this.al) {
			String strValue=row.getRowValue();
			// Blank rows are skipped: Color "Red", Size blank and Zone "4" give "Color: Red, Zone:
			// 4", and no filled rows give "".
			if(!NString.blank(strValue)) {
				if(str==null)
					str="";
				else
					str=str+", ";
				str=str+row.getRowKey()+": "+row.getRowValue();
			}
		}
		if(str==null)
			str="";
		return str;
	}
	public int getRowCount() {
		return this.al.size();
	}
	public SearchTagRow getRow(int nRow) {
		return this.al.get(nRow);
	}
	public int getFirstRowIndexWithKey(String strKey) {
		// Returns -1 when no row has the key.
		int nRC=-1;
		for(int n=0;n<this.al.size();n++) {
			SearchTagRow row=this.al.get(n);
			if(NString.equals(row.getRowKey(), strKey)) {
				nRC=n;
				break;
			}
		}
		return nRC;
	}
	public int getRowCountWithKey(String strKey) {
		// With the list as load builds it, each key appears at most once, so this yields 0 or 1.
		int nCount=0;
		for(SearchTagRow row : this.al) {
			if(NString.equals(row.getRowKey(), strKey))
				nCount++;
		}
		return nCount;
	}
}
