/*
 * Builds calendar events for quotes whose bid date falls within the shown range.
 * getDataDescription turns the who-filter value into a calendar title. getEvents turns the same
 * value, plus an optional workgroup, into extra SQL conditions, runs the query and maps each row
 * to a CalendarEvent. Each event is colored from its phase's project rank through getColorFromRank
 * and links to the quote by a "quote:DBID:QuoteID" URI.
 */
package ingen.oasis.calendar.awi.data;

import ingen.oasis.calendar.awi.CalendarEvent;
import ingen.oasis.calendar.awi.ICalendarEvent;
import ingen.oasis.calendar.awi.IData;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.sql.Quote;
import norian.util.NString;
import norian.web.widgets.Color;

/**
 * Gets bid board data to display on the calendar for bid board events.
 * 
 */
public class BidBoardData implements IData {
    /**
     * Gets calendar title description based on which user is selected.
     * 
     * @param strWho
     *            user or group type of events
     * @return String of calendar title
     */
    @Override
    public String getDataDescription(String strWho) {
        // A blank value or "mine" in any case gives the personal title, while the Quoter, Csr and
        // Sales prefixes below are matched case-sensitively.
        if (strWho.equalsIgnoreCase("mine") || NString.isBlank(strWho)) {
            return "My Quotes by Bid Date";
        } else if (strWho.equalsIgnoreCase("All")) {
            return "All Quotes by Bid Date";
        } else if (strWho.startsWith("Quoter")) {
            // The rest of the value after removing the prefix names the user, e.g. "Quoterabc"
            // gives "Quotes by Bid Date with abc as Quoter".
            return "Quotes by Bid Date with " + NString.replace(strWho, "Quoter", "") + " as Quoter";
        } else if (strWho.startsWith("Csr")) {
            return "Quotes by Bid Date with " + NString.replace(strWho, "Csr", "") + " as CSR";
        } else if (strWho.startsWith("Sales")) {
            return "Quotes by Bid Date with " + NString.replace(strWho, "Sales", "") + " as Sales Account";
        }

        // Any other non-blank value falls through to the general title.
        return "Quotes by Bid Date";
    }

