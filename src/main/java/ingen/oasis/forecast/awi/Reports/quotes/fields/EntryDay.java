/*
 * Report field that groups quote rows by calendar day of the generator's pivot date column. The
 * year-month-day key is built entirely in SQL, and getUserText shows that key to the user
 * unchanged.
 */
package ingen.oasis.forecast.awi.Reports.quotes.fields;

import ingen.oasis.forecast.awi.Reports.Field;
import ingen.oasis.forecast.awi.Reports.Generator;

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
    public String getUserText(UserContext context, String day) throws SQLException
    {
        return day;
    }


    @Override
    public String getSQLField(Generator gen)
    {
        // Month and day are padded by prefixing '0' and keeping the rightmost two characters: day
        // 5 gives '05', while month 11 gives '011' and then '11'.
        return "STR(YEAR(" + gen.getPivotDateFieldName() + "))+'-'+"
                + "Right('0'+TRIM(Str(Month(" + gen.getPivotDateFieldName() + "))),2)"
                + "+'-'+Right('0'+TRIM(Str(Day(" + gen.getPivotDateFieldName() + "))),2)";
    }


}
