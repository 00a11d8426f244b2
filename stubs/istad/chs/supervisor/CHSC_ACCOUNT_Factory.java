// Stand-in for the istad.chs library: finds and makes sales accounts (CHSC_ACCOUNT).
package istad.chs.supervisor;

import istad.chs.UserContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import norian.util.NString;

public class CHSC_ACCOUNT_Factory
{
	static CHSC_ACCOUNT_Factory one = null;

	HashMap<String, CHSC_ACCOUNT> hmCache = new HashMap<String, CHSC_ACCOUNT>();

	public static synchronized CHSC_ACCOUNT_Factory getInstance()
	{
		if (one == null)
			one = new CHSC_ACCOUNT_Factory();
		return one;
	}

	CHSC_ACCOUNT[] load(UserContext context, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_ACCOUNT> al = new ArrayList<CHSC_ACCOUNT>();
		ResultSet res = CHSC_ACCOUNT.find(context.getAnyConnection(), strRest, values);
		while (res.next())
			al.add(new CHSC_ACCOUNT(res));
		CHSC_ACCOUNT.close(res);
		return al.toArray(new CHSC_ACCOUNT[al.size()]);
	}

	/**
	 * A new account of a sales user.
	 */
	public CHSC_ACCOUNT newCHSC_ACCOUNT()
	{
		return new CHSC_ACCOUNT(true);
	}

	/**
	 * Forgets the accounts kept by getAccountByID.
	 */
	public synchronized void clearCache()
	{
		hmCache.clear();
	}

	/**
	 * The account strAccountID, kept until clearCache once found; null when none (looked up again
	 * next time, as it may be saved meanwhile).
	 */
	public synchronized CHSC_ACCOUNT getAccountByID(UserContext context, String strAccountID) throws SQLException
	{
		if (NString.isBlank(strAccountID))
			return null;
		if (hmCache.get(strAccountID) == null)
		{
			CHSC_ACCOUNT[] accounts = load(context, "WHERE AccountID = ?", strAccountID);
			if (accounts.length > 0)
				hmCache.put(strAccountID, accounts[0]);
		}
		return hmCache.get(strAccountID);
	}

	public CHSC_ACCOUNT getAccountByCrossover(UserContext context, String strCrossover) throws SQLException
	{
		CHSC_ACCOUNT[] accounts = load(context, "WHERE CrossoverAccount = ?", strCrossover);
		return accounts.length == 0 ? null : accounts[0];
	}

	public CHSC_ACCOUNT[] getSalesAccounts(UserContext context, boolean bActiveOnly) throws SQLException
	{
		return load(context, (bActiveOnly ? "WHERE Active = 'Y' " : "") + "ORDER BY AccountID");
	}

	/**
	 * The accounts whose ID matches the LIKE pattern.
	 */
	public CHSC_ACCOUNT[] getSalesAccounts(UserContext context, String strPattern, boolean bActiveOnly) throws SQLException
	{
		return load(context, "WHERE AccountID LIKE ?" + (bActiveOnly ? " AND Active = 'Y'" : "") + " ORDER BY AccountID", strPattern);
	}

	/**
	 * The accounts whose ID, description or crossover account matches the LIKE pattern.
	 */
	public CHSC_ACCOUNT[] getAccountsLike(UserContext context, String strPattern, boolean bActiveOnly) throws SQLException
	{
		return load(context, "WHERE (AccountID LIKE ? OR Description LIKE ? OR CrossoverAccount LIKE ?)" + (bActiveOnly ? " AND Active = 'Y'" : "") + " ORDER BY AccountID",
				strPattern, strPattern, strPattern);
	}

	/**
	 * The accounts whose ID or description holds strName.
	 */
	public CHSC_ACCOUNT[] getSimilar(UserContext context, String strName, boolean bActiveOnly) throws SQLException
	{
		return getAccountsLike(context, "%" + (NString.isBlank(strName) ? "" : strName.trim()) + "%", bActiveOnly);
	}
}
