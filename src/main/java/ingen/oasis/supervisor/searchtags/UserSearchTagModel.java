/*
 * Keeps an editable list of key/value search tags for one record and syncs it with that record's
 * tag attachments. The constructor picks the allowed keys by record type, and the is* checks and
 * getComboList describe how each key's value is entered. loadFromFactory fills the list from
 * stored tag attachments, and callers then add or clear tags. saveToFactory then deletes stored
 * tags that are missing from the list and saves the new ones.
 */
package ingen.oasis.supervisor.searchtags;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.dba.HeaderRecord;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEY_VALUES;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class UserSearchTagModel
{
	CHSC_ATTACHMENT_KEYS[] keys;	
	ArrayList<UserSearchTag> al = new ArrayList<UserSearchTag>();
	
	public UserSearchTagModel(UserContext context, HeaderRecord hr) throws SQLException
	{
		this(context, hr.getMyType());
	}
	
	/**
	 * Reads the key list for the record type from the database; a type not in the switch leaves
	 * keys null, so hasKeys is false, getKeyList is empty and every lookup finds nothing.
	 */
	public UserSearchTagModel(UserContext context, int nMyType)  throws SQLException
	{
		// record type ids: 9 customer, 8 manufacturer, 1 quote, 2 PO, 6 contact
		switch (nMyType)
		{
			case 9 :			
				keys = CHSC_ATTACHMENT_KEYS.getCustomerKeys(context.getAnyConnection());
				break;
			case 8 :			
				keys = CHSC_ATTACHMENT_KEYS.getManufacturerKeys(context.getAnyConnection());
				break;
			case 1 :			
				keys = CHSC_ATTACHMENT_KEYS.getQuoteKeys(context.getAnyConnection());
				break;
			case 2 :			
				keys = CHSC_ATTACHMENT_KEYS.getPOKeys(context.getAnyConnection());
				break;
			case 6 :			
				keys = CHSC_ATTACHMENT_KEYS.getContactKeys(context.getAnyConnection());
				break; 
		}
	}
	public boolean hasKeys() { return keys != null && keys.length > 0; }

	public ArrayList<String> getKeyList()
	{
		ArrayList<String> al = new ArrayList<String>();
		if (hasKeys())
		{
			for (CHSC_ATTACHMENT_KEYS key :  keys)
				al.add(key.getKeyName());			
		}
		return al;
	}
	
	/**
	 * Linear search that returns the first key whose name matches, or null when there is none or
	 * there are no keys.
	 */
	public CHSC_ATTACHMENT_KEYS getKeyDBO(String str)
	{
		CHSC_ATTACHMENT_KEYS keyReturn = null;
		if (hasKeys())
		{
			for (CHSC_ATTACHMENT_KEYS key : keys)
			{
				if (NString.equals(key.getKeyName(), str))
				{
					keyReturn = key;
					break;
				}
			}
		}
		return keyReturn;
	}
	
	/**
	 * This check and isDate, isLargeText, isText and isYesNo all return false for an unknown key
	 * rather than failing.
	 */
	public boolean isCombo(String strKey)
	{
		boolean b = false;
		CHSC_ATTACHMENT_KEYS key = getKeyDBO(strKey);
		if (key != null)
			b = key.isCombo();
		return b;
	}
	
	/**
	 * Starts from "-" and appends ", value" for each stored value of the key, so values Red and
	 * Blue give "-, Red, Blue". An unknown key gives just "-" without a query.
	 */
	public String getComboList(UserContext context, String strKey) throws SQLException
	{
		String str = "-";
		CHSC_ATTACHMENT_KEYS key = getKeyDBO(strKey);
		if (key != null)
		{			
			for (CHSC_ATTACHMENT_KEY_VALUES v : CHSC_ATTACHMENT_KEY_VALUES.getKeyValues(context.getAnyConnection(), strKey))
				str += ", " + v.getKeyValue();
		}
		return str;
	}
	
	public boolean isDate(String strKey)
	{
		boolean b = false;
		CHSC_ATTACHMENT_KEYS key = getKeyDBO(strKey);
		if (key != null)
			b = key.isDate();
		return b;		
	}
	
	public boolean isLargeText(String strKey)
	{
		boolean b = false;
		CHSC_ATTACHMENT_KEYS key = getKeyDBO(strKey);
		if (key != null)
			b = key.isLargeText();
		return b;
	}
	
	public boolean isText(String strKey)
	{
		boolean b = false;
		CHSC_ATTACHMENT_KEYS key = getKeyDBO(strKey);
		if (key != null)
			b = key.isText();
		return b;
	}
	
	public boolean isYesNo(String strKey)
	{
		boolean b = false;
		CHSC_ATTACHMENT_KEYS key = getKeyDBO(strKey);
		if (key != null)
			b = key.isYesNo();
		return b;
	}

	public void addSearchTag(String strKey, String strValue)
	{
		if (NString.blank(strKey) || NString.blank(strValue))
			return;
		al.add(new UserSearchTag(strKey, strValue));			
	}
	
	public void clearUserSearchTagList()
	{
		al.clear();
	}

	/**
	 * Returns the live list, not a copy, so changes the caller makes are what saveToFactory
	 * writes.
	 */
	public ArrayList<UserSearchTag> getUserSearchTags()
	{
		return al;
	}

	// load factory 
	@SuppressWarnings("unchecked")
	public void loadFromFactory(UserContext context, IAttachmentFactory fact) throws SQLException
	{
		// Appends tag attachments without clearing the list first, so a second load adds the same
		// tags again; blank keys or values are dropped by addSearchTag.
		for (IAttachment att : fact.getAttachments(context))
		{
			AttachmentAttributes aa = new AttachmentAttributes(att);
			if (aa.isTag())				
				addSearchTag(att.getTagKey(), att.getTagValue());
		}
	}
	
	/**
	 * Memory {A=1, B=2} against stored {A=1, C=3} deletes C=3, adds B=2 and leaves A=1 alone; a
	 * changed value counts as a delete plus an add.
	 */
	@SuppressWarnings("unchecked")
	public void saveToFactory(UserContext context, IAttachmentFactory fact) throws SQLException
	{		
		// list of all changes
		ArrayList<UserSearchTag> alSave = (ArrayList<UserSearchTag>)this.al.clone();
		
		ArrayList<UserSearchTag> alLabels = new ArrayList<UserSearchTag>();
		// go through list of existing labels, looking for updates and removes
		for (IAttachment att : fact.getAttachments(context))
		{
			AttachmentAttributes aa = new AttachmentAttributes(att);
			if (aa.isTag())
			{
				// getKeyValue returns the very object held in al, and the clone is shallow, so
				// remove finds it by identity. With two equal in-memory tags only the first is
				// matched, and the second is saved as a new attachment.
				UserSearchTag ust = getKeyValue(att.getTagKey(), att.getTagValue());
				if (ust != null)
				{
					// remove from alSave list
					alSave.remove(ust);					
				}
				else
				{
					// not in list .. remove attachment
					((DBObject)att).delete(context.getAnyConnection());										
				}				
			}			
		}		
		
		// whats left ... are those that need to be added
		for (UserSearchTag ust : alSave)
		{
			// Each remaining tag becomes an attachment described as "key = value". Attachments are
			// cast to DBObject to save or delete, so the factory must produce DBObject instances.
			IAttachment att = fact.newAttachment(context);
			
			att.setTagKey(ust.getKey());
			att.setTagValue(ust.getValue());
			att.setDescription(ust.getKey() + " = " + ust.getValue());
			((DBObject)att).save(context.getAnyConnection());
		}		
	} 
	
	public UserSearchTag getKeyValue(String strKey, String strValue)
	{
		UserSearchTag ustR = null;
		for (UserSearchTag ust : al)
		{
			if (NString.equals(strKey, ust.getKey()) && NString.equals(strValue, ust.getValue()))
			{
				ustR = ust;
				break;
			}
		}
		return ustR;
	}
}
