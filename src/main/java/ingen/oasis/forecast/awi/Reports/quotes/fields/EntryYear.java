/*
 * Report field that groups quote rows by the year of the generator's pivot date column. The year
 * text built by the SQL expression is displayed as is.
 */
package ingen.oasis.forecast.awi.Reports.quotes.fields;

import ingen.oasis.forecast.awi.Reports.Field;
import ingen.oasis.forecast.awi.Reports.Generator;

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
    public String getUserText(UserContext context, String year) throws SQLException
    {
        return year;
    }


    @Override
    public String getSQLField(Generator gen)
    {
        return "STR(YEAR(" + gen.getPivotDateFieldName() + "))";
    }


}
