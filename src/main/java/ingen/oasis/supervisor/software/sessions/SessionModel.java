/*
 * Builds a read-only Swing table of session records drawn from several session sources, one row
 * per record. A caller creates the model and then calls one or more add methods. Each add method
 * queries the database through the context's connection, wraps each record in a SessionModel_row
 * and appends it to the shared list, which the table methods then read by index. Rows are never
 * removed or deduplicated, so calling two add methods can list the same session twice. Listener
 * registration does nothing, so a table already showing the model is not told about rows added
 * later.
 */
package ingen.oasis.supervisor.software.sessions;

import ingen.oasis.core.preferences.OSW_SESSION_CONTACT;
import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.core.session.SESSION_ACTIVITY;
import ingen.oasis.p2p.data.O2O_SESSION;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.iui.table2.tabledata.Text;

public class SessionModel implements TableModel{

    /**
     * Column indexes that getColumnName, getColumnClass and getValueAt all switch on, so adding a
     * column means updating all three methods and COLS.
     */
    final static int COL_FIRST = 0;
    final static int COL_LAST = 1;
    final static int COL_COMPANY = 2;
    final static int COL_KIND = 3;
    final static int COL_MACHINE = 4;
    final static int COL_START = 5;
    final static int COL_END = 6;
    final static int COL_STATE = 7;
    final static int COLS = 8;

    /**
     * Rows are kept in the order they were added, and a row's table index is its position in this
     * list.
     */
    ArrayList<SessionModel_row> al = new ArrayList<SessionModel_row>();

    /**
     * Adds the user's SESSION_ACTIVITY sessions first, then their OSW_SESSION_USER sessions. With
     * bActiveOnly set, any row whose state is not "Active" is skipped. An exception from either
     * query propagates, and rows appended before the failure stay in the list.
     */
    public void addUser(UserContext context, String strUserID, boolean bActiveOnly) throws Exception {
        SESSION_ACTIVITY[] sessions = SESSION_ACTIVITY.getSessionsForUser(context.getAnyConnection(), strUserID);
        for( SESSION_ACTIVITY row : sessions ){
            SessionModel_row smr = new SessionModel_row(context, row);
            if( bActiveOnly && !smr.isActive() )
                continue;
            al.add(smr);
        }
        List<OSW_SESSION_USER> alOSU = OSW_SESSION_USER.getAllForUser(context.getAnyConnection(), strUserID);
        for( OSW_SESSION_USER row : alOSU ){
            SessionModel_row smr = new SessionModel_row(context, row);
            if( bActiveOnly && ! smr.isActive() )
                continue;
            al.add(smr);
        }
    }

    /**
     * Adds only OSW_SESSION_CONTACT records, looked up by the contact's DBID and contact ID pair,
     * with the same active-only filter as addUser.
     */
    public void addContact(UserContext context, CHSC_CONTACTS cnt, boolean bActiveOnly) throws Exception {
        List<OSW_SESSION_CONTACT> alOSC = OSW_SESSION_CONTACT.getAllForContact(context.getAnyConnection(), cnt.getDBID(), cnt.getContactID());
        for( OSW_SESSION_CONTACT row : alOSC ){
            SessionModel_row smr = new SessionModel_row(context, row);
            if( bActiveOnly && ! smr.isActive() )
                continue;
            al.add(smr);
        }
    }

