package ingen.oasis.core.system;

import ingen.oasis.core.preferences.GlobalArea;
import ingen.oasis.core.preferences.OldGlobalArea;

import istad.chs.CHSC_SOFTWARE;
import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_LOCATION;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.util.Debug;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;

import norian.cd.ICDContext;
import norian.cd.ds.CDJdbcContext;
import norian.pref.IArea;

/**
 * AnonymousUserContext is a UserContext which represents an anonymous web
 * user. It has no contact, user or access rights and is tied to the default
 * web workgroup.
 */
public class AnonymousUserContext implements UserContext
{

    /*
     * The database connection used by this context.
     */
    protected Connection conn;

    /*
     * Data context built on top of the connection.
     */
    protected ICDContext cdcontext;

    /*
     * This is the workgroup entry which corresponds to the web user
     * workgroup definition, and the Location tied to it
     */
    protected CHSC_TERRITORY territory = null;
    /**
     * Set only when the default web workgroup exists; getAssignedLocationID dereferences it
     * without a check.
     */
    protected CHSC_LOCATION location = null;
    /**
     * Counts nested startTransaction calls; close releases the connection only when this drops
     * back to zero.
     */
    int nTransactionDepth = 0;
    CHSC_SOFTWARE software;

    /**
     * Internal constructor used only with clone
     *
     * @param old The object to clone
     * @throws Exception An exception thrown by the methods
     */
    AnonymousUserContext(AnonymousUserContext old) throws Exception {
        // The copy always takes its own pooled connection, so it can be closed without affecting
        // the source context.
        conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.system.AgencyUserContext(copy)");
        this.cdcontext = new CDJdbcContext(conn);
        // Workgroup, location and software are shared with the source rather than reloaded from
        // the database.
        this.territory = old.territory;
        this.location  = old.location;
        this.software  = old.software;
    }

    /**
     * Constructor which builds our internals.
     *
     * @param conn A database connection associated with the request
     *
     * @throws Exception An exception thrown by the methods
     */
    public AnonymousUserContext(Connection conn) throws Exception {
        this.conn = conn;
        this.cdcontext = new CDJdbcContext(conn);

        // Read before the transaction so that getDBID works for the whole life of the context.
        this.software = CHSC_SOFTWARE.getVersion(conn);

        // The depth is raised around the nested transaction, so its close commits but keeps the
        // connection that was passed in.
        nTransactionDepth++;
        try (UserContext context = startTransaction()) {
            territory = CHSC_TERRITORY.getDefaultWebWorkgroup(context);
            // No default web workgroup leaves both territory and location null.
            if (territory != null) {
                location = CHSC_LOCATION.getLocation(conn, territory.getLocationID());
            }
        }
        nTransactionDepth--;
    }

    /**
     * @see UserContext#getDBID
     */
    public String getDBID() {
        return software.getDatabaseID();
    }

    /**
     * @see UserContext#cloneNewConnection
     */
    public UserContext cloneNewConnection() throws Exception {
        // The copy is returned already inside a transaction, so the caller must close it to return
        // its connection.
        UserContext uc = new AnonymousUserContext(this);
        return uc.startTransaction();
    }

    @Override
    public synchronized UserContext startTransaction() throws Exception {
        // Incremented even when the connection is already open, so every call must be paired with
        // close.
        nTransactionDepth ++;

        // Reopens lazily after the last close released the connection.
        if (conn == null) {
            conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.system.AnonymousUserContext.startTransaction()");
            cdcontext = new CDJdbcContext(conn);
        }

        // Returns this same context so it can be used in try-with-resources, which calls close.
        return this;
    }

