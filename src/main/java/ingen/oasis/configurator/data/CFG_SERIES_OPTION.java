/*
 * Maps one row of CFG_SERIES_OPTION, a position of a series' catalog numbers, to an object and
 * back. getOptions reads a series' rows in SequenceID order, the order in which
 * Series.parseForCatalogNumbers builds catalog numbers. The type tests and getDelimiter tell the
 * parser whether a position takes a list code, a number, letters and digits, or fixed text, and
 * the length limits bound numeric and alphanumeric values. A list option's codes are read from
 * CFG_SERIES_OPTIONLIST on the first call to getOptionList and kept on the object.
 */
package ingen.oasis.configurator.data;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

/**
 * One position of a series' catalog numbers (table CFG_SERIES_OPTION), in sequence. Its type says
 * what stands there: a code picked from a list (CFG_SERIES_OPTIONLIST), a number, letters and
 * digits, or a fixed delimiter ("-", "(", ")"). A prefix option stands before the series code,
 * the others after it.
 */
public class CFG_SERIES_OPTION extends DBObject
{
	/**
	 * The type tests compare against these ignoring case, so a stored "list" counts as TYPE_LIST.
	 */
	public static final String TYPE_LIST = "List";
	public static final String TYPE_NUMERIC = "Numeric";
	public static final String TYPE_ALPHANUMERIC = "AlphaNumeric";
	public static final String TYPE_DASH = "Dash";
	public static final String TYPE_LEFTPAREN = "LeftParen";
	public static final String TYPE_RIGHTPAREN = "RightParen";

	protected String strDBID;
	protected int nSeriesID;
	protected int nSequenceID;
	protected int nOptionUID;
	protected String strOptionType;
	protected String strDescription;
	protected String strRequired;
	protected String strPrefix;
	protected int nMinLength;
	protected int nMaxLength;
	/**
	 * Holds the list codes; it stays null until getOptionList first runs and is never cleared.
	 */
	CFG_SERIES_OPTIONLIST[] aOptionList;

	/**
	 * Integer columns read as 0 when NULL, and for MaxLength that means no limit.
	 */
	public CFG_SERIES_OPTION(ResultSet rset) throws SQLException
	{
		strDBID = NString.trim(rset.getString("DBID"));
		nSeriesID = rset.getInt("SeriesID");
		nSequenceID = rset.getInt("SequenceID");
		nOptionUID = rset.getInt("OptionUID");
		strOptionType = NString.trim(rset.getString("OptionType"));
		strDescription = NString.trim(rset.getString("Description"));
		strRequired = NString.trim(rset.getString("Required"));
		strPrefix = NString.trim(rset.getString("Prefix"));
		nMinLength = rset.getInt("MinLength");
		nMaxLength = rset.getInt("MaxLength");
		bNew = false;
		bDirty = false;
	}

	public static String getSelectListS()
	{
		return "DBID, SeriesID, SequenceID, OptionUID, OptionType, Description, Required, Prefix, MinLength, MaxLength";
	}

	static CFG_SERIES_OPTION[] getOptions(Connection conn, String strDBID, int nSeriesID) throws SQLException
	{
		ArrayList<CFG_SERIES_OPTION> al = new ArrayList<CFG_SERIES_OPTION>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CFG_SERIES_OPTION WHERE DBID = ? AND SeriesID = ? ORDER BY SequenceID"))
		{
			stmt.setString(1, strDBID);
			stmt.setInt(2, nSeriesID);
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
					al.add(new CFG_SERIES_OPTION(rset));
			}
		}
		// Returns an empty array, not null, when the series has no options.
		return al.toArray(new CFG_SERIES_OPTION[0]);
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getSeriesID()
	{
		return nSeriesID;
	}

	public int getSequenceID()
	{
		return nSequenceID;
	}

	public int getOptionUID()
	{
		return nOptionUID;
	}

	public String getOptionType()
	{
		return strOptionType;
	}

