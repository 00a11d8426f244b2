// Stand-in for the istad.chs library: a sales account (CHSC_ACCOUNT) and the shares of commission, overage and margin it earns.
package istad.chs.supervisor;

import istad.chs.data._CHSC_ACCOUNT;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class CHSC_ACCOUNT extends _CHSC_ACCOUNT
{
	/**
	 * A new active account; bRepAccount marks the own account of a sales user.
	 */
	public CHSC_ACCOUNT(boolean bRepAccount)
	{
		setActive("Y");
		setRepAccount(bRepAccount ? "Y" : "N");
	}

	public CHSC_ACCOUNT(ResultSet res) throws SQLException
	{
		super(res);
	}

	static ResultSet find(Connection conn, String strRest, Object... values) throws SQLException
	{
		return query(conn, strRest, values);
	}

	public boolean isActive()
	{
		return NString.equals(getActive(), "Y");
	}

	/**
	 * True for an account without ID.
	 */
	public boolean isBlank()
	{
		return NString.isBlank(getAccountID());
	}
}
