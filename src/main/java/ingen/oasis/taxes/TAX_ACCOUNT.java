/*
 * Maps one TAX_ACCOUNT row to fields and back. Reads go through load, which puts a caller's WHERE
 * or ORDER BY tail after a SELECT of SELECT_LIST and builds each object with set. Writes go
 * through execute, which binds the nine fields in SELECT_LIST order. strKeyTaxAccountID keeps the
 * ID as last read or written, so update can still find the row after the ID changes. set, insert
 * and update all end in setKeys, which refreshes that key and clears the new and dirty flags.
 */
package ingen.oasis.taxes;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Objects;

import norian.util.NString;

/**
 * Row of TAX_ACCOUNT: a sales tax account, the state it applies in, its percent of the sell and
 * its priority. The product types, cities and zip codes it is limited to are kept in
 * TAX_ACCOUNT_PRODUCT_TYPE, TAX_ACCOUNT_CITY and TAX_ACCOUNT_ZIP.
 */
public class TAX_ACCOUNT extends DBObject
{
	/**
	 * This column order fixes the index order in set, the value array in execute and the insert's
	 * column list, so all three must change together.
	 */
	static final String SELECT_LIST = "TaxAccountID, EffectiveState, Description, CrossoverAccount, Active, PercentOfSell, Priority, TaxFreight, CalculateOnSubtotalOfTaxes";

	protected String strTaxAccountID;
	protected String strEffectiveState;
	protected String strDescription;
	protected String strCrossoverAccount;
	protected String strActive;
	protected BigDecimal bdPercentOfSell;
	protected int nPriority;
	protected String strTaxFreight;
	protected String strCalculateOnSubtotalOfTaxes;

	/**
	 * The ID as last loaded or saved; update's WHERE and getKeyWhere use it rather than the
	 * current ID.
	 */
	protected String strKeyTaxAccountID;

	public TAX_ACCOUNT()
	{
	}

	public TAX_ACCOUNT(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	/**
	 * Reads columns by position 1 to 9 in SELECT_LIST order and trims the text columns; a SQL NULL
	 * priority comes back as 0 from getInt.
	 */
	public void set(ResultSet rset) throws SQLException
	{
		strTaxAccountID = NString.trim(rset.getString(1));
		strEffectiveState = NString.trim(rset.getString(2));
		strDescription = NString.trim(rset.getString(3));
		strCrossoverAccount = NString.trim(rset.getString(4));
		strActive = NString.trim(rset.getString(5));
		bdPercentOfSell = rset.getBigDecimal(6);
		nPriority = rset.getInt(7);
		strTaxFreight = NString.trim(rset.getString(8));
		strCalculateOnSubtotalOfTaxes = NString.trim(rset.getString(9));
		setKeys();
	}

	/**
	 * Marks the object as matching its stored row: the key is copied from the current ID, and the
	 * new and dirty flags are cleared.
	 */
	protected void setKeys()
	{
		strKeyTaxAccountID = strTaxAccountID;
		bNew = false;
		bDirty = false;
	}

	public static TAX_ACCOUNT getTaxAccount(Connection conn, String strTaxAccountID) throws SQLException
	{
		// Only the first row found is returned; no row gives null.
		ArrayList<TAX_ACCOUNT> al = load(conn, "WHERE TaxAccountID = ?", strTaxAccountID);
		return al.isEmpty() ? null : al.get(0);
	}

	public static TAX_ACCOUNT[] getAllAccounts(Connection conn, boolean bActiveOnly) throws SQLException
	{
		// The tail goes straight after 'FROM TAX_ACCOUNT ', so with bActiveOnly false the query
		// ends in 'FROM TAX_ACCOUNT ORDER BY TaxAccountID'.
		ArrayList<TAX_ACCOUNT> al = load(conn, (bActiveOnly ? "WHERE Active = 'Y' " : "") + "ORDER BY TaxAccountID");
		return al.toArray(new TAX_ACCOUNT[al.size()]);
	}

	/**
	 * The accounts whose ID or description matches the LIKE pattern; a blank pattern matches all.
	 */
	public static TAX_ACCOUNT[] getSimilarTaxAccounts(UserContext context, String strPattern, boolean bActiveOnly) throws SQLException
	{
		// A blank pattern takes the getAllAccounts path, so both branches sort by ID and both
		// honor bActiveOnly.
		if (NString.isBlank(strPattern))
			return getAllAccounts(context.getAnyConnection(), bActiveOnly);
		// The same pattern is bound twice, once for each LIKE. No wildcards are added, so the
		// caller supplies them; for example, 'AZ%' finds IDs or descriptions that start with AZ.
		ArrayList<TAX_ACCOUNT> al = load(context.getAnyConnection(), "WHERE (TaxAccountID LIKE ? OR Description LIKE ?)"
			+ (bActiveOnly ? " AND Active = 'Y'" : "") + " ORDER BY TaxAccountID", strPattern, strPattern);
		return al.toArray(new TAX_ACCOUNT[al.size()]);
	}

	/**
	 * strRest goes right after the table name and must begin with a clause such as WHERE or ORDER
	 * BY. The values fill its ? markers in order, starting at index 1.
	 */
	static ArrayList<TAX_ACCOUNT> load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<TAX_ACCOUNT> al = new ArrayList<TAX_ACCOUNT>();
		try (PreparedStatement ps = conn.prepareStatement("SELECT " + SELECT_LIST + " FROM TAX_ACCOUNT " + strRest))
		{
			for (int n = 0; n < values.length; n++)
				ps.setObject(n + 1, values[n]);
			try (ResultSet rset = ps.executeQuery())
			{
				while (rset.next())
					al.add(new TAX_ACCOUNT(rset));
			}
		}
		return al;
	}

