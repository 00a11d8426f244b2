/*
 * Describes the Month report field on the pivot date; the grouped text is shown unchanged.
 */
package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;

import java.sql.SQLException;

public class EntryMonth extends Field
{
	@Override
	public String getFieldName()
	{
		return "Month";
	}
	
	@Override
	public String getUserText(UserContext context, String strID) throws SQLException
	{
		return strID;
	}

	@Override
	public String getSQLField(Generator gen)
	{
		// When Year is already the other axis, only the month number is grouped so each year
		// splits into its months; otherwise year and month are combined so the same month in
		// different years stays apart.
		if( gen.getColumnField().equals("Year") || gen.getRowField().equals("Year"))	return  gen.getQuote().wrapFunctionDateToMM(gen.getPivotDateFieldName());
		else return  gen.getQuote().wrapFunctionDateToYYYY_MM(gen.getPivotDateFieldName());
	}
}
