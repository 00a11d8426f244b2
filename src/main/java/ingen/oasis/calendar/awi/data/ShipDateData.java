/*
 * Builds calendar events for order lines shipped within the shown range, placed on each shipment
 * line's ship date. getDataDescription maps the who-filter value to a title. getEvents assembles
 * one query from fixed order, line, shipment and distributor conditions plus user, workgroup and
 * security conditions, then maps each row to a CalendarEvent linked by a "po:DBID:POID" URI. Each
 * row's schedule date is read along with its ship date, so lines shipped after their schedule date
 * get their own color.
 */
package ingen.oasis.calendar.awi.data;

import ingen.oasis.calendar.awi.CalendarEvent;
import ingen.oasis.calendar.awi.ICalendarEvent;
import ingen.oasis.calendar.awi.IData;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_Factory;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.sql.Quote;
import norian.util.NString;
import norian.web.widgets.Color;

/**
 * Gets ship date data to display on the calendar for Orders By Ship Date event.
 * 
 */
public class ShipDateData implements IData {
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
        // Sales prefixes are matched case-sensitively.
        if (strWho.equalsIgnoreCase("mine") || NString.isBlank(strWho)) {
            return "My Orders by Ship Date";
        } else if (strWho.equalsIgnoreCase("All")) {
            return "All Orders by Ship Date";
        } else if (strWho.startsWith("Quoter")) {
            // The rest of the value names the user, e.g. "Quoterabc" gives "Orders by Ship Date
            // with abc as Quoter".
            return "Orders by Ship Date with " + NString.replace(strWho, "Quoter", "") + " as Quoter";
        } else if (strWho.startsWith("Csr")) {
            return "Orders by Ship Date with " + NString.replace(strWho, "Csr", "") + " as CSR";
        } else if (strWho.startsWith("Sales")) {
            return "Orders by Ship Date with " + NString.replace(strWho, "Sales", "") + " as Sales Account";
        }

        // Any other non-blank value, including unknown prefixes, gets the general title.
        return "Orders by Ship Date";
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
        Connection conn = context.getAnyConnection();
        Quote q = Quote.getInstance(conn);
        context.getDBTime();

        List<ICalendarEvent> al = new ArrayList<ICalendarEvent>();

        // Only shipment lines with DateType 2 and a DateShipped inside the inclusive range
        // qualify. ScheduleDate is selected for coloring, but because it is part of the DISTINCT
        // row, two otherwise equal rows with different schedule dates both appear as events.
        String strQuery = "SELECT DISTINCT po.DBID, po.POID, po.PONumber + ' - ' + line.PartNumber, "
                          + "sline.DateShipped, po.Transmitted, sline.ScheduleDate \n"
                          + "FROM CHSC_PO po\n"
                          + "JOIN CHSC_POLINE line\n" 
                          + "ON po.DBID = line.DBID \n" 
                          + "AND po.POID = line.POID \n"
                          + "JOIN CHSC_DISTRIBUTORS dist\n" 
                          + "ON po.DistributorID = dist.DistributorID \n" 
                          + "JOIN CHSC_SHIPMENT s\n" 
                          + "ON s.ParentDBID = po.DBID \n"
                          + "AND s.ParentID = po.POID \n" 
                          + "JOIN CHSC_SHIPMENTLINE sline \n" 
                          + "ON s.ShipmentID = sline.ShipmentID \n" 
                          + "AND sline.ParentLineUID = line.LineUID \n" 
                          + "AND s.DBID = sline.DBID \n"
                          + "LEFT JOIN CHSC_POSPLIT split\n"
                          + "ON po.POID = split.POID\n"
                          + "AND po.DBID = split.DBID\n"             
                          + "WHERE po.TRANSMITTED = 'Y' \n" 
                          + "AND line.QuantityCode NOT IN ('0','4','3')\n" 
                          + "AND po.UpdateAction <> 'C' \n"
                          + "AND (po.BuySell is NULL OR po.BuySell <> 'Y') \n" 
                          + "AND  po.Status NOT IN (6) \n" 
                          + "AND  1 = 1 \n" 
                          + "AND line.Released > 0 \n" 
                          + "AND line.LineAction <> 1\n" 
                          + "AND (line.QuantityCode is null OR line.QuantityCode <= ' ') \n"
                          + "AND line.ManufacturerID NOT IN " 
                          + "(SELECT ManufacturerID FROM CHSC_MANUFACTURERS " 
                          + "WHERE NonShipping = 'Y') \n"
                          + "AND dist.OutOfTerritory <> 'Y' \n" 
                          + "AND s.ParentType = 2\n" 
                          + "AND sline.DateType = 2\n" 
                          + "AND sline.DateShipped >= " + q.quote(dateStart) + "\n"
                          + "AND sline.DateShipped <= " + q.quote(dateEnd) + "\n";

        // Only a recognized who value adds a condition; "All" or anything else leaves every user's
        // orders in.
        if (!StringExtras.isBlankNULL(strWho)) {
            if (strWho.equalsIgnoreCase("Mine")) {
                // Mine matches the current user as quoter, as CSR, or through the split table as
                // sales account.
                strQuery += " AND (po.QuoterUserID = " + DBObject
                        .quote(context.getUserID()) + " OR po.CSRUserID = "
                            + DBObject.quote(context.getUserID()) + " OR split.ACCOUNTID = " + DBObject.quote(context.getUserID()) + ")";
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

        // A blank workgroup means no territory restriction.
        if (!StringExtras.isBlankNULL(strWorkgroupID)) {
            strQuery += " AND po.CreateTerritoryID = " + DBObject.quote(strWorkgroupID);
        }

        // The security filter receives the finished WHERE clause and joins its condition with AND;
        // no ORDER BY follows, so row order is left to the database.
        strQuery = CHSC_PO_Factory.getInstance().getSecurityFilter(context, "po", "AND", strQuery);

        try (Statement stmt = context.getAnyConnection().createStatement();
        ResultSet rset = stmt.executeQuery(strQuery)) {
            while (rset.next()) {
                // Columns are read by a running index, so the order of reads must match the SELECT
                // list, including the trailing ScheduleDate.
                int nCol = 1;
                String strDBID = NString.trim(rset.getString(nCol++));
                int nPOID = rset.getInt(nCol++);
                String strPONumber = rset.getString(nCol++);
                java.sql.Date dateShipDate = rset.getDate(nCol++);
                String strTransmitted = rset.getString(nCol++);
                // May be null when the shipment line has no schedule date, which the color test
                // below allows for.
                java.sql.Date dateScheduleDate = rset.getDate(nCol++);
                String strColor;

                // A line shipped after its schedule date is salmon, e.g. scheduled on day 3 and
                // shipped on day 5. A missing schedule date, or one on or after the ship date,
                // falls through to the transmitted check, where transmitted orders keep the
                // default null color.
                if (dateScheduleDate != null && dateScheduleDate.before(dateShipDate)) {
                    strColor = Color.LightSalmon.getStyleColor();
                } else if (NString.convertStringToBoolean(strTransmitted)) {
                    // Default color
                    strColor = null;
                } else {
                    // Untransmitted orders not shipped late are shown light yellow.
                    strColor = Color.LightYellow.getStyleColor();
                }
                // The URI names the order rather than the line, so events for several lines of one
                // PO share it, e.g. "po:A1:7".
                String strURI = "po:"
                                + strDBID + ":" + nPOID;

                // The label is the PO number and part number joined by " - " in the query.
                event = new CalendarEvent(dateShipDate, strPONumber, strColor, strURI);
                al.add(event);
            }
        }

        // Empty when no row matches, never null.
        return al;
    }
}
