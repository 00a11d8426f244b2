/*
 * Report field that groups quote rows by month of the generator's pivot date column. The
 * year-month key is built in SQL, and getUserText displays it as is.
 */
package ingen.oasis.forecast.awi.Reports.quotes.fields;

import ingen.oasis.forecast.awi.Reports.Field;
import ingen.oasis.forecast.awi.Reports.Generator;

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
    public String getUserText(UserContext context, String month) throws SQLException
    {
        return month;
    }


    @Override
    public String getSQLField(Generator gen)
    {
        // This is the same expression as the day field without its day part. For example, month 4
        // is padded to '04' by Right('0'+...,2).
        return "STR(YEAR(" + gen.getPivotDateFieldName() + "))+'-'+"
                + "Right('0'+TRIM(Str(Month(" + gen.getPivotDateFieldName() + "))),2)";
    }


}
