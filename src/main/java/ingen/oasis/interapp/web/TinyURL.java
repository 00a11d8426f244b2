/*
 * Maps long URLs to numeric IDs stored as TINY_URL records and back again, through one lazily
 * created shared instance. getTinyURL reuses an existing record for the same URL or saves a new
 * one, then returns the base URL plus "/T?" and the ID. getURLFromID resolves an ID and records
 * the access.
 */
package ingen.oasis.interapp.web;

import ingen.oasis.core.awi.nww.tinyurl.TINY_URL;

import istad.chs.UserContext;

import java.sql.SQLException;

public class TinyURL
{
    static TinyURL one = null;
    public static TinyURL getInstance()
    {
        if (one == null) {
            one = new TinyURL();
        }
        return one;
    }

    public String getURLFromID(UserContext context, int id) throws SQLException
    {
        String urlString = null;
        TINY_URL url = TINY_URL.getURLByID(context, id);
        if (url != null) {
            urlString = url.getURL();
            // The first access date is set only once; later lookups update just the last access
            // date and the count.
            if (url.getFirstAccessDate() == null) {
                url.setFirstAccessDate(context.getDBTime());
            }
            url.setLastAccessDate(context.getDBTime());
            url.setAccessCount(url.getAccessCount() + 1);
            url.save(context.getAnyConnection());
        }
        return urlString;
    }

    public String getTinyURL(UserContext context, String strURL) throws Exception
    {
        TINY_URL url = TINY_URL.getURLByURL(context, strURL);
        if (url == null) {
            url = new TINY_URL(context);
            url.setURL(strURL);
            url.save(context.getAnyConnection());
        }

        return URLMaker.getInstance().getBaseURL(context) + "/T?" + url.getURLID();

    }

}