	/**
	 * The account's ID, the name the limit tables know it by.
	 */
	public String getAccountID()
	{
		return strTaxAccountID;
	}

	public String getTaxAccountID()
	{
		return strTaxAccountID;
	}

	public void setTaxAccountID(String strTaxAccountID)
	{
		// The setters only raise the dirty flag and never lower it, so setting a value back does
		// not clear it; only setKeys clears it.
		bDirty |= isChange(this.strTaxAccountID, strTaxAccountID);
		// The second argument is the column width, 32 here; the other setters pass 255 for the
		// description and 1 for the one-character flag columns.
		this.strTaxAccountID = testLenAndSet(strTaxAccountID, 32);
	}

	public String getEffectiveState()
	{
		return strEffectiveState;
	}

	public void setEffectiveState(String strEffectiveState)
	{
		bDirty |= isChange(this.strEffectiveState, strEffectiveState);
		this.strEffectiveState = testLenAndSet(strEffectiveState, 32);
	}

	public String getDescription()
	{
		return strDescription;
	}

	public void setDescription(String strDescription)
	{
		bDirty |= isChange(this.strDescription, strDescription);
		this.strDescription = testLenAndSet(strDescription, 255);
	}

	public String getCrossoverAccount()
	{
		return strCrossoverAccount;
	}

	public void setCrossoverAccount(String strCrossoverAccount)
	{
		bDirty |= isChange(this.strCrossoverAccount, strCrossoverAccount);
		this.strCrossoverAccount = testLenAndSet(strCrossoverAccount, 32);
	}

	public String getActive()
	{
		return strActive;
	}

	public void setActive(String strActive)
	{
		bDirty |= isChange(this.strActive, strActive);
		this.strActive = testLenAndSet(strActive, 1);
	}

	public BigDecimal getPercentOfSell()
	{
		return bdPercentOfSell;
	}

	public void setPercentOfSell(BigDecimal bdPercentOfSell)
	{
		// Objects.equals treats null to null as no change and null to a value as a change.
		bDirty |= !Objects.equals(this.bdPercentOfSell, bdPercentOfSell);
		this.bdPercentOfSell = bdPercentOfSell;
	}

	public int getPriority()
	{
		return nPriority;
	}

	public void setPriority(int nPriority)
	{
		bDirty |= this.nPriority != nPriority;
		this.nPriority = nPriority;
	}

	public String getTaxFreight()
	{
		return strTaxFreight;
	}

	public void setTaxFreight(String strTaxFreight)
	{
		bDirty |= isChange(this.strTaxFreight, strTaxFreight);
		this.strTaxFreight = testLenAndSet(strTaxFreight, 1);
	}

	public String getCalculateOnSubtotalOfTaxes()
	{
		return strCalculateOnSubtotalOfTaxes;
	}

