/*
 * Describes the Quarter report field: the quote helper formats the pivot date to year and quarter,
 * which keeps quarters of different years apart, and the grouped text is shown unchanged.
 */
package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;

import java.sql.SQLException;

public class EntryQuarter extends Field
{
	@Override
	public String getFieldName()
	{
		return "Quarter";
	}
	
	@Override
	public String getUserText(UserContext context, String strID) throws SQLException
	{
		return strID;
	}

	@Override
	public String getSQLField(Generator gen)
	{
		return  gen.getQuote().wrapFunctionDateToYYYY_Q(gen.getPivotDateFieldName());
	}
}
