/*
 * Maps one TAX_ACCOUNT_ZIP row, which pairs a tax account ID with a zip code; the two columns
 * together form the key. getForAccount reads either all the zips of an account or just one. set,
 * insert and update end in setKeys, which copies the current pair into the strKey fields and
 * clears the new and dirty flags. That lets update and getKeyWhere find the row as last stored
 * even after either field changes.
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
 * Row of TAX_ACCOUNT_ZIP: one zip code a tax account is limited to.
 */
public class TAX_ACCOUNT_ZIP extends DBObject
{
	static final String SELECT_LIST = "TaxAccountID, ZipCode";

	protected String strTaxAccountID;
	protected String strZipCode;

	protected String strKeyTaxAccountID;
	/**
	 * The pair as last loaded or saved, used to find the stored row.
	 */
	protected String strKeyZipCode;

	public TAX_ACCOUNT_ZIP()
	{
	}

	public TAX_ACCOUNT_ZIP(ResultSet rset) throws SQLException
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
		strZipCode = NString.trim(rset.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyTaxAccountID = strTaxAccountID;
		strKeyZipCode = strZipCode;
		bNew = false;
		bDirty = false;
	}

	/**
	 * The zip codes of one account, in order; with a zip code, only that one (to test whether it applies).
	 */
	public static ArrayList<TAX_ACCOUNT_ZIP> getForAccount(Connection conn, String strTaxAccountID, String strZipCode) throws SQLException
	{
		ArrayList<TAX_ACCOUNT_ZIP> al = new ArrayList<TAX_ACCOUNT_ZIP>();
		String strQuery = "SELECT " + SELECT_LIST + " FROM TAX_ACCOUNT_ZIP WHERE TaxAccountID = ?";
		// A blank zip code adds no filter and returns every zip of the account, sorted. Otherwise
		// only rows with that exact zip come back, so an empty list means the account has no such
		// zip.
		if (!NString.isBlank(strZipCode))
			strQuery += " AND ZipCode = ?";
		try (PreparedStatement ps = conn.prepareStatement(strQuery + " ORDER BY ZipCode"))
		{
			ps.setString(1, strTaxAccountID);
			// The second marker exists only when the filter was added above, so this test must
			// stay the same as that one.
			if (!NString.isBlank(strZipCode))
				ps.setString(2, strZipCode);
			try (ResultSet rset = ps.executeQuery())
			{
				while (rset.next())
					al.add(new TAX_ACCOUNT_ZIP(rset));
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

	public String getZipCode()
	{
		return strZipCode;
	}

	public void setZipCode(String strZipCode)
	{
		bDirty |= isChange(this.strZipCode, strZipCode);
		// 64 is the width passed for the zip code and 32 for the account ID.
		this.strZipCode = testLenAndSet(strZipCode, 64);
	}

	public String getTableName()
	{
		return "TAX_ACCOUNT_ZIP";
	}

	public String getKeyWhere()
	{
		// Uses the stored pair, not the current fields.
		return "TaxAccountID = " + quote(strKeyTaxAccountID) + " AND ZipCode = " + quote(strKeyZipCode);
	}

	public void insert(Connection conn) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO TAX_ACCOUNT_ZIP (" + SELECT_LIST + ") VALUES (?, ?)"))
		{
			ps.setString(1, strTaxAccountID);
			ps.setString(2, strZipCode);
			ps.executeUpdate();
		}
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		// The new pair is bound in the SET and the old pair in the WHERE, so a zip can be changed
		// in place; for example, changing 85001 to 85002 binds 85002 at index 2 and 85001 at index
		// 4.
		try (PreparedStatement ps = conn.prepareStatement("UPDATE TAX_ACCOUNT_ZIP SET TaxAccountID = ?, ZipCode = ? WHERE TaxAccountID = ? AND ZipCode = ?"))
		{
			ps.setString(1, strTaxAccountID);
			ps.setString(2, strZipCode);
			ps.setString(3, strKeyTaxAccountID);
			ps.setString(4, strKeyZipCode);
			ps.executeUpdate();
		}
		setKeys();
	}
}
