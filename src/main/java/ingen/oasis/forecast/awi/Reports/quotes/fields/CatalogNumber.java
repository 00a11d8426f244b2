/*
 * Report field for a quote line's catalog number: getSQLField selects column l.CatalogNumber in
 * the generated query, and getUserText passes each fetched value back unchanged, so the stored
 * value is exactly what the user sees.
 */
package ingen.oasis.forecast.awi.Reports.quotes.fields;

import ingen.oasis.forecast.awi.Reports.Field;
import ingen.oasis.forecast.awi.Reports.Generator;

import istad.chs.UserContext;

import java.sql.SQLException;

public class CatalogNumber extends Field
{

    @Override
    public String getFieldName()
    {
        return "CatalogNumber";
    }


    @Override
    public String getUserText(UserContext context, String catalogNumber) throws SQLException
    {
        // Return the same string we were given as input:
        return catalogNumber;
    }


    @Override
    public String getSQLField(Generator gen)
    {
        return "l.CatalogNumber";
    }


}
