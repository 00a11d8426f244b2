/*
 * Builds the list of search-tag rows for one manufacturer. load reads every defined key, adds one
 * row per distinct tag key already attached, then adds one empty row for each defined key not yet
 * used, and sorts all rows by key. The row accessors and the summary string read that list, so
 * load must run first. Rows reach back into this object for the context, the manufacturer and the
 * key map.
 */
package ingen.oasis.manufacturers.awi.editor.model;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.NString;

public class SearchTags_model
{
	UserContext context;
	CHSC_MANUFACTURERS manufacturer;
	CHSC_ATTACHMENT_KEYS[] keys;
	/**
	 * Filled in load before any row is created, because the attachment-row constructor resolves
	 * its key definition here.
	 */
	HashMap<String, CHSC_ATTACHMENT_KEYS> hmKeys = new HashMap<String, CHSC_ATTACHMENT_KEYS>();
	ArrayList<SearchTagRow> al;
	
	public SearchTags_model(UserContext context, CHSC_MANUFACTURERS manufacturer)
	{
		this.context = context;
		this.manufacturer = manufacturer;
	}
	
	public void load() throws Exception
	{
		keys = CHSC_ATTACHMENT_KEYS.getManufacturerKeys(context.getAnyConnection());
		for(CHSC_ATTACHMENT_KEYS key : keys)
			hmKeys.put(key.getKeyName(), key);
		// One row per tag key: existing attachments first, then unused keys
		HashSet<String> hs = new HashSet<String>();
		CHSC_MANUFACTURER_ATTACHMENTS[] atts = CHSC_MANUFACTURER_ATTACHMENTS.getKeys(context, manufacturer.getManufacturerID());
		al = new ArrayList<SearchTagRow>();
		for(CHSC_MANUFACTURER_ATTACHMENTS att : atts)
		{
			// Only the first attachment for each tag key becomes a row; later attachments with the
			// same key are skipped.
			if (!hs.contains(att.getTagKey()))
			{
				al.add(new SearchTagRow(this, att));
				hs.add(att.getTagKey());
			}
		}
		for(String str : norian.util.HashMap.getAndSortKeys(hmKeys))
		{
			if (!hs.contains(str))
			{
				al.add(new SearchTagRow(this, hmKeys.get(str)));
				hs.add(str);
			}
		}
		al.sort(new SearchTagsSort());
	}
	
	/**
	 * Joins rows that have a non-blank value as key: value, separated by commas. For example, rows
	 * Color=Red and Size with no value give Color: Red. Returns an empty string when no row has a
	 * value.
	 */
	public String getUserSearchTagListString()
	{
		String str = null;
		for(SearchTagRow row : al)
		{
			String strValue = row.getRowValue();
			if (!NString.blank(strValue))
			{
				if (str == null)
					str = "";
				else
					str += ", ";
				str += row.getRowKey() + ": " + row.getRowValue();
			}
		}
		if (str == null)
			str = "";
		return str;
	}

	public int getRowCount()
	{
		return al.size();
	}

	public SearchTagRow getRow(int nRow)
	{
		return al.get(nRow);
	}
	
	/**
	 * Returns -1 when no row has the key.
	 */
	public int getFirstRowIndexWithKey(String strKey)
	{
		int nRC = -1;
		for(int n=0; n<al.size(); n++)
		{
			SearchTagRow row = al.get(n);
			if (norian.util.NString.equals(row.getRowKey(), strKey))
			{
				nRC = n;
				break;
			}
		}
		return nRC;
	}
	
	public int getRowCountWithKey(String strKey)
	{
		int nCount = 0;
		for(SearchTagRow row : al)
		{
			if (norian.util.NString.equals(row.getRowKey(), strKey))
				nCount++;
		}
		return nCount;
	}
	
	public class SearchTagsSort implements Comparator<SearchTagRow>
	{
		@Override
		public int compare(SearchTagRow o1, SearchTagRow o2)
		{
			return NString.compare(o1.getRowKey(), o2.getRowKey());
		}
		
	}
}
