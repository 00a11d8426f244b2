/*
 * Builds per-identifier, per-day activity counts for a report tile, either by running a SQL query
 * or by reading back a saved XML form. Each static factory composes a SELECT that yields rows of
 * display name, date and count, restricted to dates after the DataSets start date and optionally
 * to filtered user IDs and work territories. It then hands that SELECT to the query constructor.
 * That constructor drops rows dated after the DataSets end date, buckets the rest by whole days
 * measured against the end date, and sums counts under keys of the form identifier:dayOffset. The
 * total methods and the two DayModel methods read those keys back, while getXML and the XML
 * constructor round-trip the name, identifiers and counts.
 */
package ingen.oasis.reports.awi.tile.activity;

import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.core.preferences.OSW_SESSION_USER;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import norian.sql.Quote;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * One named series of activity counts, keyed by display name and day offset. Keys in hm always
 * have the form "name:offset", and each offset kept by the query constructor is zero or more.
 */
public class DataSet
{
    /**
     * Owning collection; supplies the end date used for day bucketing and the user IDs whose names
     * are added to the identifier set.
     */
    DataSets dss;
    /**
     * Display name of the series, such as "User WEB Login", and written to and read from the XML
     * name attribute.
     */
    String strName;
    /**
     * Summed counts per "identifier:dayOffset" key, for example "Ann Lee (USER):2" -> 8.
     */
    HashMap<String, Integer> hm = new HashMap<String, Integer>();
    /**
     * Every identifier this series knows about, including names that have no counts in hm.
     */
    HashSet<String> hs = new HashSet<String>();
    /**
     * Sums every bucket, across all identifiers and days; an empty series gives 0.
     */
    public int getTotalCount()
    {
        int n = 0;
        for (Integer i : hm.values())
        {
            n += i;
        }
        return n;
    }

    /**
     * Matches by prefix on the whole key, so any key that begins with str is counted, whatever day
     * it belongs to. For example, str "Ann Lee (USER)" adds the buckets ":0", ":1" and so on for
     * that name.
     */
    public int getTotalCountForIdentifier(String str)
    {
        int n = 0;
        for (String strT : hm.keySet())
        {
            if (strT.startsWith(str))
            {
                Integer i = hm.get(strT);
                n += i;
            }
        }
        return n;
    }

    /**
     * Counts only the bucket for offset 0, which is the day of the DataSets end date. Keys are
     * unique in the map, so at most one entry can match, and a missing key gives 0.
     */
    public int getTotalCountForIdentifierForToday(String str)
    {
        int n = 0;
        // Appending ":0" forms the exact key that the query constructor builds for day offset 0.
        str += ":0";
        for (String strT : hm.keySet())
        {
            if (strT.equals(str))
            {
                Integer i = hm.get(strT);
                n += i;
            }
        }
        return n;
    }

