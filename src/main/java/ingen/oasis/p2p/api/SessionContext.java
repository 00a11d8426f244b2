package ingen.oasis.p2p.api;

import ingen.oasis.core.preferences.GlobalArea;
import ingen.oasis.core.preferences.OldGlobalArea;
import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.interapp.supervisor.CS;
import ingen.oasis.p2p.data.O2O_SESSION;

import istad.chs.CHSC_SOFTWARE;
import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_LOCATION;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.sql.RawConnect;
import istad.util.Debug;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import norian.cd.ICDContext;
import norian.cd.ds.CDJdbcContext;
import norian.pref.IArea;

/**
 * User context for a representative logged in through the P2P API: no contact, user, distributor
 * or manufacturer, and no partition or territory access.
 */
public class SessionContext implements UserContext {

    protected Connection conn;
    protected ICDContext cdcontext;
    protected CHSC_TERRITORY territory=null;
    protected CHSC_LOCATION location=null;
    protected CHSC_REPRESENTATIVES rep;
    CHSC_SOFTWARE software;
    String strRepDBID;
    /**
     * Counts open startTransaction calls; close releases the connection only when this returns to
     * zero.
     */
    int nTransactionDepth;
    O2O_SESSION session;
    IArea areaGlobal=null;
    public SessionContext(Connection conn, CHSC_REPRESENTATIVES rep,String strRepDBID,String strHost,String strUser) throws Exception {
        this.conn=conn;
        this.cdcontext=new CDJdbcContext(conn);
        this.rep=rep;
        this.strRepDBID=strRepDBID;
        software=CHSC_SOFTWARE.getVersion(conn);
        try {
            // The lookups receive this context; raising the depth keeps any close they trigger
            // from reaching zero and closing the caller's connection.
            nTransactionDepth++;
            territory=CHSC_TERRITORY.getDefaultWebWorkgroup(this);
            // If no workgroup exists at all, territory and location stay null, and getters that
            // dereference them will throw.
            if (territory==null) {
                territory=CHSC_TERRITORY.getAnyWorkgroup(this);
            }
        } finally { nTransactionDepth--; }
        if (territory!=null) {
            location=CHSC_LOCATION.getLocation(conn,territory.getLocationID());;
        }
        Date now= getDBTime();
        session = O2O_SESSION.getLastSession(conn, strRepDBID);
        // The last session is reused unless isOld says it has expired; each reuse adds one to its
        // hit count.
        if (session!=null && !session.isOld(now)) {
            session.setUpdateDate(now);
            session.setHitCount(session.getHitCount() + 1);
            session.save(conn);
        } else {
            // A new session is keyed by the rep DBID plus a random number; any row already holding
            // that pair is deleted first so the save writes a fresh row.
            int nRandom=norian.math.Integer.getRandomNumber();
            O2O_SESSION existing = O2O_SESSION.getSession(conn, strRepDBID, nRandom);
            if (existing!=null) {
                existing.delete(conn);
            }
            existing=new O2O_SESSION(strRepDBID, nRandom);
            existing.setExternalDBID(strRepDBID);
            existing.setExternalHost(strHost);
            existing.setExternalUser(strUser);
            existing.setCreateDate(now);
            existing.setUpdateDate(now);
            existing.setHitCount(1);
            existing.save(conn);
            session=existing;
        }

        startTriggers(conn);
        // Commits the session row so it persists even if the request's process fails later.
        conn.commit();
    }
    /**
     * Copies rep, territory, location and software onto a new connection; strRepDBID and the
     * session are not copied, so the copy reports session ID 0 and a null representative DBID, and
     * its depth starts at zero.
     */
    public SessionContext(SessionContext other) throws Exception {
        conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.p2p.SessionContext(" + other.rep + ")");
        cdcontext = new CDJdbcContext(conn);
        rep = other.rep;
        territory = other.territory;
        location = other.location;
        software = other.software;
    }

@Override
    public String getDBID() {
        return software.getDatabaseID();
    }

    public String getRepresentativeDBID() {
        return strRepDBID;
    }