	public void setCalculateOnSubtotalOfTaxes(String strCalculateOnSubtotalOfTaxes)
	{
		bDirty |= isChange(this.strCalculateOnSubtotalOfTaxes, strCalculateOnSubtotalOfTaxes);
		this.strCalculateOnSubtotalOfTaxes = testLenAndSet(strCalculateOnSubtotalOfTaxes, 1);
	}

	/**
	 * The value of a column by its name (any case); null for an unknown name.
	 */
	public Object get(String strName)
	{
		// toUpperCase lets 'percentOfSell' and 'PERCENTOFSELL' reach the same case; a null name
		// throws NullPointerException here.
		switch (strName.toUpperCase())
		{
			case "TAXACCOUNTID":
				return getTaxAccountID();
			case "EFFECTIVESTATE":
				return getEffectiveState();
			case "DESCRIPTION":
				return getDescription();
			case "CROSSOVERACCOUNT":
				return getCrossoverAccount();
			case "ACTIVE":
				return getActive();
			case "PERCENTOFSELL":
				return getPercentOfSell();
			case "PRIORITY":
				return getPriority();
			case "TAXFREIGHT":
				return getTaxFreight();
			case "CALCULATEONSUBTOTALOFTAXES":
				return getCalculateOnSubtotalOfTaxes();
		}
		return null;
	}

	/**
	 * Sets a column by its name (any case) from its text; a blank number sets null or 0.
	 */
	public void setByName(String strName, String strValue)
	{
		// An unknown name falls through the switch and changes no field.
		switch (strName.toUpperCase())
		{
			case "TAXACCOUNTID":
				setTaxAccountID(strValue);
				break;
			case "EFFECTIVESTATE":
				setEffectiveState(strValue);
				break;
			case "DESCRIPTION":
				setDescription(strValue);
				break;
			case "CROSSOVERACCOUNT":
				setCrossoverAccount(strValue);
				break;
			case "ACTIVE":
				setActive(strValue);
				break;
			case "PERCENTOFSELL":
				// Text such as ' 7.25 ' is trimmed and parsed to 7.25; text that isn't a number
				// throws NumberFormatException.
				setPercentOfSell(NString.isBlank(strValue) ? null : new BigDecimal(strValue.trim()));
				break;
			case "PRIORITY":
				// A blank priority sets 0 and '3' sets 3; a non-integer throws
				// NumberFormatException.
				setPriority(NString.isBlank(strValue) ? 0 : Integer.parseInt(strValue.trim()));
				break;
			case "TAXFREIGHT":
				setTaxFreight(strValue);
				break;
			case "CALCULATEONSUBTOTALOFTAXES":
				setCalculateOnSubtotalOfTaxes(strValue);
				break;
		}
	}

	public String getTableName()
	{
		return "TAX_ACCOUNT";
	}

	public String getKeyWhere()
	{
		// Built from the key rather than the current ID, so it still names the stored row after
		// setTaxAccountID.
		return "TaxAccountID = " + quote(strKeyTaxAccountID);
	}

	public void insert(Connection conn) throws SQLException
	{
		execute(conn, "INSERT INTO TAX_ACCOUNT (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
		// After the insert the object counts as stored: the key is set from the ID, and new and
		// dirty are cleared.
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		// The tenth marker, in the WHERE, is bound to the old key, so a renamed account updates
		// the row it was read from; for example, changing the ID from A1 to A2 binds A2 in the SET
		// and A1 in the WHERE.
		execute(conn, "UPDATE TAX_ACCOUNT SET TaxAccountID = ?, EffectiveState = ?, Description = ?, CrossoverAccount = ?, Active = ?, PercentOfSell = ?, Priority = ?, TaxFreight = ?, CalculateOnSubtotalOfTaxes = ? WHERE TaxAccountID = ?",
			strKeyTaxAccountID);
		setKeys();
	}

	void execute(Connection conn, String strSQL, Object... keys) throws SQLException
	{
		// The values are in SELECT_LIST order; nPriority is boxed, so setObject sends it as an
		// Integer.
		Object[] values = { strTaxAccountID, strEffectiveState, strDescription, strCrossoverAccount, strActive, bdPercentOfSell, nPriority, strTaxFreight, strCalculateOnSubtotalOfTaxes };
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			for (int n = 0; n < values.length; n++)
				ps.setObject(n + 1, values[n]);
			for (int n = 0; n < keys.length; n++)
				ps.setObject(values.length + n + 1, keys[n]);
			ps.executeUpdate();
		}
	}
}
