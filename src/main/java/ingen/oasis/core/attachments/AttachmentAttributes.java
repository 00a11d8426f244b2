package ingen.oasis.core.attachments;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_ATTACHMENT_CATEGORY;
import istad.chs.supervisor.CHSC_ATTACHMENT_COLORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.LinkedHashMap;

import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

/**
 * What OASIS knows about an attachment beyond its file: its kind (read from the file name: a
 * shortcut "[OLNK]uri", a reminder "[Reminder]", a sent message "[MSG]", a note without a file, a
 * search tag with a tag key) and the attributes kept in the attachment's Attributes text as
 * "Name=value;" pairs (color and category IDs, gallery photo, shown on the web, geotag,
 * compressed). Setters change the attachment; the caller saves it.
 */
public class AttachmentAttributes
{
	static final String SHORTCUT = "[OLNK]";
	static final String REMINDER = "[Reminder]";
	static final String MESSAGE = "[MSG]";

	IAttachment att;
	/**
	 * The names keep the order they were read in, so a rewrite keeps the attributes in place. A
	 * new name goes at the end.
	 */
	LinkedHashMap<String, String> hm = new LinkedHashMap<String, String>();

	public AttachmentAttributes(IAttachment att)
	{
		this.att = att;
		String str = att.getAttributes();
		if (!NString.isBlank(str))
		{
			// The text is split on ';' and then on the first '='. A value may hold '=', but it
			// must not hold ';'. A pair with no '=', or with an empty name, is dropped. For
			// example, "Color=3;Gallery=Y;" gives Color 3 and Gallery Y.
			for (String strPair : NString.tokenize(str, ";"))
			{
				int n = strPair.indexOf('=');
				if (n > 0)
					hm.put(strPair.substring(0, n), strPair.substring(n + 1));
			}
		}
	}

	public IAttachment getAttachment()
	{
		return att;
	}

	String get(String strName)
	{
		return hm.get(strName);
	}

	void set(String strName, String strValue)
	{
		if (strValue == null)
			hm.remove(strName);
		else
			hm.put(strName, strValue);
		// The whole text is rebuilt on every change, so pairs that were dropped on reading also
		// leave the stored text. For example, clearing Gallery in "Color=3;Gallery=Y;" stores
		// "Color=3;".
		StringBuilder sb = new StringBuilder();
		for (String strKey : hm.keySet())
			sb.append(strKey).append('=').append(hm.get(strKey)).append(';');
		att.setAttributes(sb.toString());
	}

	/**
	 * An ID attribute, -1 when the attachment has none.
	 */
	int getID(String strName)
	{
		String str = get(strName);
		return NString.isBlank(str) ? -1 : norian.math.Integer.parse(str);
	}

	boolean isFlag(String strName)
	{
		// Only an exact "Y" counts as set.
		return "Y".equals(get(strName));
	}

	void setFlag(String strName, boolean b)
	{
		set(strName, b ? "Y" : null);
	}

	public boolean isOasisShortcut()
	{
		return NString.startsWith(att.getFileName(), SHORTCUT);
	}

	/**
	 * The page URI a shortcut opens, null for other attachments.
	 */
	public String getOasisShortcutURI()
	{
		// For example, "[OLNK]UI?PageID=Home" gives "UI?PageID=Home".
		return isOasisShortcut() ? att.getFileName().substring(SHORTCUT.length()) : null;
	}

	public boolean isReminder()
	{
		// A reminder must match the whole file name, whereas a shortcut is only matched by its
		// prefix.
		return NString.equals(att.getFileName(), REMINDER);
	}

	public boolean isSendMessage()
	{
		return NString.equals(att.getFileName(), MESSAGE);
	}

	public boolean isTag()
	{
		return !NString.isBlank(att.getTagKey());
	}

	public boolean isNote()
	{
		// An attachment with a tag key is a tag, even when it has no file name.
		return NString.isBlank(att.getFileName()) && !isTag();
	}

	/**
	 * The kind shown in listings: Tag, Shortcut, Reminder, Message or Note, else the file's
	 * extension in lower case (without the dot).
	 */
	public String getType()
	{
		// The order matters. A tag with a file name is still "Tag", and a blank file name is a tag
		// or a note before it could reach lastIndexOf.
		if (isTag())
			return "Tag";
		if (isOasisShortcut())
			return "Shortcut";
		if (isReminder())
			return "Reminder";
		if (isSendMessage())
			return "Message";
		if (isNote())
			return "Note";
		// For example, "Plan.v2.PDF" gives "pdf", and a name without a dot gives "".
		String strFileName = att.getFileName();
		int n = strFileName.lastIndexOf('.');
		return (n < 0) ? "" : strFileName.substring(n + 1).toLowerCase();
	}

	public int getColorID()
	{
		return getID("Color");
	}

