/*
 * Describes the Week report field on the pivot date; the grouped text is shown unchanged.
 */
package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;

import java.sql.SQLException;

public class EntryWeek extends Field
{
	@Override
	public String getFieldName()
	{
		return "Week";
	}
	
	@Override
	public String getUserText(UserContext context, String strID) throws SQLException
	{
		return strID;
	}

	@Override
	public String getSQLField(Generator gen)
	{
		// With Year on the other axis only the week number is grouped; otherwise year and week are
		// combined so equal week numbers of different years stay apart.
		if( gen.getColumnField().equals("Year") || gen.getRowField().equals("Year"))	return  gen.getQuote().wrapFunctionDateToWW(gen.getPivotDateFieldName());
		else return  gen.getQuote().wrapFunctionDateToYYYY_WW(gen.getPivotDateFieldName());
	}
}
