package ingen.oasis.orders.awi.editor.model;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.usertags.UserTagValuePair;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_ATTACHMENTS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.NString;

/**
 * The search tags of an order: the tag attachments of its customer order, and one empty row for
 * each order key without one, sorted by key.
 */
public class SearchTags_model
{
	UserContext context;
	ITransactionSet tset;
	HashMap<String, CHSC_ATTACHMENT_KEYS> hmKeys = new HashMap<>();
	ArrayList<SearchTagRow> al = new ArrayList<>();

	public SearchTags_model(UserContext context, ITransactionSet tset)
	{
		this.context = context;
		this.tset = tset;
	}

	public void load() throws Exception
	{
		// Keys are filled before any row is built, because the SearchTagRow constructor looks them
		// up here.
		for (CHSC_ATTACHMENT_KEYS key : CHSC_ATTACHMENT_KEYS.getPOKeys(context.getAnyConnection()))
			hmKeys.put(key.getKeyName(), key);
		HashSet<String> hs = new HashSet<>();
		al = new ArrayList<>();
		for (IAttachment att : tset.getCustomerPO().getAttachments(context))
		{
			// Attachments with a blank tag key are not search tags and are left out.
			if (!NString.isBlank(att.getTagKey()))
			{
				al.add(new SearchTagRow(this, att));
				// Records keys that have an attachment, so the configured key is not added again
				// as an empty row.
				hs.add(att.getTagKey());
			}
		}
		for (String keyName : norian.util.HashMap.getAndSortKeys(hmKeys))
		{
			if (!hs.contains(keyName))
			{
				al.add(new SearchTagRow(this, hmKeys.get(keyName)));
				hs.add(keyName);
			}
		}
		// Merges attachment rows and key-only rows by key. The sort is stable, so rows with equal
		// keys keep their load order.
		al.sort(new Comparator<SearchTagRow>()
		{
			public int compare(SearchTagRow row1, SearchTagRow row2)
			{
				return NString.compare(row1.getRowKey(), row2.getRowKey());
			}
		});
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
	 * Replaces the order's user tags: deletes its tag rows without an attachment (except the keys
	 * wrapped in percent signs, which the program keeps) and inserts one row per pair.
	 */
	public void saveKeys(UserContext context, CHSC_PO po, ArrayList<UserTagValuePair> alPairs) throws SQLException
	{
		Connection conn = context.getAnyConnection();
		// Deletes only rows with no attachment and a non-blank tag key (TagKey > ' '). It keeps
		// keys like %name%: the escaped percent signs match literal ones at both ends.
		try (PreparedStatement stmt = conn.prepareStatement("DELETE FROM CHSC_PO_ATTACHMENTS WHERE DBID = ? AND POID = ?"
			+ " AND Attachment IS NULL AND TagKey > ' ' AND NOT (TagKey LIKE '\\%%\\%' ESCAPE '\\')"))
		{
			stmt.setString(1, po.getDBID());
			stmt.setInt(2, po.getPOID());
			stmt.executeUpdate();
		}
		// An empty list leaves the order with no user tags.
		for (UserTagValuePair pair : alPairs)
		{
			CHSC_PO_ATTACHMENTS att = (CHSC_PO_ATTACHMENTS)po.newAttachment(context);
			att.setTagKey(pair.getKey());
			att.setTagValue(pair.getValue());
			att.insert(conn);
		}
	}
}