    /**
     * Gets list of all events for the time range of the calendar
     * 
     * @param context
     *            UserContext of current user
     * @param dateStart
     *            Date of First day of the calendar
     * @param dateEnd
     *            Date of Last day of the calendar
     * @param strWorkgroupID
     *            Workgroup ID
     * @param strWho
     *            user or group type of events
     * @return List
     * 
     * @throws Exception
     *             expected
     */
    @Override
    public List<ICalendarEvent> getEvents(UserContext context, Date dateStart, Date dateEnd, String strWorkgroupID,
            String strWho) throws Exception {
        ingen.oasis.calendar.awi.CalendarEvent event;
        // Formats the range bounds as SQL date literals for the connection in use.
        Quote q = Quote.getInstance(context.getAnyConnection());
        ArrayList<ICalendarEvent> al = new ArrayList<ICalendarEvent>();

        // The LEFT JOIN to the split table can give one row per split, but no split column is
        // selected, so DISTINCT folds those back into one row per quote while the Sales and Mine
        // filters can still test split.ACCOUNTID. Both range bounds are inclusive.
        String strQuery = "SELECT DISTINCT quote.DBID, quote.QuoteID, quote.Project, quote.BidDate, phase.ProjectRank\n"
                          + "FROM CHSC_QUOTE quote\n"
                          + "INNER JOIN CHSC_PROJECTBIDPACKAGE phase\n"
                          + "ON quote.ParentDBID = phase.DBID\n"
                          + "AND quote.ParentID = phase.ProjectID\n"
                          + "AND quote.ParentSubID = phase.PackageID\n" 
                          + "LEFT JOIN CHSC_QUOTESPLIT split\n"
                          + "ON quote.QUOTEID = split.QUOTEID\n"
                          + "AND quote.DBID = split.DBID\n"
                          + "WHERE quote.BidDate >= "
                          + q.quote(dateStart)
                          + "AND quote.BidDate <= "
                          + q.quote(dateEnd);

        // Closed quotes are left out only when a closed status is defined; otherwise quotes of
        // every status are kept.
        CHSC_QUOTE_STATUS statusClosed = CHSC_QUOTE_STATUS.getClosed();
        if (statusClosed != null) {
            strQuery += " AND Status <> " + statusClosed.getQuoteStatusID();             
        }
        
        // Uses the same prefixes as getDataDescription, but "All" or an unknown value adds no user
        // condition, so every user's quotes stay in.
        if (!StringExtras.isBlankNULL(strWho)) {
            // Mine matches the current user as quoter, as CSR, or through the split table as sales
            // account.
            if (strWho.equalsIgnoreCase("Mine")) {
                strQuery += " AND (quote.QUOTERUSERID = '" + context.getUserID() + "' OR quote.CSRUSERID = '"
                              + context.getUserID() + "' OR split.ACCOUNTID = '" + context.getUserID() + "')";
            } else if (strWho.startsWith("Quoter")) {
                String strUser = NString.replace(strWho, "Quoter", "");
                strQuery += " AND quote.QUOTERUSERID = " + DBObject.quote(strUser);
            } else if (strWho.startsWith("Sales")) {
                String strUser = NString.replace(strWho, "Sales", "");
                strQuery += " AND split.ACCOUNTID = " + DBObject.quote(strUser);
            } else if (strWho.startsWith("Csr")) {
                String strUser = NString.replace(strWho, "Csr", "");
                strQuery += " AND quote.CSRUSERID = " + DBObject.quote(strUser);
            }
        }

        // A blank workgroup means no territory restriction.
        if (!StringExtras.isBlankNULL(strWorkgroupID)) {
            strQuery += " AND quote.CreateTerritoryID = " + DBObject.quote(strWorkgroupID);
        }

        // The security filter gets the finished WHERE clause and joins its condition with AND, so
        // it must run before ORDER BY is appended; a condition after ORDER BY would not be valid
        // SQL.
        strQuery = CHSC_QUOTE_Factory.getInstance().getSecurityFilter(context, "quote", "AND", strQuery);
        strQuery += " ORDER BY Project ";

        try (
        Statement stmt = context.getAnyConnection().createStatement();
        ResultSet rset = stmt.executeQuery(strQuery)) {

            // Columns are read by a running index, so the order of reads must match the SELECT
            // list.
            while (rset.next()) {
                int nCol = 1;
                String strDBID = NString.trim(rset.getString(nCol++));
                int nQuoteID = rset.getInt(nCol++);
                String strProject = rset.getString(nCol++);
                java.sql.Date dateBidDate = rset.getDate(nCol++);
                int nProjectRank = rset.getInt(nCol++);

                // Drops the phase suffix from the title shown, e.g. "Main St - Initial Phase"
                // becomes "Main St".
                strProject = NString.replace(strProject, " - Initial Phase", "");
                // The rank is looked up once for every row read.
                String strColor = getColorFromRank(context, nProjectRank);
                // Identifies the quote by database and quote ID, e.g. "quote:A1:42".
                String strURI = "quote:" //$NON-NLS-1$ 
                                + strDBID + ":" + nQuoteID; //$NON-NLS-1$

                event = new CalendarEvent(dateBidDate, strProject, strColor, strURI);
                al.add(event);
            }
        }

        return al;
    }

    /**
     * Gets the color of the project rank.
     * 
     * @param context
     *            of current user
     * @param nRank
     *            project rank
     * @return String representation of event color
     */
    String getColorFromRank(UserContext context, int nRank) {
        // Stays null when no rank matches the code, so the event gets no color of its own.
        String str = null;
        CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByCode(context.getAnyConnection(), nRank);
        if (rank != null) {
            Color c = new Color(rank.getColorR(), rank.getColorG(), rank.getColorB());
            str = c.getStyleColor();
        }

        return str;
    }
}
