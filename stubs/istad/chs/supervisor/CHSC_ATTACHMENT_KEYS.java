// Stand-in for the istad.chs library: a search tag (CHSC_ATTACHMENT_KEYS); its value type letter tells what it tags and how its value is entered.
package istad.chs.supervisor;

import istad.chs.data._CHSC_ATTACHMENT_KEYS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_ATTACHMENT_KEYS extends _CHSC_ATTACHMENT_KEYS
{
	// Value types by what is tagged: quotes M N O V, orders A B C U, quotes and orders P Q R, customers G H I T,
	// manufacturers J K L S, contacts D E F; by how: yes/no, choice, text, date, large text.
	static final String YES_NO = "ADGJMP";
	static final String CHOICE = "BEHKNQ";
	static final String TEXT = "CFILOR";
	static final String DATE = "TUV";
	static final String LARGE_TEXT = "S";
	static final String QUOTE = "MNOVPQR";
	static final String ORDER = "ABCUPQR";

	public CHSC_ATTACHMENT_KEYS()
	{
	}

	public CHSC_ATTACHMENT_KEYS(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_ATTACHMENT_KEYS[] load(Connection conn, String strTypes) throws SQLException
	{
		ArrayList<CHSC_ATTACHMENT_KEYS> al = new ArrayList<CHSC_ATTACHMENT_KEYS>();
		ResultSet res = query(conn, "ORDER BY KeyName");
		while (res.next())
		{
			CHSC_ATTACHMENT_KEYS key = new CHSC_ATTACHMENT_KEYS(res);
			if (strTypes == null || key.is(strTypes))
				al.add(key);
		}
		close(res);
		return al.toArray(new CHSC_ATTACHMENT_KEYS[al.size()]);
	}

	boolean is(String strTypes)
	{
		return getValueType() != null && getValueType().trim().length() == 1 && strTypes.contains(getValueType().trim());
	}

	public static CHSC_ATTACHMENT_KEYS[] getAllRows(Connection conn) throws SQLException
	{
		return load(conn, null);
	}

	/**
	 * The tag named strKeyName; null when there is none.
	 */
	public static CHSC_ATTACHMENT_KEYS getKey(Connection conn, String strKeyName) throws SQLException
	{
		ResultSet res = query(conn, "WHERE KeyName = ?", strKeyName);
		CHSC_ATTACHMENT_KEYS key = res.next() ? new CHSC_ATTACHMENT_KEYS(res) : null;
		close(res);
		return key;
	}

	public static CHSC_ATTACHMENT_KEYS[] getQuoteKeys(Connection conn) throws SQLException
	{
		return load(conn, QUOTE);
	}

	public static CHSC_ATTACHMENT_KEYS[] getPOKeys(Connection conn) throws SQLException
	{
		return load(conn, ORDER);
	}

	public static CHSC_ATTACHMENT_KEYS[] getCustomerKeys(Connection conn) throws SQLException
	{
		return load(conn, "GHIT");
	}

	public static CHSC_ATTACHMENT_KEYS[] getManufacturerKeys(Connection conn) throws SQLException
	{
		return load(conn, "JKLS");
	}

	public static CHSC_ATTACHMENT_KEYS[] getContactKeys(Connection conn) throws SQLException
	{
		return load(conn, "DEF");
	}

	public boolean isYesNo()
	{
		return is(YES_NO);
	}

	public boolean isCombo()
	{
		return is(CHOICE);
	}

	public boolean isText()
	{
		return is(TEXT);
	}

	public boolean isDate()
	{
		return is(DATE);
	}

	public boolean isLargeText()
	{
		return is(LARGE_TEXT);
	}

	public boolean isQuoteKey()
	{
		return is(QUOTE);
	}

	public boolean isPOKey()
	{
		return is(ORDER);
	}

	/**
	 * Column nColumn (0 the name, 1 the value type letter); -1 gives the type in words, such as "QUOTE-PO Y/N" or "Customer-Choice".
	 */
	public String get(int nColumn)
	{
		switch (nColumn)
		{
			case 0:
				return getKeyName();
			case 1:
				return getValueType();
			default:
				String strSource = is("PQR") ? "QUOTE-PO " : is("MNOV") ? "QUOTE-" : is("ABCU") ? "PO-" : is("JKLS") ? "Manufacturer-" : is("GHIT") ? "Customer-" : is("DEF") ? "Contact-" : "";
				return strSource + (isYesNo() ? "Y/N" : isCombo() ? "Choice" : isLargeText() ? "LargeText" : isText() ? "Text" : isDate() ? "Date" : "");
		}
	}
}
