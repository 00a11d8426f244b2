/*
 * Describes the Year report field: the quote helper reduces the pivot date to its year for
 * grouping, and that text is shown unchanged.
 */
package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;

import java.sql.SQLException;

public class EntryYear extends Field
{
	@Override
	public String getFieldName()
	{
		return "Year";
	}
	
	@Override
	public String getUserText(UserContext context, String strID) throws SQLException
	{
		return strID;
	}

	@Override
	public String getSQLField(Generator gen)
	{
		return  gen.getQuote().wrapFunctionDateToYYYY(gen.getPivotDateFieldName());
	}
}