    public static int getDBWeek(Connection conn) {
        Calendar cal=Calendar.getInstance();
        cal.setTime(DBObject.getDBTime(conn));
        // Week numbering follows the default Calendar's locale rules, applied to the database
        // time.
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    /**Turns trigger firing on for a Sybase connection when sync triggers are active.
     * @param conn The connection whose trigger state is changed.
     * @throws SQLException If an SQL exception occurs it is tossed.
     */
    void startTriggers(Connection conn) throws SQLException {
        if (RawConnect.isSybase(conn)) {
            /*Only run this when we have sync triggers running*/
            if (CS.getInstance().isSyncTriggerActive(conn)) {
                try (Statement stmt=conn.createStatement()) {
                    // Sybase-specific option; other databases skip this block.
                    stmt.execute("SET OPTION fire_triggers = On");
                }
                conn.commit();
            }
        }
    }

    /**Clone the context for new windows and threads. New connection is created and properties are carried over from the original context that is being copied.
     */
    @Override
    public UserContext cloneNewConnection() throws Exception {
        UserContext uc;
        uc = new SessionContext(this);
        // The clone comes back with depth 1, so the caller must close it to release the new
        // connection.
        return uc.startTransaction();
    }

    /**Session ID of the current session, or 0 when there is none.
     */
    @Override
    public int getSessionID() {
        return session == null ? 0 : session.getSessionID();
    }

    /**Start a database transaction for the context. Increments the transaction counter and creates a connection if there is none.
     * @return This context, so that it may be assigned in a try-resource that runs close at the end
     * @throws Exception If the connection can't be obtained.
     */
    @Override
    public synchronized UserContext startTransaction() throws Exception {
        nTransactionDepth++;
        // A context closed earlier gets a new connection here, so one context can run several
        // transactions in turn.
        if (conn==null) {
            conn= DatabaseConnector.getInstance().getDBContext("ingen.oasis.p2p.SessionContext.startTransaction()");
            cdcontext=new CDJdbcContext(conn);
        }
        return this;
    }

    @Override
    public synchronized void close() throws IOException {
        // Never goes below zero, so extra close calls are harmless.
        if (nTransactionDepth>0) nTransactionDepth--;
        if (nTransactionDepth<=0 && conn!=null) {
            try {
                // If closing fails, conn stays set and the next close at depth zero tries again.
                DatabaseConnector.getInstance().close(conn);
                conn=null;
                cdcontext=null;
            } catch (Exception ex) {
                Debug.log(ex);
            }
        }
    }

    @Override
    public String getFullName() {
        return rep.getRepresentativeName();
    }

    @Override
    public String getContactDBID() {
        return null;
    }

    @Override
    public int getContactID() {
        return 0;
    }

    @Override
    public CHSC_CONTACTS getContact() {
        return null;
    }

    @Override
    public boolean hasAccess(int partitionID, int accessType) {
        return false;
    }

    /**Always refuses access for a representative P2P login.
     * @param partitionID ID
     * @param accessType PartitionType
     * @throws istad.chs.NoAccessException Always.
     */
    public void tryAccess(int partitionID, int accessType) throws NoAccessException {
        throw new NoAccessException("No access for representative P2P login");
    }

    @Override
    public ICDContext getDBContext() {
        return cdcontext;
    }

    /**The connection that goes with this context, or null when it has been closed.
     */
    @Override
    public Connection getAnyConnection() {
        return conn;
    }

    @Override
    public void commit() throws SQLException {
        if (conn!=null) conn.commit();
    }

    @Override
    public void rollback() throws SQLException {
        conn.rollback();
    }

    /**Checks access first, which a representative P2P login never has.
     * @param partitionID ID
     * @param accessType PartitionType
     * @return null
     * @throws istad.chs.NoAccessException Thrown by tryAccess.
     * @throws java.sql.SQLException Declared for callers.
     */
    public Connection getConnection(int partitionID, int accessType) throws NoAccessException, SQLException {
        // tryAccess always throws, so this never reaches the return.
        tryAccess(partitionID, accessType);
        return null;
    }

    /**The time/date from the database.
     */
    @Override
    public Date getDBTime() {
        return DBObject.getDBTime(conn);
    }

    public String getCompanyName() {
        return rep.getRepresentativeName();
    }

    @Override
    public boolean isAgencyUser() {
        return false;
    }

    @Override
    public boolean isManufacturerUser() {
        return false;
    }

    @Override
    public boolean isCustomerUser() {
        return false;
    }

    public String getDistributorID() {
        return null;
    }

    public CHSC_DISTRIBUTORS getDistributor() {
        return null;
    }

    public String getRepresentativeID() {
        return rep==null ? null : rep.getRepresentativeID();
    }

    public CHSC_REPRESENTATIVES getRepresentative() {
        return rep;
    }

    public String getManufacturerID() {
        return null;
    }

    public CHSC_MANUFACTURERS getManufacturer() {
        return null;
    }

    @Override
    public String getUserName() {return "WWW (rep:"+rep.getRepresentativeName()+")";}

    @Override
    public CHSC_USERS getUser() {
        return null;
    }

    @Override
    public String getUserID() {
        return "WWW (rep:"+rep.getRepresentativeID()+")";
    }

    public String getUserDisplayID() {
        return "WWW (rep:"+rep.getRepresentativeID()+")";
    }

    public String getSubmittalTag() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean hasTerritoryAccess(String territoryID) {
        return false;
    }

    public String getTerritoryIDAccessList() {
        return null;
    }

    @Override
    public HashSet<String> getTerritoryIDAccessHashSet() {
        return null;
    }

    /**The ID of the workgroup territory picked when the session was created.
     */
    @Override
    public String getAssignedTerritoryID() {
        return territory.getTerritoryID();
    }

    public String getAssignedLocationID() {
        return location.getLocationID();
    }

    @Override
    public CHSC_TERRITORY getAssignedTerritory() {
        return territory;
    }

    public CHSC_TERRITORY getUserTerritory() {
        return territory;
    }

    public String getUserTerritoryID() {
        return territory.getTerritoryID();
    }

    public CHSC_LOCATION getAssignedLocation() {
        return location;
    }

    @Override
    public IArea getSessionPreferences(String strArea) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IArea getUserPreferences(String strArea) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**Global preferences for the given area; a null area gives the shared old-style global area.
     * @param strArea Area to get, or null for the old standard preferences
     */
    @Override
    public IArea getGlobalPreferences(String strArea) throws Exception {
        IArea area = null;
        // Opens a transaction so the area is built with a live connection; the old-style area is
        // cached, named areas are rebuilt on each call.
        try (UserContext c=startTransaction()) {
            if (strArea==null) {
                if (areaGlobal == null) areaGlobal = new OldGlobalArea(this);
                area=areaGlobal;
            } else {
                area = new GlobalArea(this, strArea);
            }
        }
        return area;
    }

    @Override
    public void notify(Object oComponent, String strTitle, String strMessage) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void notify(Object oComponent, String strTitle, Exception ex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void launch(Object oComponent, String strURI) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
