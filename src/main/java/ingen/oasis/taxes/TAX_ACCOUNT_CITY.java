/*
 * Maps one TAX_ACCOUNT_CITY row, which pairs a tax account ID with a city; the two columns
 * together form the key. set, insert and update end in setKeys. setKeys copies the current pair
 * into the strKey fields and clears the new and dirty flags, so update and getKeyWhere find the
 * row as last stored even after either field changes.
 */
package ingen.oasis.taxes;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

/**
 * Row of TAX_ACCOUNT_CITY: one city a tax account is limited to.
 */
public class TAX_ACCOUNT_CITY extends DBObject
{
	static final String SELECT_LIST = "TaxAccountID, City";

	protected String strTaxAccountID;
	protected String strCity;

	/**
	 * The pair as last loaded or saved, used to find the stored row.
	 */
	protected String strKeyTaxAccountID;
	protected String strKeyCity;

	public TAX_ACCOUNT_CITY()
	{
	}

	public TAX_ACCOUNT_CITY(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strTaxAccountID = NString.trim(rset.getString(1));
		strCity = NString.trim(rset.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyTaxAccountID = strTaxAccountID;
		strKeyCity = strCity;
		bNew = false;
		bDirty = false;
	}

	/**
	 * The cities of one account, in order.
	 */
	public static ArrayList<TAX_ACCOUNT_CITY> getForAccount(Connection conn, String strTaxAccountID) throws SQLException
	{
		ArrayList<TAX_ACCOUNT_CITY> al = new ArrayList<TAX_ACCOUNT_CITY>();
		// Only the account ID is bound, and rows come back sorted by city; an account with no
		// cities gives an empty list.
		String strQuery = "SELECT " + SELECT_LIST + " FROM TAX_ACCOUNT_CITY WHERE TaxAccountID = ?";
		try (PreparedStatement ps = conn.prepareStatement(strQuery + " ORDER BY City"))
		{
			ps.setString(1, strTaxAccountID);
			try (ResultSet rset = ps.executeQuery())
			{
				while (rset.next())
					al.add(new TAX_ACCOUNT_CITY(rset));
			}
		}
		return al;
	}

	public String getTaxAccountID()
	{
		return strTaxAccountID;
	}

	public void setTaxAccountID(String strTaxAccountID)
	{
		bDirty |= isChange(this.strTaxAccountID, strTaxAccountID);
		this.strTaxAccountID = testLenAndSet(strTaxAccountID, 32);
	}

	public String getCity()
	{
		return strCity;
	}

	public void setCity(String strCity)
	{
		bDirty |= isChange(this.strCity, strCity);
		// 64 is the width passed for the city and 32 for the account ID.
		this.strCity = testLenAndSet(strCity, 64);
	}

	public String getTableName()
	{
		return "TAX_ACCOUNT_CITY";
	}

	public String getKeyWhere()
	{
		// Uses the stored pair, not the current fields.
		return "TaxAccountID = " + quote(strKeyTaxAccountID) + " AND City = " + quote(strKeyCity);
	}

	public void insert(Connection conn) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO TAX_ACCOUNT_CITY (" + SELECT_LIST + ") VALUES (?, ?)"))
		{
			ps.setString(1, strTaxAccountID);
			ps.setString(2, strCity);
			ps.executeUpdate();
		}
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		// The new pair is bound in the SET and the old pair in the WHERE, so a city can be renamed
		// in place; for example, changing Mesa to Tempe binds Tempe at index 2 and Mesa at index
		// 4.
		try (PreparedStatement ps = conn.prepareStatement("UPDATE TAX_ACCOUNT_CITY SET TaxAccountID = ?, City = ? WHERE TaxAccountID = ? AND City = ?"))
		{
			ps.setString(1, strTaxAccountID);
			ps.setString(2, strCity);
			ps.setString(3, strKeyTaxAccountID);
			ps.setString(4, strKeyCity);
			ps.executeUpdate();
		}
		setKeys();
	}
}
