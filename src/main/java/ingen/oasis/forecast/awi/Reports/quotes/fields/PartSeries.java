/*
 * Report field that groups quote lines by part series, meaning the catalog number up to its first
 * '-'. The server computes the series in SQL, and getUserText applies the same cut on the client
 * side.
 */
package ingen.oasis.forecast.awi.Reports.quotes.fields;

import ingen.oasis.forecast.awi.Reports.Field;
import ingen.oasis.forecast.awi.Reports.Generator;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.util.NString;

public class PartSeries extends Field
{

    @Override
    public String getFieldName()
    {
        return "Series";
    }


    @Override
    public String getUserText(UserContext context, String series) throws SQLException
    {
        // 'AB-12' tokenizes to 'AB' and '12', so 'AB' is returned. When tokenize yields null or an
        // empty array, the input comes back whole.
        String arrSeries[] = NString.tokenize(series, "-");
        if ((arrSeries != null) && (arrSeries.length > 0))
        {
            return arrSeries[0];
        }
        else
        {
            return series;
        }
    }


    @Override
    public String getSQLField(Generator gen)
    {
        // When a '-' is found, SUBSTRING keeps the characters before it, since the -1 drops the
        // '-' itself. Otherwise the whole catalog number is used.
        return " case \n when LOCATE(l.CatalogNumber, '-') != 0 \n then " +
                "SUBSTRING(l.CatalogNumber, 1, LOCATE(l.CatalogNumber, '-')-1) " +
                "\n else l.CatalogNumber \n end \n";
    }


}
