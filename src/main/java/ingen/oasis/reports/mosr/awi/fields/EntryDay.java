/*
 * Describes the Day report field: the generator's quote helper formats the pivot date as
 * year-month-day for grouping, and the grouped text is shown unchanged.
 */
package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;

import java.sql.SQLException;

public class EntryDay extends Field
{
	@Override
	public String getFieldName()
	{
		return "Day";
	}
	
	@Override
	public String getUserText(UserContext context, String strID) throws SQLException
	{
		return strID;
	}

	@Override
	public String getSQLField(Generator gen)
	{
		return  gen.getQuote().wrapFunctionDateToYYYY_MM_DD(gen.getPivotDateFieldName());
	}
}
