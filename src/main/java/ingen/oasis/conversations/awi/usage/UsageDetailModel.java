/*
 * Fills a read-only Swing table with the conversations tied to one user within a date range,
 * picking one of several SQL queries by a report value key. Callers set the user, timeframe and
 * value key, and optionally the skip and maximum counts, then call refresh. refresh builds the
 * query through getQuery, runs it, enriches each row from its first transaction and appends it to
 * the shared list al, which the TableModel methods read. Rows hold fourteen slots, but only the
 * first eleven are shown as columns. The listener methods keep no listeners.
 */
package ingen.oasis.conversations.awi.usage;

import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.QuoteTransaction;
import ingen.oasis.conversations.model.transaction.TransactionFactory;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.TextEditor;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.sql.Quote;
import norian.util.DateUtil;
import norian.util.Styles;

public class UsageDetailModel implements TableModel {

    /**
     * Number of result rows to pass over before rows are kept, so a caller can page through a
     * result by raising it between refreshes.
     */
    int nSkip=0;
    /**
     * Count of result-set rows read by the last refresh, including the skipped ones, so it ends
     * past nSkip whenever rows were kept.
     */
    int nLast=0;
    /**
     * Upper limit on rows kept by one refresh; reaching it ends the read loop.
     */
    int nMaxReturn = 100;
    
    String userID;
    Timeframe timeframe;
    String valueKey;
    /**
     * Set by refresh when it stopped because the row limit was reached.
     */
    boolean bHitMax = false;
    
    public int getSkip() {
        return nSkip;
    }

    public void setSkip(int nSkip) {
        this.nSkip = nSkip;
    }
    
    public void setValueKey(String valueKey){
        this.valueKey = valueKey;
    }

    public int getLast() {
        return nLast;
    }

    public void setLast(int nLast) {
        this.nLast = nLast;
    }

    public int getMaxReturn() {
        return nMaxReturn;
    }

    public void setMaxReturn(int nMaxReturn) {
        this.nMaxReturn = nMaxReturn;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String strUserID) {
        this.userID = strUserID;
    }

    public Timeframe getTimeframe() {
        return timeframe;
    }

    public void setTimeframe(Timeframe timeframe) {
        this.timeframe = timeframe;
    }
    
    public boolean isHitMax(){
        return bHitMax;
    }
    