	public String getDescription()
	{
		return strDescription;
	}

	public boolean isRequired()
	{
		// Only an exact "Y" counts, so "y", "N" or null all let the option be left out, unlike the
		// type tests, which ignore case.
		return "Y".equals(strRequired);
	}

	public int getMinLength()
	{
		return nMinLength;
	}

	/**
	 * The longest value; 0 for no limit.
	 */
	public int getMaxLength()
	{
		return nMaxLength;
	}

	public boolean isPrefixOption()
	{
		return "Y".equals(strPrefix);
	}

	public boolean isListOption()
	{
		return TYPE_LIST.equalsIgnoreCase(strOptionType);
	}

	public boolean isNumericOption()
	{
		return TYPE_NUMERIC.equalsIgnoreCase(strOptionType);
	}

	public boolean isAlphaNumericOption()
	{
		return TYPE_ALPHANUMERIC.equalsIgnoreCase(strOptionType);
	}

	public boolean isDashOption()
	{
		return TYPE_DASH.equalsIgnoreCase(strOptionType);
	}

	public boolean isLeftParenOption()
	{
		return TYPE_LEFTPAREN.equalsIgnoreCase(strOptionType);
	}

	public boolean isRightParenOption()
	{
		return TYPE_RIGHTPAREN.equalsIgnoreCase(strOptionType);
	}

	/**
	 * The fixed text of a delimiter option, null for the others.
	 */
	public String getDelimiter()
	{
		// Only one of the three tests can hold for a given type, so each option gives at most one
		// delimiter. Series.parse and Part take the null for a list, numeric or alphanumeric
		// option to mean that the position takes a value rather than fixed text.
		return isDashOption() ? "-" : isLeftParenOption() ? "(" : isRightParenOption() ? ")" : null;
	}

	/**
	 * The codes of a list option, by item code; loaded once.
	 */
	public CFG_SERIES_OPTIONLIST[] getOptionList(UserContext context) throws SQLException
	{
		// An option with no codes gets an empty array, not null, so it is also read only once. The
		// query runs on the context's connection.
		if (aOptionList == null)
			aOptionList = CFG_SERIES_OPTIONLIST.getOptionList(context.getAnyConnection(), strDBID, nSeriesID, nSequenceID);
		return aOptionList;
	}

	public String getTableName()
	{
		return "CFG_SERIES_OPTION";
	}

	public String getKeyWhere()
	{
		// The key is DBID, SeriesID and SequenceID; OptionUID is not part of it.
		return "DBID = " + quote(strDBID) + " AND SeriesID = " + nSeriesID + " AND SequenceID = " + nSequenceID;
	}

	public void insert(Connection conn) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("INSERT INTO CFG_SERIES_OPTION (" + getSelectListS() + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"))
		{
			setValues(stmt);
			stmt.executeUpdate();
		}
	}

	public void update(Connection conn) throws SQLException
	{
		// All columns are set, key included, and the row is found by getKeyWhere built from the
		// current fields.
		try (PreparedStatement stmt = conn.prepareStatement("UPDATE CFG_SERIES_OPTION SET DBID = ?, SeriesID = ?, SequenceID = ?, OptionUID = ?, OptionType = ?, Description = ?, Required = ?, Prefix = ?, MinLength = ?, MaxLength = ? WHERE " + getKeyWhere()))
		{
			setValues(stmt);
			stmt.executeUpdate();
		}
	}

	void setValues(PreparedStatement stmt) throws SQLException
	{
		stmt.setString(1, strDBID);
		stmt.setInt(2, nSeriesID);
		stmt.setInt(3, nSequenceID);
		stmt.setInt(4, nOptionUID);
		stmt.setString(5, strOptionType);
		stmt.setString(6, strDescription);
		stmt.setString(7, strRequired);
		stmt.setString(8, strPrefix);
		stmt.setInt(9, nMinLength);
		stmt.setInt(10, nMaxLength);
	}
}