    /**
     * Runs strQuery and folds its rows into hm and hs. The query must return, in order, an
     * identifier string, a date and an integer count. dss must already have its end date set,
     * because every row is compared against it.
     */
    public DataSet(UserContext context, DataSets dss, String strName, String strQuery) throws Exception
    {
        this.dss = dss;
        this.strName = strName;
        // Only the statement and result set are closed by this block; the connection belongs to
        // the context and stays open.
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery))
        {
            while (rset.next())
            {
                // Columns are read by position, 1 to 3, so each factory's SELECT list order must
                // stay identifier, date, count.
                int nCol = 1;
                String strID = rset.getString(nCol++);
                Date date = rset.getDate(nCol++);
                int nCount = rset.getInt(nCol++);
                // The SQL only bounds the start date, so the upper bound is applied here: rows on
                // or before the end date are kept, and later rows are logged and skipped.
                if (date.compareTo(dss.getEndDate()) <= 0)
                {
                    // The identifier is recorded before the offset check, so a name can be in hs
                    // even when its row adds nothing to hm.
                    hs.add(strID);
                    // Both the row date and the end date are moved to midnight, so the day
                    // difference counts calendar days rather than 24-hour spans of elapsed time.
                    Calendar currentCal = Calendar.getInstance();
                    currentCal.setTime(date);
                    currentCal.set(Calendar.HOUR_OF_DAY, 0);
                    currentCal.set(Calendar.MINUTE, 0);
                    currentCal.set(Calendar.SECOND, 0);
                    Calendar endCal = Calendar.getInstance();
                    endCal.setTime(dss.getEndDate());
                    endCal.set(Calendar.HOUR_OF_DAY, 0);
                    endCal.set(Calendar.MINUTE, 0);
                    endCal.set(Calendar.SECOND, 0);
                    // The day offset between the end date and the row date; 0 means the same
                    // calendar day as the end date, and the sign convention comes from
                    // DateUtil.daysBetweenDates.
                    int nOffsetDays = (int) norian.util.DateUtil.daysBetweenDates(endCal.getTime(), currentCal.getTime());
                    // Negative offsets are not stored, so every key in hm carries a day number of
                    // zero or more.
                    if (nOffsetDays >= 0)
                    {
                        // For identifier "Ann Lee (USER)" and offset 2 the key is "Ann Lee
                        // (USER):2".
                        String strKey = strID + ":" + nOffsetDays;
                        // Several rows can land on the same key when their date values differ
                        // within one day. Their counts are summed: an existing 5 plus a new row of
                        // 3 stores 8.
                        Integer i = hm.get(strKey);
                        if (i == null)
                        {
                            i = nCount;
                        }
                        else
                        {
                            i += nCount;
                        }
                        if (i > 100)
                            {
                            int i1 = 10;
                            }
                        hm.put(strKey, i);
                    }
                }
                else
                {
                    // Rows after the end date only produce a log entry and are otherwise ignored.
                    Debug.getInstance().log("Date in future: " + date);
                }
            }
            // Adds each user in dss.alUserIDs to the identifier set, using the same " (USER)"
            // suffix as the user queries. A user with no activity rows therefore still appears as
            // an identifier.
            for (String userID : dss.alUserIDs)
            {
                hs.add(CHSC_USERS.getUserFullName(context, userID) + " (USER)");
            }
        }
    }

    /**
     * Pushes every stored bucket into the model as a day and count pair, regardless of identifier.
     */
    public void addAllToModel(DayModel m)
    {
        for (String strKey : hm.keySet())
        {
            String[] astrKey = NString.splitBy(strKey, ':');
            // Keys that do not split into exactly an identifier and a day number are skipped.
            if (astrKey.length == 2)
            {
                // The day part is parsed back to the integer offset that the constructor wrote;
                // only offsets of zero or more reach the model.
                int nDay = norian.math.Integer.parse(astrKey[1]);
                if (nDay >= 0)
                {
                    Integer i = hm.get(strKey);
                    if (i != null)
                    {
                        m.addCount(nDay, i);
                    }
                }
            }
        }
    }

    /**
     * Like addAllToModel, but adds only buckets whose identifier part equals strIDMatch.
     */
    public void addMatchingToModel(DayModel m, String strIDMatch)
    {
        for (String strKey : hm.keySet())
        {
            String[] astrKey = NString.splitBy(strKey, ':');
            // Uses exact equality on the identifier part, unlike the prefix match in
            // getTotalCountForIdentifier.
            if (astrKey.length == 2 && NString.equals(strIDMatch, astrKey[0]))
            {
                int nDay = norian.math.Integer.parse(astrKey[1]);
                if (nDay >= 0)
                {
                    Integer i = hm.get(strKey);
                    if (i != null)
                    {
                        m.addCount(nDay, i);
                    }
                }
            }
        }
    }

    /**
     * Returns the set held by this object itself, so changes a caller makes to it also change this
     * DataSet.
     */
    public HashSet<String> getIdentifiers()
    {
        return hs;
    }

    /**
     * Rebuilds a series from the node layout written by getXML: a name attribute, ID children
     * under Identifiers, and Element children under Data whose text is the key and whose count
     * attribute is the total.
     */
    public DataSet(DataSets dss, IXMLNode n)
    {
        this.dss = dss;
        strName = n.getAttributeValue("name");
        // The loop runs only when the child list is not null, so an empty Identifiers section
        // leaves hs empty.
        if (n.getNodeAtPath("Identifiers").getChildren() != null)
        {
            for (IXMLNode nID : n.getNodeAtPath("Identifiers").getChildren())
            {
                hs.add(nID.getNodeValue());
            }
        }
        if (n.getNodeAtPath("Data").getChildren() != null)
        {
            for (IXMLNode nElement : n.getNodeAtPath("Data").getChildren())
            {
                String strKey = nElement.getNodeValue();
                // Keys are stored exactly as read, so the day offsets saved by getXML come back
                // unchanged for addAllToModel and the total methods.
                int nCount = nElement.getAttributeIntValue("count");
                hm.put(strKey, nCount);
            }
        }
    }

    public String getName()
    {
        return strName;
    }

    /**
     * Writes the name, every identifier and every key with its count, in the layout the XML
     * constructor reads back.
     */
    public IXMLNode getXML()
    {
        IXMLNode n = new XMLNode();
        n.setNodeName("DataSet");
        n.setAttribute("name", strName);
        IXMLNode nIDs = n.addNew();
        nIDs.setNodeName("Identifiers");
        for (String str : hs)
        {
            IXMLNode nID = nIDs.addNew();
            nID.setNodeName("ID");
            nID.setNodeValue(str);
        }
        IXMLNode nData = n.addNew();
        nData.setNodeName("Data");
        for (String str : hm.keySet())
        {
            IXMLNode nElement = nData.addNew();
            nElement.setNodeName("Element");
            // The count is written as decimal text and read back with getAttributeIntValue.
            nElement.setAttribute("count", "" + hm.get(str));
            nElement.setNodeValue(str);
        }
        n.toString();
        return n;
    }
    //
    //  This data set has a
    //  DateRange
    //
    public static DataSet createUserWEBLoginDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts web logins per user and day for sessions whose host matches WEB% and whose token
        // kind is empty or 'U'.
        Connection conn = context.getAnyConnection();
        Quote q = Quote.getInstance(conn);
        // Starts linguistic compare mode on the connection before the query runs; the finally
        // block below ends it even when the query throws.
        q.startLiguisticCompare(conn);
        // The identifier column is the user's full name plus " (USER)", which matches the names
        // added from dss.alUserIDs in the constructor.
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', h.CreateDate, COUNT(*)\n"
                + "FROM OSW_SESSION_USER h\n"
                + "JOIN CHSC_USERS u\n"
                + "ON u.UserID = h.UserID\n"
                + "WHERE EXTERNALHOST " + q.getLIKE() + "'WEB%' \n"
                + "AND (TokenKind IS NULL OR TokenKind = 'U')\n"
                + "AND h.CreateDate > " + q.quote(dss.getStartDate());
        // When user ID filters are set, only sessions of those users are counted.
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")";
        }
        // When work territory filters are set, a user is kept only if at least one territory
        // access row matches.
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0";
        }
        // Grouping by name and date gives one row per name per date value; the constructor then
        // merges rows that fall on the same day.
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName + ' (USER)', h.CreateDate";
        // The try and finally pair keeps the compare mode paired with its end around the
        // constructor's query.
        try
        {
            return new DataSet(context, dss, "User WEB Login", strQuery);
        }
        finally
        {
            q.endLiguisticCompare(conn);
        }
    }
    //
    //  This Data Set has a
    //  DateRange
    //
    public static DataSet createSupportUserWEBLoginDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts support-token web logins per user and day; it has the same shape as the user web
        // login query except for the token kind test.
        Connection conn = context.getAnyConnection();
        Quote q = Quote.getInstance(conn);
        q.startLiguisticCompare(conn);
        // The token kind is compared with the quoted OSW_SESSION_USER.TOKEN_KIND_SUPPORT value.
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', h.CreateDate, COUNT(*)\n"
                + "FROM OSW_SESSION_USER h\n"
                + "JOIN CHSC_USERS u\n"
                + "ON u.UserID = h.UserID\n"
                + "WHERE EXTERNALHOST " + q.getLIKE() + " 'WEB%' \n"
                + "AND TokenKind = " + q.quote(OSW_SESSION_USER.TOKEN_KIND_SUPPORT) + " \n"
                + "AND h.CreateDate > " + q.quote(dss.getStartDate());
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")";
        }
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0";
        }
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName + ' (USER)', h.CreateDate";
        try
        {
            return new DataSet(context, dss, "Support Token", strQuery);
        }
        finally
        {
            q.endLiguisticCompare(conn);
        }
    }

    //
    //  This data set has a
    //  DateRange
    //
    public static DataSet createUserAPILoginDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts sessions with token kind 'A' per user and day. It also requires the host to match
        // WEB%, like the other two login queries.
        Connection conn = context.getAnyConnection();
        Quote q = Quote.getInstance(conn);
        // As in the other login queries, the matching endLiguisticCompare call sits in the finally
        // block below.
        q.startLiguisticCompare(conn);
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', h.CreateDate, COUNT(*)\n"
                + "FROM OSW_SESSION_USER h\n"
                + "JOIN CHSC_USERS u\n"
                + "ON u.UserID = h.UserID\n"
                + "WHERE EXTERNALHOST " + q.getLIKE() + " 'WEB%' \n"
                + "AND TokenKind = 'A'\n"
                + "AND h.CreateDate > " + q.quote(dss.getStartDate());
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")";
        }
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0";
        }
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName + ' (USER)', h.CreateDate";
        try
        {
            return new DataSet(context, dss, "User API Login", strQuery);
        }
        finally
        {
            q.endLiguisticCompare(conn);
        }
    }

    //
    //  Contact login
    //
    public static DataSet createContactWEBLoginDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts contact logins per contact and day; no linguistic compare mode is set for this
        // query.
        Quote q = Quote.getInstance(context.getAnyConnection());
        // A contact session is tied to its contact through both DBID and ContactID, and names are
        // trimmed and suffixed with " (Contact)".
        String strQuery = "SELECT trim(c.FirstName) + ' ' + trim(c.LastName) + ' (Contact)', osc.CreateDate, COUNT(*)\n"
                + "FROM OSW_SESSION_CONTACT osc, CHSC_CONTACTS c\n"
                + " WHERE c.DBID = osc.ContactDBID\n"
                + " AND osc.ContactID = c.ContactID\n"
                + "AND osc.CreateDate > " + q.quote(dss.getStartDate());
        //
        //  Work territory filtering
        //
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            // A contact passes the territory filter if its distributor, its manufacturer or its
            // representative has at least one matching territory.
            strQuery += "AND ((SELECT COUNT(*) FROM CHSC_DISTRIBUTORS_REPPED_BY rd WHERE rd.DISTRIBUTORID = c.DISTRIBUTORID AND rd.TERRITORYID in ("
                    + q.quoteArray(dss.getWorkTerritoryFilters())
                    + ")) > 0 OR "
                    + "(SELECT COUNT(*) FROM CHSC_MANUFACTURER_REPED_AT rm WHERE rm.MANUFACTURERID = c.MANUFACTURERID AND rm.TERRITORYID in ("
                    + q.quoteArray(dss.getWorkTerritoryFilters())
                    + ")) > 0 OR "
                    + "(SELECT COUNT(*) FROM oasis.CHSC_REPRESENTATIVEWORKGROUP rw WHERE rw.REPRESENTATIVEID = c.REPRESENTATIVEID AND rw.TERRITORYID in ("
                    + q.quoteArray(dss.getWorkTerritoryFilters())
                    + ")) > 0 )";
        }
        //
        //  Sales user filtering
        //
        if (!dss.getUserIDFilters().isEmpty())
        {
            // A contact passes the user filter if it, its distributor or its representative has
            // one of the filtered sales user IDs.
            strQuery += "AND (c.SALESUSERID IN ("
                    + q.quoteArray(dss.getUserIDFilters())
                    + ")"
                    + "OR "
                    + "(SELECT COUNT(*) FROM CHSC_DISTRIBUTORS dist WHERE dist.DISTRIBUTORID = c.DISTRIBUTORID AND dist.SALESUSERID in ("
                    + q.quoteArray(dss.getUserIDFilters())
                    + ")) > 0 OR "
                    + "(SELECT COUNT(*) FROM CHSC_REPRESENTATIVES rep WHERE rep.REPRESENTATIVEID = c.REPRESENTATIVEID AND rep.SALESUSERID in ("
                    + q.quoteArray(dss.getUserIDFilters())
                    + ")) > 0 )";
        }
        strQuery += "GROUP BY trim(c.FirstName) + ' ' + trim(c.LastName) + ' (Contact)', osc.CreateDate";
        // Identifiers here end in " (Contact)", so they never match the " (USER)" names that the
        // constructor adds from dss.alUserIDs.
        return new DataSet(context, dss, "Contact Login", strQuery);
    }

    //
    //  This Data Set has a
    //  DateRange
    //
    public static DataSet createUserHitDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts page hits per user and day from the user hit table.
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', HitDate, COUNT(*)\n"
                + "FROM OSW_SESSION_USER_HIT h\n"
                + "JOIN CHSC_USERS u \n"
                + "ON u.UserID = h.UserID\n"
                + "WHERE h.HitDate > " + q.quote(dss.getStartDate()) + "\n";
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")";
        }
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0";
        }
        // Unlike the other user queries, this GROUP BY uses the name without the " (USER)" suffix.
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName, HitDate\n";
        return new DataSet(context, dss, "User Web Hit", strQuery);
    }

    //
    //  This Data Set has a
    //  DateRange
    //
    public static DataSet createContactHitDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts page hits per contact and day, joining the contact hit table to contacts on both
        // DBID and ContactID.
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT trim(c.FirstName) + ' ' + trim(c.LastName) + ' (Contact)', h.HitDate, COUNT(*)\n"
                + "FROM OSW_Session_Contact_HIT h, CHSC_CONTACTS c\n"
                + "WHERE h.ContactDBID = c.DBID\n"
                + " AND h.ContactID = c.ContactID\n"
                + "AND h.HitDate > " + q.quote(dss.getStartDate());
        // Uses the same three-way territory test as the contact login query: distributor,
        // manufacturer or representative.
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND ((SELECT COUNT(*) FROM CHSC_DISTRIBUTORS_REPPED_BY rd WHERE rd.DISTRIBUTORID = c.DISTRIBUTORID AND rd.TERRITORYID in ("
                    + q.quoteArray(dss.getWorkTerritoryFilters())
                    + ")) > 0 OR "
                    + "(SELECT COUNT(*) FROM CHSC_MANUFACTURER_REPED_AT rm WHERE rm.MANUFACTURERID = c.MANUFACTURERID AND rm.TERRITORYID in ("
                    + q.quoteArray(dss.getWorkTerritoryFilters())
                    + ")) > 0 OR "
                    + "(SELECT COUNT(*) FROM oasis.CHSC_REPRESENTATIVEWORKGROUP rw WHERE rw.REPRESENTATIVEID = c.REPRESENTATIVEID AND rw.TERRITORYID in ("
                    + q.quoteArray(dss.getWorkTerritoryFilters())
                    + ")) > 0 )";
        }
        //
        //  Sales user filtering
        //
        if (!dss.getUserIDFilters().isEmpty())
        {
            // Uses the same three-way sales user test as the contact login query.
            strQuery += "AND (c.SALESUSERID IN ("
                    + q.quoteArray(dss.getUserIDFilters())
                    + ")"
                    + "OR "
                    + "(SELECT COUNT(*) FROM CHSC_DISTRIBUTORS dist WHERE dist.DISTRIBUTORID = c.DISTRIBUTORID AND dist.SALESUSERID in ("
                    + q.quoteArray(dss.getUserIDFilters())
                    + ")) > 0 OR "
                    + "(SELECT COUNT(*) FROM CHSC_REPRESENTATIVES rep WHERE rep.REPRESENTATIVEID = c.REPRESENTATIVEID AND rep.SALESUSERID in ("
                    + q.quoteArray(dss.getUserIDFilters())
                    + ")) > 0 )";
        }
        // Groups by the raw first and last name columns and the hit date.
        strQuery += "GROUP BY c.FirstName, c.LastName, h.HitDate";
        return new DataSet(context, dss, "Contact Web Hit", strQuery);
    }

    /**
     * Counts purchase orders per creating user and day, joining on CreateUserID.
     */
    public static DataSet createUserPOCreateDataSet(UserContext context, DataSets dss) throws Exception
    {
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', h.CreateDate, COUNT(*)\n"
                + "FROM CHSC_PO h\n"
                + "JOIN CHSC_USERS u\n"
                + "ON u.UserID = h.CreateUserID\n"
                + "WHERE h.CreateDate > " + q.quote(dss.getStartDate()) + "\n";
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")";
        }
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0";
        }
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName + ' (USER)', h.CreateDate\n";
        return new DataSet(context, dss, "User PO Create", strQuery);
    }

    //
    //  This Data Set has a
    //  DateRange
    //
    public static DataSet createUserQuoteCreateDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts quotes per creating user and day; the join column here is CreateUser.
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', h.CreateDate, COUNT(*)\n"
                + "FROM CHSC_QUOTE h\n"
                + "JOIN CHSC_USERS u\n"
                + "ON u.UserID = h.CreateUser \n"
                + "WHERE h.CreateDate > " + q.quote(dss.getStartDate()) + "\n";
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")";
        }
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0";
        }
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName + ' (USER)', h.CreateDate\n";
        return new DataSet(context, dss, "User Quote Create", strQuery);
    }

    //
    //  This Data Set has a
    //  DateRange
    //
    public static DataSet createUserInvoiceCreateDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts invoices per creating user and day.
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', h.CreateDate, COUNT(*)\n"
                + "FROM CHSC_INVOICE h\n"
                + "JOIN CHSC_USERS u\n"
                + "ON u.UserID = h.CreateUserId\n"
                + "WHERE h.CreateDate > " + q.quote(dss.getStartDate()) + "\n";
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")\n";
        }
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0\n";
        }
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName + ' (USER)', h.CreateDate";
        return new DataSet(context, dss, "User Invoice Create", strQuery);
    }

    //
    //  This Data Set has a
    //  DateRange
    //
    public static DataSet createUserPaymentCreateDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts payments per creating user and day.
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', h.CreateDate, COUNT(*)\n"
                + "FROM CHSC_PAYMENT h\n"
                + "JOIN CHSC_USERS u\n"
                + "ON u.UserID = h.CreateUserID\n"
                + "WHERE h.CreateDate > " + q.quote(dss.getStartDate()) + "\n";
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")\n";
        }
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0\n";
        }
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName + ' (USER)', h.CreateDate";
        return new DataSet(context, dss, "User Payment Create", strQuery);
    }

    //
    //  This Data Set has a
    //  DateRange
    //
    public static DataSet createUserPOActionCreateDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts purchase order snapshots per user and day, crediting the user in PrintingUserID
        // and dating by SnapshotDate.
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', s.SnapshotDate, COUNT(*)\n"
                + "FROM CHSC_PO_Snapshot s\n"
                + "JOIN CHSC_USERS u\n"
                + "ON u.UserID = s.PrintingUserID \n"
                + "WHERE s.SnapshotDate > " + q.quote(dss.getStartDate()) + "\n";
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")";
        }
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0";
        }
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName + ' (USER)', s.SnapshotDate";
        return new DataSet(context, dss, "User PO Action", strQuery);
    }

    //
    //  This Data Set has a
    //  DateRange
    //
    public static DataSet createUserQuoteActionCreateDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts quote snapshots per printing user and day, dated by SnapshotDate.
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', s.SnapshotDate, COUNT(*)\n"
                + "FROM CHSC_QUOTE_Snapshot s\n"
                + "JOIN CHSC_USERS u\n"
                + "ON u.UserID = s.printingUserId\n"
                + "WHERE s.SnapshotDate > " + q.quote(dss.getStartDate()) + "\n";
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")\n";
        }
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0\n";
        }
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName + ' (USER)', s.SnapshotDate";
        return new DataSet(context, dss, "User Quote Action", strQuery);
    }

    //
    //  This Data Set has a
    //  DateRange
    //
    public static DataSet createUserConversationsDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts conversation messages of every type per user and day.
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', c.CreateDate, COUNT(*)\n"
                + "FROM CONVERSATION_MESSAGE c\n"
                + "JOIN CHSC_USERS u\n"
                + "ON u.UserID = c.UserId\n"
                + "WHERE c.CreateDate > " + q.quote(dss.getStartDate()) + "\n";
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")\n";
        }
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0\n";
        }
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName + ' (USER)', c.CreateDate";
        return new DataSet(context, dss, "User Conversation Messages", strQuery);
    }

    //
    //  This Data Set has a
    //  DateRange
    //
    public static DataSet createUserCallsDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts only conversation messages whose type is the database code of
        // ConversationType.CALL.
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', c.CreateDate, COUNT(*)\n"
                + "FROM CONVERSATION_MESSAGE c \n"
                + "JOIN CHSC_USERS u \n"
                + "ON u.UserID = c.UserID\n"
                + "WHERE c.CreateDate >" + q.quote(dss.getStartDate()) + "\n"
                + "AND c.ConversationType = " + q.quote(ConversationType.CALL.getDBCode()) + "\n";
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")";
        }
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0";
        }
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName + ' (USER)', c.CreateDate";
        return new DataSet(context, dss, "User Call Messages", strQuery);
    }

    //
    //  This Data Set has a
    //  DateRange
    //
    public static DataSet createUserPOAttachmentDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts purchase order attachments per creating user and day.
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', a.CreateDate, COUNT(*)\n"
                + "FROM CHSC_PO_ATTACHMENTS a\n"
                + "JOIN CHSC_USERS u\n"
                + "ON u.UserID = a.CreateUserId\n"
                + "WHERE a.CreateDate > " + q.quote(dss.getStartDate()) + "\n";
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")\n";
        }
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0\n";
        }
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName + ' (USER)', a.CreateDate";
        return new DataSet(context, dss, "User PO Attachments", strQuery);
    }

    //
    //  This Data Set has a
    //  DateRange
    //
    public static DataSet createUserQuoteAttachmentDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts quote attachments per creating user and day.
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', a.CreateDate, COUNT(*)\n"
                + "FROM CHSC_QUOTE_ATTACHMENTS a\n"
                + "JOIN CHSC_USERS u\n"
                + "ON u.UserID = a.CreateUserId\n"
                + "WHERE u.UserID = a.CreateUserID\n"
                + "AND a.CreateDate > " + q.quote(dss.getStartDate()) + "\n";
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")\n";
        }
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0\n";
        }
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName + ' (USER)', a.CreateDate";
        return new DataSet(context, dss, "User Quote Attachments", strQuery);
    }

    //
    //  This Data Set has a
    //  DateRange
    //
    public static DataSet createUserProjectAttachmentDataSet(UserContext context, DataSets dss) throws Exception
    {
        // Counts project attachments per creating user and day.
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT u.FirstName + ' ' + u.LastName + ' (USER)', a.CreateDate, COUNT(*)\n"
                + "FROM CHSC_PROJECT_ATTACHMENTS a\n"
                + "JOIN CHSC_USERS u \n"
                + "ON u.UserID = a.CreateUserID\n"
                + "WHERE a.CreateDate > " + q.quote(dss.getStartDate()) + "\n";
        if (!dss.getUserIDFilters().isEmpty())
        {
            strQuery += " AND u.UserID in (" + q.quoteArray(dss.getUserIDFilters()) + ")\n";
        }
        if (!dss.getWorkTerritoryFilters().isEmpty())
        {
            strQuery += "AND (SELECT COUNT(*)\n"
                    + "FROM CHSC_USERTERRITORYACCESS t\n"
                    + "WHERE t.USERID = u.USERID\n"
                    + "AND t.TERRITORYID in (" + q.quoteArray(dss.getWorkTerritoryFilters()) + ")) > 0\n";
        }
        strQuery += "GROUP BY u.FirstName + ' ' + u.LastName + ' (USER)', a.CreateDate\n";
        // The name passed here is the series name that getXML writes and getName returns.
        return new DataSet(context, dss, "User Project Attachments", strQuery);
    }
}