    /**
     * Requires timeframe and valueKey to be set, otherwise this throws NullPointerException.
     * Example with nSkip 100 and nMaxReturn 100 on an empty list: rows 1 to 100 are counted and
     * dropped, rows 101 to 200 are added, and the loop stops with nLast 200 and bHitMax true.
     */
    public void refresh(UserContext context) throws Exception {
        // Widens the range to whole days so records made late on the end date still match the
        // createdate comparisons.
        Date startOfRange = DateUtil.getStartOfDay(timeframe.getStartDate());
        Date endOfRange = DateUtil.getEndOfDay(timeframe.getEndDate());
        
        String query = getQuery(context, startOfRange, endOfRange, userID, valueKey);

        // The counters are reset before each run, because nLast drives the skip test and bHitMax
        // must reflect only this run.
        nLast = 0;
        bHitMax=false;
        // Try-with-resources closes the result set and the statement. The connection from the
        // context is not closed here.
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(query)) {
            while (rset.next()) {
                nLast++;
                // nLast counts every row read, so the first nSkip rows are dropped. With nSkip 0,
                // every row is kept.
                if (nLast > nSkip) {

                    // Slots 0 to 10 match the visible columns. Slots 11 to 13 carry the
                    // conversation id, dbid and quote URI, which callers can still read with
                    // getValueAt.
                    Object row[] = new Object[14];
                    // Result-set columns are 1-based and follow the fixed select order:
                    // createdate, conversationtype, conversationid, dbid, subject.
                    row[0] = Styles.getInstance().DFormat(rset.getDate(1));
                    row[5] = rset.getString(5);
                    // The Employee column shows the selected user's full name, looked up again for
                    // every row, not a value from the result set.
                    row[1] = CHSC_USERS.getUserFullName(context, userID);
                    row[4] = getConversationType(rset.getString(2));

                    int conversationid = rset.getInt(3);
                    String dbid = rset.getString(4);
                    row[11]=conversationid;
                    row[12]=dbid;

                    // Only the first transaction returned is used. With none, columns 2, 3 and 6
                    // to 10 and slot 13 stay null.
                    List<ITransaction> transactions = TransactionFactory.getInstance().getWithDetails(context,conversationid, dbid);

                    if (transactions.size() > 0) {
                        ITransaction transaction = transactions.get(0);

                        row[2] = transaction.getName();

                        // Other transaction types fill only the job name.
                        if (transaction instanceof QuoteTransaction) {
                            QuoteTransaction quoteTransaction = (QuoteTransaction) transaction;
                            row[13]=quoteTransaction.getOasisUri();
                            row[3] = quoteTransaction.getSell();
                            row[6] = quoteTransaction.getVertical();
                            row[7] = quoteTransaction.getRank();
                            row[8] = quoteTransaction.getStatus();
                            row[9] = quoteTransaction.getQuoter();
                            row[10] = Styles.getInstance().DFormat(quoteTransaction.getUpdateDate());
                        }

                    }

                    al.add(row);
                    // The test runs after the add, so the row that reaches the limit is kept. With
                    // exactly 100 matching rows and a limit of 100, bHitMax is still set even
                    // though no row was left unread.
                    if (al.size() >= nMaxReturn) {
                        bHitMax = true;
                        break;
                    }
                }
            }
        }

    }

    /**
     * Rows shown by the table, each an Object array in the layout written by refresh.
     */
    List<Object[]> al = new ArrayList<Object[]>();

    @Override
    public int getRowCount() {
        return al.size();
    }

    @Override
    public int getColumnCount() {
        // Fixed at 11, so the three trailing slots of each row stay hidden from the table.
        return 11;
    }

    @Override
    public String getColumnName(int nCol) {
        // An index outside 0 to 10 falls through the switch and returns null.
        String str = null;
        switch (nCol) {
            case 0:
                str = "Create Date";
                break;
            case 1:
                str = "Employee";
                break;
            case 2:
                str = "Job Name";
                break;
            case 3:
                str = "Sell";
                break;
            case 4:
                str = "Thread Type";
                break;
            case 5:
                str = "Subject";
                break;
            case 6:
                str = "Vertical";
                break;
            case 7:
                str = "Rank";
                break;
            case 8:
                str = "Status";
                break;
            case 9:
                str = "Quoter";
                break;
            case 10:
                str = "Last Job Update";
                break;
        }
        return str;
    }

    @Override
    public Class<?> getColumnClass(int nCol) {
        // Returns the editor classes themselves: DateEditor for the date column and TextEditor for
        // the rest.
        Class c = null;
        switch (nCol) {
            case 0:
                c = DateEditor.class;
                break;
            default:
                c = TextEditor.class;
        }
        return c;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell is read-only, and setValueAt below ignores writes.
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Reads al directly, so a row index past the list size throws IndexOutOfBoundsException.
        Object row[] = al.get(rowIndex);
        return row[columnIndex];
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }

    
    /**
     * Maps a stored type code to its display label. The code is trimmed before lookup, so padded
     * values still match. An unknown code gives "N/A", and a null code throws NullPointerException
     * at the trim.
     */
    private String getConversationType(String dbCode){
        ConversationType conversationType = ConversationType.getByDbCode(dbCode.trim());
        
        if(conversationType == null)
            return "N/A";
        switch(conversationType){
            case END_OF_DAY_MESSAGE:
                return "Conversation";
            case DIRECT_MESSAGE:
                return "Text Message";
            case DRAFT:
                return "Draft";
            case CALL:
                return "Call Log";
            case CALL_DRAFT:
                return "Call Log Draft";
            case EMAIL:
                return "Alert";
            case MESSAGE:
                return "message";
            default:
                    return "N/A";
        }
    }
    
    /**
     * Exact key matches are tried first. Any other key containing "Engagement" selects the
     * engaged-on query, and every remaining key falls through to the all-threads query. A null key
     * throws NullPointerException at the string switch.
     */
    private String getQuery(UserContext context, Date startDate, Date endDate, String userID, String valueKey){
        switch(valueKey){
            case "Bid Alerts Sent":
                return getBidAlertsQuery(context, startDate, endDate, userID);
            case "Total Threads":
                return getTotalThreadsQuery(context, startDate, endDate, userID);
            case "Threads Created":
                return getThreadsCreated(context, startDate, endDate, userID);
            case "Threads Unread":
                return getThreadsUnread(context, startDate, endDate, userID);
            case "Call Log":
                return getCallsLogged(context, startDate, endDate, userID);
                
        }
        if(valueKey.contains("Engagement"))
            return getThreadsEngagedOn(context, startDate, endDate, userID);
        
        return getAllUsersThreads(context, startDate, endDate, userID);
            
    }
    
    /**
     * Lists conversations of the email or direct-message type on which the user is a recipient.
     * Literal values are formatted by the Quote instance for the context's connection.
     */
    private String getBidAlertsQuery(UserContext context, Date startDate, Date endDate, String userID){
        Quote quoter = Quote.getInstance(context.getAnyConnection());
        StringBuilder query = new StringBuilder();
        query.append("select h.createdate, h.conversationtype, h.conversationid, h.dbid, h.subject");
        query.append(" from CONVERSATION_MESSAGE_RECIPIENT r, conversation_header h");
        query.append(" where h.createdate >= ").append(quoter.quote(startDate));
        query.append(" and h.createdate <= ").append(quoter.quote(endDate));
        query.append(" and ( h.conversationtype = ").append(quoter.quote(ConversationType.EMAIL.getDBCode()));           // email
        query.append(" or  h.conversationtype = ").append(quoter.quote(ConversationType.DIRECT_MESSAGE.getDBCode()));               // message
        query.append(")");
        query.append(" and h.conversationid = r.conversationid and h.dbid = r.dbid");
        query.append(" and r.userid = ").append(quoter.quote(userID));
        // Grouping on every selected column collapses the duplicate rows that the join yields when
        // a conversation has several recipient rows for the user.
        query.append(" group by h.createdate, h.conversationtype, h.conversationid, h.dbid, h.subject");
        return query.toString();
    }
    
    /**
     * Same join as the bid-alert query but limited to the END_OF_DAY_MESSAGE type, so it counts
     * threads the user received.
     */
    private String getTotalThreadsQuery(UserContext context, Date startDate, Date endDate, String userID){
        Quote quoter = Quote.getInstance(context.getAnyConnection());
         StringBuilder query = new StringBuilder();
         query.append("select h.createdate, h.conversationtype, h.conversationid, h.dbid, h.subject");
         query.append(" from CONVERSATION_MESSAGE_RECIPIENT r, conversation_header h");
         query.append(" where h.createdate >= ").append(quoter.quote(startDate));
         query.append(" and h.createdate <= ").append(quoter.quote(endDate));
         query.append(" and h.conversationtype = ").append(quoter.quote(ConversationType.END_OF_DAY_MESSAGE.getDBCode()));                
         query.append(" and h.conversationid = r.conversationid and h.dbid = r.dbid");
         query.append(" and r.userid = ").append(quoter.quote(userID));
         query.append(" group by h.createdate, h.conversationtype, h.conversationid, h.dbid, h.subject");
         return query.toString();
    }
    
    /**
     * Joins message rows rather than recipient rows, so a thread matches only if the user wrote at
     * least one message in it.
     */
    private String getThreadsEngagedOn(UserContext context, Date startDate, Date endDate, String userID){
        Quote quoter = Quote.getInstance(context.getAnyConnection());
        StringBuilder query = new StringBuilder();
        query.append("select h.createdate, h.conversationtype, h.conversationid, h.dbid, h.subject");
        query.append(" from CONVERSATION_MESSAGE m, conversation_header h");
        query.append(" where h.createdate >= ").append(quoter.quote(startDate));
        query.append(" and h.createdate <= ").append(quoter.quote(endDate));
        query.append(" and  h.conversationtype = ").append(quoter.quote(ConversationType.END_OF_DAY_MESSAGE.getDBCode()));                //end
        query.append(" and h.conversationid = m.conversationid and h.dbid = m.dbid");
        query.append(" and m.userid = ").append(quoter.quote(userID));
        query.append(" group by h.createdate, h.conversationtype, h.conversationid, h.dbid, h.subject");
        return query.toString();
    }
    
    /**
     * Matches on the header's creator id, with no join. The grouping still merges rows that share
     * all five selected values.
     */
    private String getThreadsCreated(UserContext context, Date startDate, Date endDate, String userID){
        Quote quoter = Quote.getInstance(context.getAnyConnection());
        StringBuilder query = new StringBuilder();
        query.append("select h.createdate, h.conversationtype, h.conversationid, h.dbid, h.subject");
        query.append(" from conversation_header h");
        query.append(" where h.createdate >= ").append(quoter.quote(startDate));
        query.append(" and h.createdate <= ").append(quoter.quote(endDate));
        query.append(" and  h.conversationtype = ").append(quoter.quote(ConversationType.END_OF_DAY_MESSAGE.getDBCode()));  
        query.append(" and h.CREATEUSERID = ").append(quoter.quote(userID));
        query.append(" group by h.createdate, h.conversationtype, h.conversationid, h.dbid, h.subject");
        return query.toString();
    }
    
    /**
     * A recipient row counts as unread when READMESSAGE is null, empty or 'n'. Any other value,
     * such as 'y', excludes the thread.
     */
    private String getThreadsUnread(UserContext context, Date startDate, Date endDate, String userID){
        Quote quoter = Quote.getInstance(context.getAnyConnection());
        StringBuilder query = new StringBuilder();
        query.append("select  h.createdate, h.conversationtype, h.conversationid, h.dbid, h.subject");
        query.append(" from CONVERSATION_MESSAGE_RECIPIENT r, conversation_header h");
        query.append(" where h.createdate >= ").append(quoter.quote(startDate));
        query.append(" and h.createdate <= ").append(quoter.quote(endDate));
        query.append(" and  h.conversationtype = ").append(quoter.quote(ConversationType.END_OF_DAY_MESSAGE.getDBCode()));
        query.append(" and (r.READMESSAGE is null or r.READMESSAGE = '' or r.READMESSAGE = 'n') ");                       //unread
        query.append(" and h.conversationid = r.conversationid and h.dbid = r.dbid");
        query.append(" and r.userid = ").append(quoter.quote(userID));
        query.append(" group by  h.createdate, h.conversationtype, h.conversationid, h.dbid, h.subject");
        return query.toString();
    }
    
    /**
     * Same recipient join as the others but with no type filter, so every conversation type the
     * user received within the range is listed.
     */
    private String getAllUsersThreads(UserContext context, Date startDate, Date endDate, String userID){
        Quote quoter = Quote.getInstance(context.getAnyConnection());
        StringBuilder query = new StringBuilder();
        query.append(" select h.createdate, h.conversationtype, h.conversationid, h.dbid, h.subject ");
        query.append(" from conversation_header h, conversation_message_recipient r ");
        query.append(" where h.conversationid = r.conversationid and r.dbid = h.dbid ");            //all
        query.append(" and h.createdate >= ").append(quoter.quote(startDate));
        query.append(" and h.createdate <= ").append(quoter.quote(endDate));
        query.append(" and r.userid = ").append(quoter.quote(userID));
        query.append(" group by h.createdate, h.conversationtype, h.conversationid, h.dbid, h.subject");
        return query.toString();
    }
    
    /**
     * Selects call headers by the header's USERID column rather than through the recipient table.
     */
    private String getCallsLogged(UserContext context, Date startDate, Date endDate, String userID ){
        Quote quoter = Quote.getInstance(context.getAnyConnection());
        StringBuilder query = new StringBuilder();
        // same column layout as the other queries, as refresh() reads columns 1-5 by position
        query.append("SELECT h.createdate, h.conversationtype, h.conversationid, h.dbid, h.subject");
        query.append(" FROM CONVERSATION_HEADER h");
        query.append(" WHERE h.createdate >= ").append(quoter.quote(startDate));
        query.append(" AND h.createdate <= ").append(quoter.quote(endDate));
        query.append(" AND h.conversationtype = ").append(quoter.quote(ConversationType.CALL.getDBCode()));
        query.append(" AND h.USERID = ").append(quoter.quote(userID));
        query.append(" GROUP BY h.createdate, h.conversationtype, h.conversationid, h.dbid, h.subject");
        return query.toString();
    }
}
