package ingen.oasis.core.system;

import ingen.oasis.batch.service.ServiceManager;
import ingen.oasis.core.SystemIntalizer;

import istad.chs.CHSC_SOFTWARE;
import istad.chs.DBLogin;

import java.sql.Connection;

import norian.sql.ConnectionPool;
import norian.sql.Quote;
import norian.sql.RawConnect_options;
import norian.util.Debug;

/**
 * DatabaseConnector is a singular object which manages the DB connections and
 * provides connection factory services to the UserContext objects.
 *
 */
public class DatabaseConnector {
    /**
     * Cached after the first successful lookup by getDBID and never refreshed.
     */
    CHSC_SOFTWARE software =null;
    ConnectionPool pool;
    boolean bShutdownCalled = false;

    /**
     * Set once by whichever getInstance overload runs first; later parameters are ignored.
     */
    static DatabaseConnector one;

    /**
     * Get the one and only instance of the Database connector. The connection
     * parameters come from the GUI login or the control file.
     *
     * @return The one instance
     *
     * @exception Exception Various which may occur
     */
    public static DatabaseConnector getInstance() throws Exception {
        // Not synchronized, so two threads arriving first may each build a pool.
        if (one == null) {
            one = new DatabaseConnector();
        }
        return one;
    }

    /**
     * Get the one and only instance of the Database connector using the given
     * connection parameters.
     *
     * @param strKind    Database type
     * @param strServer  Server name
     * @param strPort    Port number
     * @param strUser    User name
     * @param strPassword Password
     *
     * @return The one instance
     *
     * @exception Exception Various which may occur
     */
    public static DatabaseConnector getInstance(String strKind, String strServer, String strPort, String strUser, String strPassword) throws Exception {
        if (one == null) {
            one = new DatabaseConnector(strKind,strServer,strPort,strUser,strPassword);
        }
        return one;
    }

    public void doShutdown(){
        // Only stops the checker; pooled connections stay open.
        pool.stopConnectionChecker();
        bShutdownCalled = true;
    }

    public boolean isShutdownCalled(){
        return bShutdownCalled;
    }

    /**
     * Builds the connection pool from the GUI login, or else from the
     * control file.
     *
     * @exception Exception Various which may occur
     */
    private DatabaseConnector() throws Exception {
        SystemIntalizer.beforeDatabaseConnect();

        RawConnect_options options = new RawConnect_options();
        options.setApplicationName("OASIS-WEB3");
        // Connections are handed out with autocommit off, so users must commit or roll back
        // themselves.
        options.setAutoCommit(false);
        options.setConnectionName("OASIS-WEB3-Pool");

        int nConnections = 10;

        /*
         * With a GUI login, reuse the settings of its connection pool.
         */
        if (DBLogin.isGUI()) {
            ConnectionPool cp = DBLogin.getConnectionPool();
            pool = new ConnectionPool(cp.getDBKind(), cp.getDBServer(), cp.getDBPort(), cp.getDBUser(), cp.getDBPass(), options);
            pool.setDebug(cp.isDebug());
            pool.setDebugSpeedOnly(cp.isDebugSpeedOnly());
            pool.startConnectionChecker();
        }
        else {
            ControlFile cf = ControlFile.getInstance();
            pool = new ConnectionPool(cf.getDBKind(), cf.getDBServer(), cf.getDBPort(), cf.getDBUser(), cf.getDBPassword(), options);
            nConnections = cf.getConnections();
            // The control file can raise the pool size but never lower it below 10.
            if (nConnections < 10) {
                nConnections = 10;
            }
            pool.setMaxConnections(nConnections);
            if (cf.isDebug()) {
                pool.setDebug(true);
            }
            else {
                // Commit limiting is enabled only when debug is off.
                pool.setLimitCommits(true);
            }
            pool.setDebugSpeedOnly(cf.isDebugSpeedOnly());
            pool.startConnectionChecker();
            nConnections = pool.getMaxConnections();
            Debug.getInstance().log("MAX DB CONNECTIONS: " + nConnections);
        }

        // This query is used when the pool reconnects.
        pool.setAutoReconnect("SELECT DatabaseID FROM CHSC_SOFTWARE");
    }

   private DatabaseConnector(String strKind, String strServer, String strPort, String strUser, String strPassword) throws Exception {
       SystemIntalizer.beforeDatabaseConnect();

       RawConnect_options options = new RawConnect_options();
       options.setApplicationName("OASIS-WEB3");
       options.setAutoCommit(false);
       options.setConnectionName("OASIS-WEB3-Pool");

       int nConnections = 10;

       pool = new ConnectionPool(strKind, strServer, strPort, strUser, strPassword, options);

       // This overload always uses 10 connections, whatever the control file says.
       nConnections = 10;
       pool.setMaxConnections(nConnections);
       pool.startConnectionChecker();
       nConnections = pool.getMaxConnections();

       Debug.getInstance().log("MAX DB CONNECTIONS: " + nConnections);
       pool.setAutoReconnect("SELECT DatabaseID FROM CHSC_SOFTWARE");
   }

    public String getDBID(Connection conn) throws Exception {
        String strDB = null;

        // A null result from getVersion leaves the cache empty so the next call tries again.
        if (software == null) {
            software = CHSC_SOFTWARE.getVersion(conn);
        }
        if (software != null) {
            strDB = software.getDatabaseID();
        }

        return strDB;
    }

    public Connection getDBContext(String strActivity) throws Exception {
        try {
            // The exception is thrown only to capture the current stack trace.
            throw new Exception("top");
        }
        catch (Exception ex) {
            // the caller's stack trace is recorded as the activity
            StringBuilder sb = new StringBuilder();
            for(StackTraceElement ste: ex.getStackTrace()) {
                if (sb.length() > 0) sb.append("; ");
                sb.append(ste.toString());
            }
            // The passed-in activity text is discarded and replaced by the joined stack frames.
            strActivity = sb.toString();

            // Does not wait for a free connection; an exhausted pool fails at once with "Busy".
            Connection conn = pool.getConnectionNoWait(strActivity);
            if (conn == null) {
                pool.log();
                throw new Exception("Busy - unable to service call at this time");
            }
            String strURL = null;
            ServiceManager.getInstance().startService(conn, strURL);
            // Post-connect initialization runs once per connector, on the first connection handed
            // out.
            if (!bInitialized) {
                SystemIntalizer.postDatabaseConnect(conn);
                Quote.getInstance(conn).getServerTime(conn);
                bInitialized = true;
            }
            return conn;
        }
    }

    boolean bInitialized = false;

    /**
     * A null connection is ignored, and errors while freeing it are logged, not thrown.
     */
    public void close(Connection conn) {
        try {
            if (conn != null) {
                pool.freeConnection(conn);
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

    }

}