	public void setColorID(int nColorID)
	{
		set("Color", nColorID < 0 ? null : Integer.toString(nColorID));
	}

	public int getCategoryID()
	{
		return getID("Category");
	}

	public void setCategoryID(int nCategoryID)
	{
		set("Category", nCategoryID < 0 ? null : Integer.toString(nCategoryID));
	}

	public void setColorIDByName(UserContext context, String strColor) throws Exception
	{
		CHSC_ATTACHMENT_COLORS color = CHSC_ATTACHMENT_COLORS.getColorByName(context.getAnyConnection(), strColor);
		// A name that matches no color clears the attachment's color.
		setColorID(color == null ? -1 : color.getColorID());
	}

	public void setCategoryIDByName(UserContext context, String strCategory) throws Exception
	{
		CHSC_ATTACHMENT_CATEGORY category = CHSC_ATTACHMENT_CATEGORY.getCategoryByName(context.getAnyConnection(), strCategory);
		setCategoryID(category == null ? -1 : category.getCategoryID());
	}

	CHSC_ATTACHMENT_COLORS getColor(UserContext context) throws SQLException
	{
		return (getColorID() < 0) ? null : CHSC_ATTACHMENT_COLORS.getColor(context.getAnyConnection(), getColorID());
	}

	/**
	 * The color's name, "" when the attachment has none.
	 */
	public String getAttachmentColorName(UserContext context) throws SQLException
	{
		CHSC_ATTACHMENT_COLORS color = getColor(context);
		return (color == null) ? "" : color.getColorName();
	}

	/**
	 * The color as "#RRGGBB", "" when the attachment has none.
	 */
	public String getAttachmentColorCode(UserContext context) throws SQLException
	{
		CHSC_ATTACHMENT_COLORS color = getColor(context);
		return (color == null) ? "" : Internet.getPoundColor(color.getColorValueR(), color.getColorValueG(), color.getColorValueB());
	}

	/**
	 * The category's name, "" when the attachment has none.
	 */
	public String getCategoryName(UserContext context) throws SQLException
	{
		if (getCategoryID() < 0)
			return "";
		CHSC_ATTACHMENT_CATEGORY category = CHSC_ATTACHMENT_CATEGORY.getCategory(context.getAnyConnection(), getCategoryID());
		return (category == null) ? "" : category.getCategoryName();
	}

	public boolean isGallery()
	{
		return isFlag("Gallery");
	}

	public void setGallery(boolean b)
	{
		setFlag("Gallery", b);
	}

	public boolean showOnWeb()
	{
		return isFlag("ShowOnWeb");
	}

	public void setShowOnWeb(boolean b)
	{
		setFlag("ShowOnWeb", b);
	}

	public void setGeotag(boolean b)
	{
		setFlag("Geotag", b);
	}

	/**
	 * True when the stored file is compressed (ZFile).
	 */
	public boolean isCompressed()
	{
		return isFlag("Compressed");
	}

	/**
	 * The name of the manufacturer the attachment is filed under, "" when none.
	 */
	public String getManufacturerName(UserContext context) throws SQLException
	{
		if (NString.isBlank(att.getManufacturerID()))
			return "";
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, att.getManufacturerID());
		// An ID that matches no manufacturer is shown as the ID itself.
		return (mfg == null) ? att.getManufacturerID() : mfg.getManufacturerName();
	}

	/**
	 * The name of the customer the attachment is filed under, "" when none.
	 */
	public String getCustomerName(UserContext context) throws SQLException
	{
		if (NString.isBlank(att.getDistributorID()))
			return "";
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, att.getDistributorID());
		// An ID that matches no customer is shown as the ID itself.
		return (dist == null) ? att.getDistributorID() : dist.getDistributorName();
	}

	/**
	 * The name of the contact the attachment is filed under, "" when none.
	 */
	public String getContactName(UserContext context) throws SQLException
	{
		if (NString.isBlank(att.getContactDBID()))
			return "";
		// Only the contact's database ID is checked for blank; the contact ID is passed on as it
		// is. An unknown contact gives "", not an ID.
		CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, att.getContactDBID(), att.getContactID());
		return (cnt == null) ? "" : cnt.getFullName();
	}

	public String getCreateUserName(UserContext context) throws SQLException
	{
		return getUserName(context, att.getCreateUserID());
	}

	public String getUpdateUserName(UserContext context) throws SQLException
	{
		return getUserName(context, att.getUpdateUserID());
	}

	/**
	 * The user's full name. A blank ID gives "", and an unknown user or a failed lookup gives the
	 * ID.
	 */
	String getUserName(UserContext context, String strUserID)
	{
		if (NString.isBlank(strUserID))
			return "";
		try
		{
			CHSC_USERS user = CHSC_USERS.getUser(context, strUserID);
			return (user == null) ? strUserID : user.getFullName();
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			return strUserID;
		}
	}
}