    @Override
    public synchronized void close() throws IOException {
        // Never goes below zero, so an extra close is tolerated.
        if (nTransactionDepth > 0) {
            nTransactionDepth--;
        }
        IOException failure = null;
        if (conn != null) {
            try {
                // Each close commits, including nested ones, and a commit failure is reported to the caller.
                conn.commit();
            }
            catch (Exception ex) {
                Debug.log(ex);
                failure = new IOException(ex);
            }
            // Only the outermost close returns the connection to the pool.
            if (nTransactionDepth <= 0) {
                try {
                    DatabaseConnector.getInstance().close(conn);
                    conn = null;
                    cdcontext = null;
                }
                catch (Exception ex){
                    Debug.log(ex);
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
    }

    public String getFullName(){
        return "Anonymous";
    }
    public String getContactDBID(){
        return null;
    }
    public int getContactID(){
        return 0;
    }
    public CHSC_CONTACTS getContact() {
        return null;
    }

    public boolean hasAccess(int nFunctionID, int nRight) {
        return false;
    }

    public void tryAccess(int nFunctionID, int nRight) throws NoAccessException {
        // Always throws, whatever function or right is asked for.
        throw new NoAccessException("No access for Anonymous user");
    }

    public ICDContext getDBContext(){
        // Null after the outermost close until startTransaction runs again.
        return cdcontext;
    }

    public Connection getAnyConnection(){
        return conn;
    }

    public void commit() throws SQLException {
        if (conn != null) {
            conn.commit();
        }
    }

    public void rollback() throws SQLException {
        if (conn != null) {
            conn.rollback();
        }
    }

    public Connection getConnection(int nFunctionID, int nRight) throws NoAccessException, SQLException {
        tryAccess(nFunctionID,nRight);
        // Never reached, because tryAccess always throws.
        return null;
    }

    public Date getDBTime() {
        return DBObject.getDBTime(conn);
    }

    public String getCompanyName() {
        return "Anonymous";
    }

    public boolean isAgencyUser() {
        return false;
    }

    /**
     * Boolean test used to determine if the user object is representative
     * of a user from the Manufacturer sector.
     *
     * @return true if the user is a manufacturer, false otherwise.
     */
    public boolean isManufacturerUser(){
        return false;
    }

    public boolean isCustomerUser() {
        return false;
    }

    public String getDistributorID() {
        return null;
    }

    public CHSC_DISTRIBUTORS getDistributor() {
        return null;
    }

    public String getManufacturerID(){
        return null;
    }

    public CHSC_MANUFACTURERS getManufacturer()
    {
        return null;
    }

    public String getUserName(){
        return "WWW (Anonymous)";
    }

    public CHSC_USERS getUser(){
        return null;
    }

    public String getUserID() {
        return "WWW (Anonymous)";
    }

    public String getUserDisplayID() {
        return "WWW (Anonymous)";
    }

    public String getSubmittalTag()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean hasTerritoryAccess(String strTerritoryID){
        return false;
    }

    public String getTerritoryIDAccessList(){
        return null;
    }

    public HashSet<String> getTerritoryIDAccessHashSet(){
        return null;
    }

    public String getAssignedTerritoryID(){
        // Throws NullPointerException when no default web workgroup was found.
        return territory.getTerritoryID();
    }

    public String getAssignedLocationID(){
        return location.getLocationID();
    }

    public CHSC_TERRITORY getAssignedTerritory() {
        return territory;
    }

    public CHSC_TERRITORY getUserTerritory() {
        return territory;
    }

    public String getUserTerritoryID(){
        return territory.getTerritoryID();
    }

    public CHSC_LOCATION getAssignedLocation() {
        return location;
    }

    public int getSessionID(){
        return -1;
    }

    public IArea getSessionPreferences(String strArea) throws Exception {
        throw new NoAccessException("No access for Anonymous user");
    }

    public IArea getUserPreferences(String strArea) throws Exception {
        throw new NoAccessException("No access for Anonymous user");
    }

    public IArea getGlobalPreferences(String strArea) throws Exception {
        IArea area = null;
        // The preference area is built inside a nested transaction, so a connection exists while
        // it is read.
        try (UserContext c = startTransaction()) {
            // A null area name selects the older global preference area.
            if (strArea == null) {
                area = new OldGlobalArea(c);
            }
            else {
                area = new GlobalArea(c, strArea);
            }
        }
        return area;
    }
    public void notify(Object oComponent, String strTitle, String strText){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void notify(Object oComponent, String strTitle, Exception ex){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void launch(Object oComponent, String strURI){
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