    /**
     * The cutoff is taken from database time, not the local clock. An nDays of 30 moves it back
     * thirty calendar days, rolling across month ends.
     */
    public void addForDays(UserContext context, int nDays) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.setTime(context.getDBTime());
        cal.add(Calendar.DAY_OF_MONTH, -nDays);
        Date dateSince = cal.getTime();
        addEventsSince(context, dateSince);
    }

    /**
     * Subtracting hours rolls back across days, so 24 gives the same clock time one day earlier.
     */
    public void addForHours(UserContext context, int nHours) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.setTime(context.getDBTime());
        cal.add(Calendar.HOUR_OF_DAY, -nHours);
        Date dateSince = cal.getTime();
        addEventsSince(context, dateSince);
    }

    /**
     * Uses the same ten-minute span that each row uses to decide whether it is "Active".
     */
    public void addActive(UserContext context) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.setTime(context.getDBTime());
        cal.add(Calendar.MINUTE, -10);
        Date dateSince = cal.getTime();
        addEventsSince(context, dateSince);
    }

    /**
     * Queries the four sources in a fixed order (activity, user, contact, P2P) and appends their
     * rows in that order, with no active filter. A failing query propagates after the earlier
     * sources' rows have already been appended.
     */
    public void addEventsSince(UserContext context, Date dateSince) throws Exception {

        SESSION_ACTIVITY[] sessions = SESSION_ACTIVITY.getSince(context.getAnyConnection(), dateSince);
        for( SESSION_ACTIVITY row : sessions ){
            SessionModel_row smr = new SessionModel_row(context, row);
            al.add(smr);
        }
        List<OSW_SESSION_USER> alOSU = OSW_SESSION_USER.getSince(context.getAnyConnection(), dateSince);
        for( OSW_SESSION_USER row : alOSU ){
            SessionModel_row smr = new SessionModel_row(context, row);
            al.add(smr);
        }
        List<OSW_SESSION_CONTACT> alOSC = OSW_SESSION_CONTACT.getSince(context.getAnyConnection(), dateSince);
        for( OSW_SESSION_CONTACT row : alOSC ){
            SessionModel_row smr = new SessionModel_row(context, row);
            al.add(smr);
        }
        List<O2O_SESSION> alP2P = O2O_SESSION.getSince(context.getAnyConnection(), dateSince);
        for( O2O_SESSION row : alP2P ){
            SessionModel_row smr = new SessionModel_row(context, row);
            al.add(smr);
        }
    }

    @Override
    public int getRowCount() {
        return al.size();
    }

    @Override
    public int getColumnCount() {
        return COLS;
    }

    @Override
    public String getColumnName(int nCol) {
        // Column indexes outside 0 to 7 return null.
        String str = null;
        switch(nCol){
            case COL_FIRST: str = "First"; break;
            case COL_LAST: str = "Last"; break;
            case COL_COMPANY: str = "Company"; break;
            case COL_KIND: str = "Kind"; break;
            case COL_MACHINE: str = "Machine"; break;
            case COL_START: str = "Start"; break;
            case COL_END: str = "End"; break;
            case COL_STATE: str = "State"; break;
        }
        return str;
    }

    @Override
    public Class<?> getColumnClass(int nCol) {
        // Start and End are typed as the table library's Date class, and every other column as
        // Text. Unknown indexes return null.
        Class c = null;
        switch(nCol){
            case COL_FIRST: c = Text.class; break;
            case COL_LAST: c = Text.class; break;
            case COL_COMPANY: c = Text.class; break;
            case COL_KIND: c = Text.class; break;
            case COL_MACHINE: c = Text.class; break;
            case COL_START: c = norian.iui.table2.tabledata.Date.class; break;
            case COL_END: c = norian.iui.table2.tabledata.Date.class; break;
            case COL_STATE: c = Text.class; break;
        }
        return c;
    }

    @Override
    public boolean isCellEditable(int nRow, int nCol) {
        // The model is read-only, and setValueAt ignores writes as well.
        return false;
    }

    @Override
    public Object getValueAt(int nRow, int nCol) {
        // The row index goes straight into the list, so an out-of-range row throws
        // IndexOutOfBoundsException, while an unknown column yields null. Start is null for rows
        // built from SESSION_ACTIVITY.
        Object str = null;
        switch(nCol){
            case COL_FIRST: str = al.get(nRow).getFirstName(); break;
            case COL_LAST: str = al.get(nRow).getLastName(); break;
            case COL_COMPANY: str = al.get(nRow).getCompany(); break;
            case COL_KIND: str = al.get(nRow).getKind(); break;
            case COL_MACHINE: str = al.get(nRow).getMachine(); break;
            case COL_START: str = al.get(nRow).getStart(); break;
            case COL_END: str = al.get(nRow).getEnd(); break;
            case COL_STATE: str = al.get(nRow).getState(); break;
        }
        return str;
    }

    @Override
    public void setValueAt(Object aValue, int nRow, int nCol) {
        // no op
    }

    /**
     * Listeners are not stored, so no change events are ever fired.
     */
    @Override
    public void addTableModelListener(TableModelListener l) {
        // no op
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        // no op
    }

}
