/*
 * Builds a per-user, per-month table of conversation usage counts and serves it to a drill-in
 * report through the IDrillInReportModel methods. refresh runs one SQL query per measure over the
 * set timeframe, and each query passes its rows to runUsageSql. That method drops users who fail
 * the active, role and name filters, records each remaining user as a row, and adds one to a
 * counter map keyed by user id and month label. The getters read those maps back with the same
 * key, built from a row key and a column key. The percentage step must follow the thread and
 * engagement counts, and the message query runs last because it only asks about users the earlier
 * queries collected.
 */
package ingen.oasis.conversations.awi.usage;

import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.reports.awi.dir.IDrillInReportModel;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.Styles;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import norian.sql.Quote;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class UsageModel implements IDrillInReportModel {

    /**
     * Supplies the date range for every query and the month columns; refresh and getColumnKeys
     * both read it, so it has to be set before refresh.
     */
    Timeframe timeframe = new Timeframe();

    HashMap<String, Integer> hm = new HashMap<>();
    private boolean isFullnameSelected;
    private boolean isActiveUsersSelected;
    private boolean isShowCsrRole;
    private boolean isShowQuoterRole;
    private boolean isShowSalesRole;

    /**
     * Ids of users that passed the filters in runUsageSql; they become the row keys and drive the
     * per-user loop in setTotalMessagesCreated.
     */
    HashSet<String> hsUserIDs = new HashSet<>();
    /**
     * Maps each collected user id to the trimmed full name; used by the display and tooltip
     * methods.
     */
    HashMap<String, String> hmUserIdAndName = new HashMap<>();
    /**
     * Each counter map is keyed by createNewCellKey(userId, month label), and holds how many
     * result rows fell into that user and month cell.
     */
    private final Map<String, Integer> bidAlerts = new HashMap<>();
    private final Map<String, Integer> threads = new HashMap<>();
    private final Map<String, Integer> threadEngagement = new HashMap<>();
    /**
     * Formatted percentage strings, filled only for keys present in threads; other cells read back
     * as "0%".
     */
    private final Map<String, String> threadEnagementPercentage = new HashMap<>();
    private final Map<String, Integer> threadsCreated = new HashMap<>();
    private final Map<String, Integer> threadsUnread = new HashMap<>();
    private final Map<String, Integer> callsLogged = new HashMap<>();
    private final Map<String, Integer> totalMessagesCreated = new HashMap<>();
    private final Map<String, Integer> totalMessagesRepliedTo = new HashMap<>();

    public void setTimeframe(Timeframe timeframe) {
        this.timeframe = timeframe;
    }

    /**
     * Runs the queries in a fixed order. The percentage is computed from the thread and engagement
     * maps, so it must come after both of those queries. The messages query loops over hsUserIDs,
     * so it must come after every query that adds users.
     */
    public void refresh(UserContext context) throws Exception {
        setBidAlerts(context, timeframe.getStartDate(), timeframe.getEndDate());
        setTotalThreads(context, timeframe.getStartDate(), timeframe.getEndDate());
        setThreadEngagement(context, timeframe.getStartDate(), timeframe.getEndDate());
        setThreadEngagementPercentage();
        setThreadsCreated(context, timeframe.getStartDate(), timeframe.getEndDate());
        setThreadsUnread(context, timeframe.getStartDate(), timeframe.getEndDate());
        setCallsLogged(context, timeframe.getStartDate(), timeframe.getEndDate());

        setTotalMessagesCreated(context, timeframe.getStartDate(), timeframe.getEndDate());
    }

    /**
     * The set ignores a repeated id, and the map keeps the last name stored for it.
     */
    private void addNewRowHeader(String userName, String userId) {
        hsUserIDs.add(userId);
        hmUserIdAndName.put(userId, userName);
    }

    private String getUserNameFromId(String userId) {
        return hmUserIdAndName.get(userId);
    }

    public boolean isIsActiveUsersSelected() {
        return isActiveUsersSelected;
    }

    public void setIsActiveUsersSelected(boolean isActiveUsersSelected) {
        this.isActiveUsersSelected = isActiveUsersSelected;
    }

    @Override
    public String[] getColumnKeys() {
        // Converting "yyyyMM" Dates into Month and Year formatted Array
        String[] strDates = timeframe.getYYYY_MM_Array();
        // Each "yyyyMM" entry becomes the same month-year label that runUsageSql builds with
        // DateUtil.getMonthYear, so column keys line up with the cell keys. If parsing fails, the
        // entry is left null and only a stack trace is logged.
        String[] strReturn = new String[strDates.length];
        for (int i = 0; i < strDates.length; i++) {
            try {
                Date date = DateUtil.parseYYYYMM(strDates[i]);
                strReturn[i] = DateUtil.getMonthYear(date);
            } catch (Exception ex) {
                Debug.logStackTrace();
            }
        }
        return strReturn;
    }

    @Override
    public String[] getRowKeys() {
        // Returns the collected user ids, sorted, to be used as the
        // row keys of the drill-in report
        return norian.util.HashSet.getAndSortKeys(hsUserIDs);
    }

    @Override
    public String[] getValueKeys() {
        // These labels must match the case labels in getCellValueString exactly, or those cells
        // fall through to the default and show "0".
        ArrayList<String> valueKeys = new ArrayList<>();
        valueKeys.add("Bid Alerts Sent");
        valueKeys.add("Total Threads");
        valueKeys.add("Thread Engagement #");
        valueKeys.add("Thread Engagement %");
        valueKeys.add("Threads Created");
        valueKeys.add("Threads Unread");
        valueKeys.add("Call Log");
        valueKeys.add("Total Messages Created");
        valueKeys.add("Messages Responded To");

        String[] strVKeys = new String[valueKeys.size()];
        valueKeys.toArray(strVKeys);
        return strVKeys;
    }

    @Override
    public String getCellValueString(String strRowKey, String strColumnKey, String strValueKey) {
        // The strRowKey (user's id) will be passed in as well as the strColumnKey
        // (timeframe)
        //
        // The method fills the cellValue according to the strValueKey
        String strCellValue = "0";
        // Builds the lookup key from the row key (user id) and the column key (month label). A
        // cell with no counted rows gets "0", or "0%" for the percentage.
        switch (strValueKey) {
            case "Bid Alerts Sent":
                strCellValue = String.valueOf(bidAlerts.getOrDefault(createNewCellKey(strRowKey, strColumnKey), 0));
                break;
            case "Total Threads":
                strCellValue = String.valueOf(threads.getOrDefault(createNewCellKey(strRowKey, strColumnKey), 0));
                break;
            case "Thread Engagement #":
                strCellValue = String.valueOf(
                        threadEngagement.getOrDefault(createNewCellKey(strRowKey, strColumnKey), 0));
                break;
            case "Thread Engagement %":
                strCellValue = threadEnagementPercentage.getOrDefault(createNewCellKey(strRowKey, strColumnKey), "0%");
                break;
            case "Threads Created":
                strCellValue = String.valueOf(threadsCreated.getOrDefault(createNewCellKey(strRowKey, strColumnKey), 0));
                break;
            case "Threads Unread":
                strCellValue = String.valueOf(threadsUnread.getOrDefault(createNewCellKey(strRowKey, strColumnKey), 0));
                break;
            case "Call Log":
                strCellValue = String.valueOf(callsLogged.getOrDefault(createNewCellKey(strRowKey, strColumnKey), 0));
                break;
            case "Total Messages Created":
                strCellValue = String.valueOf(
                        totalMessagesCreated.getOrDefault(createNewCellKey(strRowKey, strColumnKey), 0));
                break;
            case "Messages Responded To":
                strCellValue = String.valueOf(
                        totalMessagesRepliedTo.getOrDefault(createNewCellKey(strRowKey, strColumnKey), 0));
                break;

            default:
                // An unknown value key is only logged; the cell still returns "0".
                Debug.getInstance().log("CellValueString not available '" + strValueKey + "' in Conversation's Usage Model");
                break;
        }
        return strCellValue;
    }

    public String getCellValueUri(String strRowKey, String strColumnKey, String strValueKey) {
        return "";
    }

    @Override
    public String getColumnHeaderValue(String value) {
        return value;
    }

    @Override
    public String getColumnHeaderURI(String value) {
        return null;
    }

    public String getCellValueURI(String rowKey, String columnKey, String valueKey) {
        // Colon-separated form: row "U7", column "C" and value "Call Log" give
        // "ConversationsUsageDetail:Timeframe=C:User=U7:dataType=Call Log".
        StringBuilder uri = new StringBuilder("ConversationsUsageDetail");
        uri.append(":Timeframe=").append(columnKey);
        uri.append(":User=").append(rowKey);
        uri.append(":dataType=").append(valueKey);

        return uri.toString();
    }

    @Override
    public String[] getRowHeaderKeys() {
        String[] keys = {"User"};
        return keys;
    }

    @Override
    public String getRowHeaderValue(String strRowKey, String strRowHeaderKey) {
        // Row keys are plain user ids, so the first part of a split on ':' is normally the whole
        // id. Any header key other than "User" returns null.
        String[] parts = NString.splitBy(strRowKey, ':');
        String value = null;

        switch (strRowHeaderKey) {
            case "User":
                if (parts.length > 0) {
                    value = parts[0];
                }
                break;
        }

        return value;
    }

    /**
     * Shows the full name when that option is on and a non-blank name was stored; otherwise it
     * shows the id.
     */
    public String getDisplayRowHeaderValue(String rowKey) {

        if (isFullnameSelected()) {
            String displayStr = getUserNameFromId(rowKey);
            if (!NString.blank(displayStr)) {
                return displayStr;
            }
        }

        return rowKey;
    }

    /**
     * Does the reverse of getDisplayRowHeaderValue, so the tooltip carries the name when the row
     * shows the id. When full names are shown, the tooltip is the id.
     */
    public String getToolTipDisplayValue(String rowKey) {

        if (!isFullnameSelected()) {
            String displayStr = getUserNameFromId(rowKey);
            if (!NString.blank(displayStr)) {

                return displayStr;
            }
        }

        return rowKey;
    }

    @Override
    public String getRowHeaderURI(String strRowKey, String strRowHeaderKey) {
        return null;
    }

    @Override
    public String getCellPageURI(String strRowKey, String strColumnKey) {

        String strURI = null;

        // Ampersand-separated form: column "C" and row "U7" give
        // "ConversationsUsageDetail&Timeframe=C&User=U7".
        strURI = "ConversationsUsageDetail&Timeframe=" + strColumnKey + "&User=" + strRowKey;

        return strURI;
    }

    private void runUsageSql(UserContext context, String strQuery, String strUsageType) {

        // The statement and result set are closed on exit. Any exception is logged and ends
        // processing of this query's remaining rows, but counts already added stay in the maps.
        try (Statement stmt = context.getAnyConnection().createStatement(); ResultSet res = stmt.executeQuery(strQuery)) {

            while (res.next()) {

                // Every query returns the user id in column 2 and the header create date in column
                // 3. Rows whose id has no user record are skipped.
                String userID = res.getString(2);
                CHSC_USERS user = CHSC_USERS.getUser(context, userID);
                if (user == null) {
                    Debug.getInstance().log("UserID '" + userID + "' had no associated user in the Database's USERS table.");
                    continue;
                }

                // If user exists in CHSC_USERS in the DB 
                String usersName = user.getFullName();
                boolean isActive = user.isActive();

                Date createDate = res.getDate(3);
                int sequenceId = 0;
                // For three-column results getInt(4) throws, and sequenceId stays 0, so those rows
                // never count as replies.
                try {
                    sequenceId = res.getInt(4);
                } catch (Exception e) {
                    // only the messages query has a fourth column
                }

                // Check if the user is an active user
                // Check user's role
                if ((isIsActiveUsersSelected() && !isActive)
                        || ((!isShowCsrRole() || !user.isCSR()) && (!isShowQuoterRole() || !user.isQuoter()) && (!isShowSalesRole() || !user.isOutsideSales()))
                        || NString.isBlank(usersName)) {
                    // Skips the row when inactive users are excluded, when the name is blank, or
                    // when no role matches. A role matches only if it is both selected and held by
                    // the user; for example, with only the CSR option on, a quoter who is not a
                    // CSR is skipped. With no role option on, every user is skipped.
                    continue;
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(createDate);

                // Monthly bucket for the row; it uses the same formatter as getColumnKeys, so the
                // key matches a column label.
                String monthYear = DateUtil.getMonthYear(createDate);

                // Create RowHeader
                addNewRowHeader(usersName.trim(), userID);

                // Build the cell key from the user id and the month
                String key = createNewCellKey(userID, monthYear);
                // Each row adds exactly one to the map chosen by strUsageType. The string must
                // match one of these cases; any other value only logs.
                Integer count = 0;
                switch (strUsageType) {
                    case "setBidAlerts":
                        count = bidAlerts.getOrDefault(key, 0);
                        bidAlerts.put(key, ++count);
                        break;
                    case "setTotalThreads":
                        count = threads.getOrDefault(key, 0);
                        threads.put(key, ++count);
                        break;
                    case "setThreadEngagement":
                        count = threadEngagement.getOrDefault(key, 0);
                        threadEngagement.put(key, ++count);
                        break;

                    case "setThreadsCreated":
                        count = threadsCreated.getOrDefault(key, 0);
                        threadsCreated.put(key, ++count);
                        break;
                    case "setThreadsUnread":
                        count = threadsUnread.getOrDefault(key, 0);
                        threadsUnread.put(key, ++count);
                        break;
                    case "setCallsLogged":
                        count = callsLogged.getOrDefault(key, 0);
                        callsLogged.put(key, ++count);
                        break;
                    case "setTotalMessagesCreated":
                        count = totalMessagesCreated.getOrDefault(key, 0);
                        totalMessagesCreated.put(key, ++count);
                        // A message whose fourth-column value is 2 or more also counts as a reply.
                        // For example, values 1, 2 and 3 give 3 created and 2 responded to.
                        if (sequenceId >= 2) {
                            count = totalMessagesRepliedTo.getOrDefault(key, 0);
                            totalMessagesRepliedTo.put(key, ++count);
                        }
                        break;
                    default:
                        Debug.getInstance().log("No correct Usage type given in 'ingen\\oasis\\conversations\\awi\\usage\\UsageModel.java" + "runUsageSql()'");
                        break;
                }

            }

        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    // ************************************************************* QUERIES **************************************************************
    private void setBidAlerts(UserContext context, Date startDate, Date endDate) {

        // Widens the range to the start of the first day and the end of the last day, and both
        // ends are inclusive.
        Date startOfRange = DateUtil.getStartOfDay(startDate);
        Date endOfRange = DateUtil.getEndOfDay(endDate);

        Quote quoter = Quote.getInstance(context.getAnyConnection());

        // The conversation_message_recipient table is for grabbing userID 
        // and conversationID
        // The conversation_header table is for finding out if the record falls
        // into the timeframe requested by the user
        StringBuilder query = new StringBuilder();
        // Counts email and direct-message conversations per recipient. The group by returns one
        // row per conversation, recipient and create date, so a user listed several times on one
        // conversation counts once.
        query.append("select r.CONVERSATIONID, r.USERID, h.createdate");
        query.append(" from CONVERSATION_MESSAGE_RECIPIENT r, conversation_header h");
        query.append(" where h.createdate >= ").append(quoter.quote(startOfRange));
        query.append(" and h.createdate <= ").append(quoter.quote(endOfRange));
        // Query conversation_header table for the two types 'DM' & 'EMAIL'
        query.append(" and ( h.conversationtype = ").append(quoter.quote(ConversationType.EMAIL.getDBCode())).append(" or  h.conversationtype = ").append(quoter.quote(ConversationType.DIRECT_MESSAGE.getDBCode()));
        query.append(")");
        // Match the two conversationIDs and dbids
        query.append(" and h.conversationid = r.conversationid and h.dbid = r.dbid");
        query.append(" and r.userID <> ''");
        // Group by the CONVERSATION IDs of the remaining records
        query.append(" group by r.conversationid, r.userid, h.createdate");

        runUsageSql(context, query.toString(), "setBidAlerts");
    }

    private void setTotalThreads(UserContext context, Date startDate, Date endDate) {

        Date startOfRange = DateUtil.getStartOfDay(startDate);
        Date endOfRange = DateUtil.getEndOfDay(endDate);

        Quote quoter = Quote.getInstance(context.getAnyConnection());

        // The conversation_message_recipient table is for grabbing userID 
        // and conversationID
        // The conversation_header table is for finding out if the record falls
        // into the timeframe requested by the user
        StringBuilder query = new StringBuilder();
        query.append("select r.CONVERSATIONID, r.USERID, h.createdate");
        query.append(" from CONVERSATION_MESSAGE_RECIPIENT r, conversation_header h");
        query.append(" where h.createdate >= ").append(quoter.quote(startOfRange));
        query.append(" and h.createdate <= ").append(quoter.quote(endOfRange));
        // Same recipient count as bid alerts, but for end-of-day message conversations; this gives
        // the denominator of the engagement percentage.
        query.append(" and h.conversationtype = ").append(quoter.quote(ConversationType.END_OF_DAY_MESSAGE.getDBCode()));

        // Match the two conversationIDs and dbids
        query.append(" and h.conversationid = r.conversationid and h.dbid = r.dbid");
        query.append(" and r.userID <> ''");
        // Group by the CONVERSATION IDs of the remaining records
        query.append(" group by r.conversationid, r.userid, h.createdate");

        runUsageSql(context, query.toString(), "setTotalThreads");
    }

    private void setThreadEngagement(UserContext context, Date startDate, Date endDate) {
        Date startOfRange = DateUtil.getStartOfDay(startDate);
        Date endOfRange = DateUtil.getEndOfDay(endDate);
        Quote quoter = Quote.getInstance(context.getAnyConnection());
        StringBuilder query = new StringBuilder();
        // Counts end-of-day conversations where the user wrote at least one message. Grouping
        // makes many messages in one conversation count once.
        query.append("select m.CONVERSATIONID, m.USERID, h.createdate");
        query.append(" from CONVERSATION_MESSAGE m, conversation_header h");
        query.append(" where h.createdate >= ").append(quoter.quote(startOfRange));
        query.append(" and h.createdate <= ").append(quoter.quote(endOfRange));
        query.append(" and  h.conversationtype = ").append(quoter.quote(ConversationType.END_OF_DAY_MESSAGE.getDBCode()));
        query.append(" and h.conversationid = m.conversationid and h.dbid = m.dbid");
        query.append(" and m.userID <> ''");
        // Group by the CONVERSATION IDs of the remaining records
        query.append(" group by m.conversationid, m.userid, h.createdate");

        runUsageSql(context, query.toString(), "setThreadEngagement");
    }

    private void setThreadEngagementPercentage() {
        // Only keys with threads are visited. For example, 3 engaged out of 4 threads passes 0.75
        // to P2Format, and a zero thread count passes 0.0 instead of dividing.
        for (String key : threads.keySet()) {
            int totalThreads = threads.getOrDefault(key, 0);
            int totalThreadsEngaged = threadEngagement.getOrDefault(key, 0);
            Double percentage = null;
            if (totalThreads > 0) {
                percentage = ((double) totalThreadsEngaged / ((double) totalThreads));
            } else {
                percentage = 0.0;
            }
            threadEnagementPercentage.put(key, Styles.getInstance().P2Format(percentage));
        }
    }

    private void setThreadsCreated(UserContext context, Date startDate, Date endDate) {

        Date startOfRange = DateUtil.getStartOfDay(startDate);
        Date endOfRange = DateUtil.getEndOfDay(endDate);
        Quote quoter = Quote.getInstance(context.getAnyConnection());

        // The conversation_header table gives the creating user and
        // whether the record falls into the timeframe requested by the user
        StringBuilder query = new StringBuilder();
        // Counts end-of-day conversations by the user who created the header, not by recipients.
        query.append("select h.CONVERSATIONID, h.CREATEUSERID, h.createdate");
        query.append(" from conversation_header h");
        query.append(" where h.createdate >= ").append(quoter.quote(startOfRange));
        query.append(" and h.createdate <= ").append(quoter.quote(endOfRange));
        query.append(" and  h.conversationtype = ").append(quoter.quote(ConversationType.END_OF_DAY_MESSAGE.getDBCode()));
        query.append(" and h.CREATEUSERID <> ''");
        // Group by the CONVERSATION IDs of the remaining records
        query.append(" group by h.conversationid, h.CREATEUSERID, h.createdate");

        runUsageSql(context, query.toString(), "setThreadsCreated");
    }

    private void setThreadsUnread(UserContext context, Date startDate, Date endDate) {
        Date startOfRange = DateUtil.getStartOfDay(startDate);
        Date endOfRange = DateUtil.getEndOfDay(endDate);

        Quote quoter = Quote.getInstance(context.getAnyConnection());

        // The conversation_message_recipient table is for grabbing userID 
        // and conversationID
        // The conversation_header table is for finding out if the record falls
        // into the timeframe requested by the user
        StringBuilder query = new StringBuilder();
        query.append("select r.CONVERSATIONID, r.USERID, h.createdate");
        query.append(" from CONVERSATION_MESSAGE_RECIPIENT r, conversation_header h");
        query.append(" where h.createdate >= ").append(quoter.quote(startOfRange));
        query.append(" and h.createdate <= ").append(quoter.quote(endOfRange));
        query.append(" and  h.conversationtype = ").append(quoter.quote(ConversationType.END_OF_DAY_MESSAGE.getDBCode()));
        // A recipient row counts as unread when READMESSAGE is null, empty or 'n'.
        query.append(" and (r.READMESSAGE is null or r.READMESSAGE = '' or r.READMESSAGE = 'n') ");

        // Match the two conversationIDs and dbids
        query.append(" and h.conversationid = r.conversationid and h.dbid = r.dbid");
        query.append(" and r.userID <> ''");
        // Group by the CONVERSATION IDs of the remaining records
        query.append(" group by r.conversationid, r.userid, h.createdate");

        runUsageSql(context, query.toString(), "setThreadsUnread");
    }

    private void setCallsLogged(UserContext context, Date startDate, Date endDate) {
        Date startOfRange = DateUtil.getStartOfDay(startDate);
        Date endOfRange = DateUtil.getEndOfDay(endDate);
        Quote quoter = Quote.getInstance(context.getAnyConnection());
        StringBuilder query = new StringBuilder();
        // Counts call conversations per creating user.
        query.append("SELECT h.CONVERSATIONID, h.CREATEUSERID, h.createdate");
        query.append(" FROM CONVERSATION_HEADER h");
        query.append(" WHERE h.createdate >= ").append(quoter.quote(startOfRange));
        query.append(" AND h.createdate <= ").append(quoter.quote(endOfRange));
        query.append(" AND h.conversationtype = ").append(quoter.quote(ConversationType.CALL.getDBCode()));
        query.append(" and h.CREATEUSERID <> ''");
        query.append(" GROUP BY h.conversationid, h.CREATEUSERID, h.createdate");

        runUsageSql(context, query.toString(), "setCallsLogged");
    }

    public boolean isFullnameSelected() {
        return isFullnameSelected;
    }

    public void setIsFullnameSelected(boolean isFullnameSelected) {
        this.isFullnameSelected = isFullnameSelected;
    }

    public boolean isShowCsrRole() {
        return isShowCsrRole;
    }

    public void setIsShowCsrRole(boolean isShowCsrRole) {
        this.isShowCsrRole = isShowCsrRole;
    }

    public boolean isShowQuoterRole() {
        return isShowQuoterRole;
    }

    public void setIsShowQuoterRole(boolean isShowQuoterRole) {
        this.isShowQuoterRole = isShowQuoterRole;
    }

    public boolean isShowSalesRole() {
        return isShowSalesRole;
    }

    public void setIsShowSalesRole(boolean isShowSalesRole) {
        this.isShowSalesRole = isShowSalesRole;
    }

    private void setTotalMessagesCreated(UserContext context, Date startDate, Date endDate) {
        Date startOfRange = DateUtil.getStartOfDay(startDate);
        Date endOfRange = DateUtil.getEndOfDay(endDate);
        // Runs one query per already collected user. Because rows are filtered to that same id,
        // addNewRowHeader does not grow the set while it is being iterated; adding a new id during
        // this loop would break the iteration.
        for (String userId : hsUserIDs) {

            Quote quoter = Quote.getInstance(context.getAnyConnection());

            StringBuilder query = new StringBuilder();
            // There is no group by here, so every message row counts once. The fourth column
            // supplies the value runUsageSql reads as sequenceId.
            query.append("SELECT m.CONVERSATIONID, m.USERID, h.createdate, m.MESSAGEID");
            query.append("  from CONVERSATION_MESSAGE m");
            query.append("  join CONVERSATION_HEADER h");
            query.append("  on m.dbid = h.dbid");
            query.append("  and m.CONVERSATIONID = h.CONVERSATIONID");
            query.append("  and m.CONVERSATIONTYPE = 'EOD_MESSAGE'");

            query.append("  WHERE h.createdate >= ").append(quoter.quote(startOfRange));
            query.append("  AND h.createdate <= ").append(quoter.quote(endOfRange));
            query.append("  AND m.USERID = ").append(quoter.quote(userId));

            runUsageSql(context, query.toString(), "setTotalMessagesCreated");
        }
    }

    private void setThreadsEngagedUpon(UserContext context, Date startDate, Date endDate) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    private String createNewCellKey(String strRowKey, String strColumnKey) {
        String key = ":";
        // Trims both parts and joins them with ':'; row " U7 " and column "C" give "U7:C".
        key = strRowKey.trim() + key + strColumnKey.trim();
        return key;
    }

    private String[] disectKeyIntoUserIdAndMonthYear(String key) {
        String[] idAndMonthYear = new String[2];

        idAndMonthYear = key.split(":");
        return idAndMonthYear;
    }
}
