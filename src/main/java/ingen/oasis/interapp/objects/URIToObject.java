package ingen.oasis.interapp.objects;

import ingen.oasis.interapp.objects.types.IOasisObjectType;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Internet;
import norian.util.NString;

/**
 * Reads a page URI such as "PhaseEditorGeneral:quote:DB0001:42&Timeframe=Month". The URI is split
 * into elements at ':', '&' and '='; every element that names a registered object type starts an
 * object token, followed by its database ID and numeric IDs.
 */
public class URIToObject
{
	/**
	 * Kept exactly as given, before splitting or decoding; may be null, and then there are no
	 * elements or tokens.
	 */
	String strURI;
	ArrayList<String> alElements = new ArrayList<String>();
	ArrayList<DBOToken> alTokens = new ArrayList<DBOToken>();

	public URIToObject(String strURI)
	{
		this.strURI = strURI;
		if (strURI == null)
			return;

		StringBuilder sb = new StringBuilder();
		for (char c : strURI.toCharArray())
		{
			// Every separator closes an element and its kind is not kept, so "a::b" gives an empty
			// middle element and ':' cannot be told from '=' afterwards.
			if (c == ':' || c == '&' || c == '=')
			{
				alElements.add(sb.toString());
				sb.setLength(0);
			}
			else
				sb.append(c);
		}
		// The text after the last separator is added here; an empty URI gives one empty element.
		alElements.add(sb.toString());

		ObjectTypeRegistry otr = ObjectTypeRegistry.getInstance();
		int n = 0;
		while (n < alElements.size())
		{
			IOasisObjectType type = otr.getOasisObjectType(alElements.get(n));
			// An element that names no type is skipped, and so is a type name that is the last
			// element, since it has no database ID after it.
			if (type == null || n + 1 >= alElements.size())
			{
				n++;
				continue;
			}
			// Only the database ID is URL decoded; the numeric IDs are parsed as written.
			String strDBID = Internet.url_decode(alElements.get(n + 1));
			n += 2;
			int[] anIDs = new int[2];
			// Reads up to getIDCount IDs and stops at the first element that is not a number,
			// which is then tried as a type name; IDs not read stay 0. For a one-ID type,
			// "quote:DB0001:42&Timeframe=Month" gives (quote, DB0001, 42, 0), then "Timeframe" is
			// looked up as a type.
			for (int nID = 0; nID < type.getIDCount() && n < alElements.size() && isNumber(alElements.get(n)); nID++)
				anIDs[nID] = Integer.parseInt(alElements.get(n++));
			alTokens.add(new DBOToken(type.getName(), strDBID, anIDs[0], anIDs[1]));
		}
	}

	/**
	 * Blank text and numbers outside the int range are not numbers here, so parseInt in the
	 * constructor cannot fail.
	 */
	static boolean isNumber(String str)
	{
		if (NString.isBlank(str))
			return false;
		try
		{
			Integer.parseInt(str);
			return true;
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}

	/**
	 * Drops everything up to and including "PageID=" from a browser address, so
	 * "/OASIS/UI?PageID=OrderEditorGeneral%3Apo%3ADB1%3A5" gives "OrderEditorGeneral:po:DB1:5". A
	 * URI without "PageID=" is returned unchanged.
	 */
	public static String trimPageId(String strURI)
	{
		if (strURI == null)
			return null;
		int nAt = strURI.indexOf("PageID=");
		if (nAt < 0)
			return strURI;
		// The whole rest of the address is decoded, so encoded ':' characters become element
		// separators for the constructor.
		return Internet.url_decode(strURI.substring(nAt + "PageID=".length()));
	}

	public String getURI()
	{
		return strURI;
	}

	/**
	 * The element at the index, or null past the end.
	 */
	public String getURIElement(int nIndex)
	{
		if (nIndex < 0 || nIndex >= alElements.size())
			return null;
		return alElements.get(nIndex);
	}

	/**
	 * Index of the first element equal to the name, or -1.
	 */
	public int findElement(String strName)
	{
		// Exact, case-sensitive match; only the first occurrence counts.
		return alElements.indexOf(strName);
	}

	/**
	 * The element following the first one equal to the name, as written in the URI (not decoded),
	 * or null.
	 */
	public String getURIElementAfter(String strName)
	{
		int n = findElement(strName);
		return (n < 0) ? null : getURIElement(n + 1);
	}

	public ArrayList<DBOToken> getObjectTokens()
	{
		// The list itself, not a copy; changes to it change this reader's tokens.
		return alTokens;
	}

	public int getObjectCount()
	{
		return alTokens.size();
	}

	/**
	 * The URI of the object at the index alone, e.g. "quote:DB0001:42".
	 */
	public String getTransactionURI(int nIndex)
	{
		if (nIndex < 0 || nIndex >= alTokens.size())
			return null;
		// Always the encoded form.
		return alTokens.get(nIndex).getURI(true);
	}

	public DBObject getTransactionDBO(UserContext context, int nIndex) throws SQLException
	{
		if (nIndex < 0 || nIndex >= alTokens.size())
			return null;
		return alTokens.get(nIndex).getDBO(context);
	}

	public DBObject getDBO(UserContext context, int nIndex) throws SQLException
	{
		// Same as getTransactionDBO.
		return getTransactionDBO(context, nIndex);
	}

	/**
	 * The first object that is not an attachment, or null.
	 */
	public DBObject getFirstTransactionDBO(UserContext context) throws SQLException
	{
		for (DBOToken token : alTokens)
		{
			if (!ObjectTypeRegistry.ATTACHMENT.equals(token.getType()))
				return token.getDBO(context);
		}
		return null;
	}

	/**
	 * The first object of the named type, e.g. "metric", or null.
	 */
	public DBObject getTransactionByDboType(UserContext context, String strType) throws SQLException
	{
		for (DBOToken token : alTokens)
		{
			if (NString.equals(token.getType(), strType))
				return token.getDBO(context);
		}
		return null;
	}

	/**
	 * The attachment named in the URI, looked up among the attachments of the object before it;
	 * null when the URI names no attachment.
	 */
	public DBObject getAttachmentDBO(UserContext context) throws SQLException
	{
		// The token just before the first attachment is its parent; later attachments are never
		// looked at.
		DBOToken tokenParent = null;
		for (DBOToken token : alTokens)
		{
			if (ObjectTypeRegistry.ATTACHMENT.equals(token.getType()))
			{
				// An attachment first in the URI has no parent, so nothing can be loaded.
				if (tokenParent == null)
					return null;
				IOasisObjectType type = ObjectTypeRegistry.getInstance().getOasisObjectType(tokenParent);
				// The attachment's second ID picks it among the parent's attachments.
				return ObjectTypeRegistry.getInstance().getAttachmentDBO(context, type.getParentType(),
					tokenParent.getDBID(), tokenParent.getID1(), tokenParent.getID2(), token.getID2());
			}
			tokenParent = token;
		}
		return null;
	}
}
