package ingen.oasis.calendar.awi.data;

import ingen.oasis.calendar.awi.CalendarEvent;
import ingen.oasis.calendar.awi.ICalendarEvent;
import ingen.oasis.calendar.awi.IData;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_Factory;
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
 * Gets order entry data to display on the calendar for Orders By Entry Date
 * event.
 * 
 */
public class OrderEntryDateData implements IData {
    /**
     * Gets calendar title description based on which user is selected.
     * 
     * @param strWho
     *            user or group type of events
     * @return String of calendar title
     */
    @Override
    public String getDataDescription(String strWho) {
        // The equalsIgnoreCase call runs before the blank check, so a null strWho throws. A blank
        // strWho gives the "My" title.
        if (strWho.equalsIgnoreCase("mine") || NString.isBlank(strWho)) {
            return "My Orders by Entry Date";
        } else if (strWho.equalsIgnoreCase("All")) {
            return "All Orders by Entry Date";
        } else if (strWho.startsWith("Quoter")) {
            return "Orders by Entry Date with " + NString.replace(strWho, "Quoter", "") + " as Quoter";
        } else if (strWho.startsWith("Csr")) {
            return "Orders by Entry Date with " + NString.replace(strWho, "Csr", "") + " as CSR";
        } else if (strWho.startsWith("Sales")) {
            return "Orders by Entry Date with " + NString.replace(strWho, "Sales", "") + " as Sales Account";
        }
        // An unrecognised strWho gets this generic title and no owner filter in getEvents.
        return "Orders by Entry Date";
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
        Quote q = Quote.getInstance(context.getAnyConnection());
        List<ICalendarEvent> al = new ArrayList<ICalendarEvent>();
        // get orders with entry date from start to end date
        String strQuery = "SELECT DISTINCT po.DBID, po.POID, po.PONumber + ' - ' + po.Project, po.EntryDate, "
                          + "po.Transmitted  FROM CHSC_PO po  LEFT JOIN CHSC_POSPLIT split  ON po.POID = split.POID  " + "AND po.DBID = split.DBID  WHERE po.EntryDate >= " + q
                          .quote(dateStart) + " AND po.EntryDate <= " + q.quote(dateEnd);

        // A blank strWho adds no owner filter, so all orders in the range are returned.
        if (!StringExtras.isBlankNULL(strWho)) {
            if (strWho.equalsIgnoreCase("Mine")) {
                // "Mine" matches the user as quoter, as CSR or as an account on any split of the
                // order.
                strQuery += " AND (po.QuoterUserID = " + DBObject.quote(context.getUserID()) + " OR po.CSRUserID = " + DBObject
                        .quote(context.getUserID()) + " OR split.ACCOUNTID = " + DBObject.quote(context.getUserID()) + ")";
            } else if (strWho.startsWith("Quoter")) {
                String strUser = NString.replace(strWho, "Quoter", "");
                strQuery += " AND po.QUOTERUSERID = " + DBObject.quote(strUser);
            } else if (strWho.startsWith("Sales")) {
                String strUser = NString.replace(strWho, "Sales", "");
                strQuery += " AND split.ACCOUNTID = " + DBObject.quote(strUser);
            } else if (strWho.startsWith("Csr")) {
                String strUser = NString.replace(strWho, "Csr", "");
                strQuery += " AND po.CSRUserID = " + DBObject.quote(strUser);
            }
        }

        if (!StringExtras.isBlankNULL(strWorkgroupID)) {
            strQuery += " AND po.CreateTerritoryID = " + DBObject.quote(strWorkgroupID);
        }

        // The PO security filter is applied to the alias "po" once the WHERE clause is complete.
        strQuery = CHSC_PO_Factory.getInstance().getSecurityFilter(context, "po", "AND", strQuery);

        try (Statement stmt = context.getAnyConnection().createStatement();
        ResultSet rset = stmt.executeQuery(strQuery)) {
            while (rset.next()) {
                // The column order must match the SELECT list: DBID, POID, label, EntryDate,
                // Transmitted.
                int nCol = 1;
                String strDBID = NString.trim(rset.getString(nCol++));
                int nPOID = rset.getInt(nCol++);
                String strPONumber = rset.getString(nCol++);
                java.sql.Date dateEntryDate = rset.getDate(nCol++);
                String strTransmitted = rset.getString(nCol++);

                String strColor;
                // Transmitted orders keep the default color, and untransmitted ones are
                // highlighted light yellow.
                if (NString.convertStringToBoolean(strTransmitted)) {
                    // Default color
                    strColor = null;
                } else {
                    strColor = Color.LightYellow.getStyleColor();
                }
                // The URI has the form "po:<DBID>:<POID>", for example "po:ABC:7".
                String strURI = "po:"
                                + strDBID + ":" + nPOID;

                event = new CalendarEvent(dateEntryDate, strPONumber, strColor, strURI);
                al.add(event);
            }
        }

        return al;
    }
}
