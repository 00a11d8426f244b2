/*
 * Holds the database connection settings, the mailbox settings and the pool sizes, all read once
 * when getInstance first builds the single instance. The constructor reads strContext, so
 * setContext has to run before the first getInstance to take effect. With a non-blank context,
 * every value comes from a named control file. Otherwise the values come from the last raw
 * connection or from the preferences. The getters only return the stored fields and never reload
 * them.
 */
package ingen.oasis.core.system;

import istad.sql.RawConnect;
import istad.util.Preferences;

import norian.locator.Locator;
import norian.locator.ServerProperties;
import norian.util.NString;

public class ControlFile {
    static ControlFile one;
    static String strContext;

    /**
     * Only the first call sets the context, and later calls are ignored. A blank first value still
     * blocks later values, and the constructor then treats it as no context.
     */
    public static void setContext(String strValue){
        if (strContext == null) {
            strContext = strValue;
        }
    }

    public static String getContext(){
        return strContext;
    }

    /**
     * The instance is created on the first call and keeps the settings read at that moment.
     */
    public static ControlFile getInstance() throws Exception {
        if (one == null) {
            one = new ControlFile();
        }
        return one;
    }

    boolean bDebug;
    boolean bDebugSpeedOnly;
    String strDBKind;
    String strDBServer;
    String strDBPort;
    String strDBUser;
    String strDBPassword;
    String strMailBoxURL;
    String strMailBoxToken;
    /**
     * These defaults hold unless a context control file gives Connections or ConcurrentCalls. The
     * branch without a context always leaves them at 10 and 8.
     */
    int nConnections = 10;
    int nConcurrentCalls = 8;

    /**
     * Reads the connection settings. With a context set, they come from the
     * control file <strong>preferences-</strong><em>context</em>; otherwise
     * from the last raw connection, if any, or from the preferences.
     */
    private ControlFile() throws Exception {
        /*
         * Without a context, fall back to the last connection or the preferences.
         */
        if (strContext == null || NString.isBlank(strContext)) {
            // A non-blank last server kind means a raw connection was made before, so its server,
            // port, user and password are reused. The debug flags still come from the preferences.
            if (!NString.isBlank(RawConnect.getLastServerKind())) {
                // DBDebug "Y" turns on full debug and "S" turns on speed-only debug. Any other
                // value leaves both false, so the two flags are never true together.
                bDebug = Preferences.get("DBDebug","N").equals("Y");
                bDebugSpeedOnly = Preferences.get("DBDebug","N").equals("S");
                strDBKind = RawConnect.getLastServerKind();
                strDBServer = RawConnect.getLastServer();
                strDBPort = RawConnect.getLastPort();
                strDBUser = RawConnect.getLastUser();
                strDBPassword = RawConnect.getLastPassword();
            }
            else {
                bDebug = Preferences.get("DBDebug","N").equals("Y");
                bDebugSpeedOnly = Preferences.get("DBDebug","N").equals("S");
                strDBKind = Preferences.get("DBKind","Sybase");
                strDBServer = Preferences.get("DBServer","localhost");
                strDBPort = Preferences.get("DBPort","2638");
                strDBUser = Preferences.get("DBUser","oasis");
                strDBPassword = Preferences.get("DBPassword","DB_PASSWORD_PLACEHOLDER");
            }


            // The mailbox settings are set only when the locator finds this server. Otherwise the
            // URL and the token both stay null. The URL falls back to the located server's URL
            // when the preferences have none.
            ServerProperties sp = Locator.getInstance().locateServer("O4Statistics");
            if (sp != null) {
                strMailBoxURL = Preferences.get("MailBoxURL",sp.getURL());
                strMailBoxToken = Preferences.get("MailBoxToken","MAILBOX_TOKEN_PLACEHOLDER");
            }
        }
        else {
            // The file name is the context with a fixed prefix; for example, context "prod" reads
            // "preferences-prod".
            norian.io.ControlFile cf = new norian.io.ControlFile("preferences-" + strContext,false);
            bDebug = cf.get("DBDebug","N").equals("Y");
            bDebugSpeedOnly = cf.get("DBDebug","N").equals("S");
            strDBKind = cf.get("DBKind", "Sybase");
            strDBServer = cf.get("DBServer", "10.255.10.110");
            strDBPort = cf.get("DBPort", "5003");
            strDBUser = cf.get("DBUser", "oasis");
            strDBPassword = cf.get("DBPassword", "DB_PASSWORD_PLACEHOLDER");

            strMailBoxURL = cf.get("MailBoxURL","http://10.255.12.111/MailBox");
            strMailBoxToken = cf.get("MailBoxToken","MAILBOX_TOKEN_PLACEHOLDER");
            // The current field values serve as defaults, so a missing key keeps 10 connections
            // and 8 concurrent calls.
            nConnections = cf.get("Connections",nConnections);
            nConcurrentCalls = cf.get("ConcurrentCalls",nConcurrentCalls);
        }
    }

    public boolean isDebug() {
        return bDebug;
    }

    public boolean isDebugSpeedOnly() {
        return bDebugSpeedOnly;
    }

    public String getDBKind() {
        return strDBKind;
    }

    public String getDBServer(){
        return strDBServer;
    }

    public String getDBPort() {
        return strDBPort;
    }

    public String getDBUser() {
        return strDBUser;
    }

    public String getDBPassword() {
        return strDBPassword;
    }

    public int getConnections() {
        return nConnections;
    }

    public int getConcurrentCalls() {
        return nConcurrentCalls;
    }

    public String getMailBoxURL() {
        return strMailBoxURL;
    }

    public String getMailBoxToken() {
        return strMailBoxToken;
    }
}
