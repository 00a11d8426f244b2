/*
 * Describes the Account report field: rows group by an account ID taken from the order line when
 * it has one, else from the commission split joined from CHSC_POSPLIT. IDs display as the account
 * description, and a blank or null ID displays as "(none)". getSplitField gives the split's
 * commission percentage as a fraction, so 25 becomes 0.25.
 */
package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.SQLException;

public class Account extends Field
{
	@Override
	public String getFieldName()
	{
		return "Account";
	}

	@Override
	public DBObject getDBO(UserContext context, String strID) throws SQLException
	{
		DBObject dbo = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, strID);
		return dbo;
	}
	
	@Override
	public String getUserText(UserContext context, String strID) throws SQLException
	{
		if( StringExtras.isBlankNULL(strID)) strID = "(none)";
		else {
			CHSC_ACCOUNT act = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, strID);
			// An ID with no matching account is shown as the raw ID.
			if( act != null) strID = act.getDescription();
		}

		return strID;
	}

	@Override
	public String getSQLField(Generator gen)
	{
		// RTRIM(...) > '' holds only for a line AccountID with a non-space character, so a blank
		// or NULL line value falls back to the split's account.
		return "(CASE WHEN RTRIM(line.AccountID) > '' THEN line.AccountID ELSE split.AccountID END)";
	}

	@Override
	public String getJoin()
	{
		// The outer join keeps orders that have no split row; their split columns come back NULL.
		return "LEFT OUTER JOIN CHSC_POSPLIT split \nON split.DBID = h.DBID \nAND split.POID = h.POID \n";
	}

	@Override
	public String getSplitField()
	{
		return "(split.PercentOfCommission / 100)";
	}
}
