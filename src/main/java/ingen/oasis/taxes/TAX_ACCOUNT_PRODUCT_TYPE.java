/*
 * Maps one TAX_ACCOUNT_PRODUCT_TYPE row, which pairs a tax account ID with a product type; the two
 * columns together form the key. Rows are read by getForAccount through set, and written by insert
 * or update. Each of these ends in setKeys, which copies the current pair into the strKey fields
 * and clears the new and dirty flags. That lets update and getKeyWhere find the row as last stored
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
 * Row of TAX_ACCOUNT_PRODUCT_TYPE: one product type a tax account is limited to.
 */
public class TAX_ACCOUNT_PRODUCT_TYPE extends DBObject
{
	static final String SELECT_LIST = "TaxAccountID, ProductType";

	protected String strTaxAccountID;
	protected String strProductType;

	/**
	 * The pair as last loaded or saved, used to find the stored row.
	 */
	protected String strKeyTaxAccountID;
	protected String strKeyProductType;

	public TAX_ACCOUNT_PRODUCT_TYPE()
	{
	}

	public TAX_ACCOUNT_PRODUCT_TYPE(ResultSet rset) throws SQLException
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
		strProductType = NString.trim(rset.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyTaxAccountID = strTaxAccountID;
		strKeyProductType = strProductType;
		bNew = false;
		bDirty = false;
	}

	/**
	 * The product types of one account, in order.
	 */
	public static ArrayList<TAX_ACCOUNT_PRODUCT_TYPE> getForAccount(Connection conn, String strTaxAccountID) throws SQLException
	{
		ArrayList<TAX_ACCOUNT_PRODUCT_TYPE> al = new ArrayList<TAX_ACCOUNT_PRODUCT_TYPE>();
		// Only the account ID is bound, and rows come back sorted by product type; an account with
		// no product types gives an empty list.
		String strQuery = "SELECT " + SELECT_LIST + " FROM TAX_ACCOUNT_PRODUCT_TYPE WHERE TaxAccountID = ?";
		try (PreparedStatement ps = conn.prepareStatement(strQuery + " ORDER BY ProductType"))
		{
			ps.setString(1, strTaxAccountID);
			try (ResultSet rset = ps.executeQuery())
			{
				while (rset.next())
					al.add(new TAX_ACCOUNT_PRODUCT_TYPE(rset));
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

	public String getProductType()
	{
		return strProductType;
	}

	public void setProductType(String strProductType)
	{
		bDirty |= isChange(this.strProductType, strProductType);
		// 64 is the width passed for the product type and 32 for the account ID.
		this.strProductType = testLenAndSet(strProductType, 64);
	}

	public String getTableName()
	{
		return "TAX_ACCOUNT_PRODUCT_TYPE";
	}

	public String getKeyWhere()
	{
		// Uses the stored pair, not the current fields.
		return "TaxAccountID = " + quote(strKeyTaxAccountID) + " AND ProductType = " + quote(strKeyProductType);
	}

	public void insert(Connection conn) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO TAX_ACCOUNT_PRODUCT_TYPE (" + SELECT_LIST + ") VALUES (?, ?)"))
		{
			ps.setString(1, strTaxAccountID);
			ps.setString(2, strProductType);
			ps.executeUpdate();
		}
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		// The new pair is bound in the SET and the old pair in the WHERE, so a product type can be
		// renamed in place; for example, changing a row read as (T1, Doors) to Windows binds
		// Windows at index 2 and Doors at index 4.
		try (PreparedStatement ps = conn.prepareStatement("UPDATE TAX_ACCOUNT_PRODUCT_TYPE SET TaxAccountID = ?, ProductType = ? WHERE TaxAccountID = ? AND ProductType = ?"))
		{
			ps.setString(1, strTaxAccountID);
			ps.setString(2, strProductType);
			ps.setString(3, strKeyTaxAccountID);
			ps.setString(4, strKeyProductType);
			ps.executeUpdate();
		}
		setKeys();
	}
}
