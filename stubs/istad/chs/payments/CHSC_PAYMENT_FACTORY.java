// Stand-in for the istad.chs.payments library: makes payments from query rows.
package istad.chs.payments;

import istad.chs.UserContext;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CHSC_PAYMENT_FACTORY
{
	static CHSC_PAYMENT_FACTORY one;

	public static CHSC_PAYMENT_FACTORY getInstance()
	{
		if (one == null)
		{
			one = new CHSC_PAYMENT_FACTORY();
		}
		return one;
	}

	/**
	 * A payment from a row holding the columns of CHSC_PAYMENT.getSelectListS().
	 */
	public CHSC_PAYMENT newCHSC_PO(UserContext context, ResultSet rset) throws SQLException
	{
		return new CHSC_PAYMENT(context, rset);
	}
}
