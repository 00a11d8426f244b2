/*
 * Supplies the data for an About page and handles its support-token actions. setContext must be
 * called first, because most getters read from the stored UserContext. The getters produce display
 * strings: database time, release, Java and database versions, licensee and application kind.
 * getActiveTokens lists the current user's unexpired support sessions as JSON and marks expired
 * ones as terminated along the way. actionPerformed creates a new support session with a web or
 * API token, saves and commits it, and sends the page back to its own URI.
 */
package ingen.oasis.home.awi;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.nww.SupportToken;
import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.core.session.SESSION_ACTIVITY;

import istad.chs.CHSC_SOFTWARE;
import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import norian.json.JObject;
import norian.sql.SQL;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.Styles;

public class AboutSource implements IControlData, ActionListener
{
  UserContext context;
  String strURI;

  @Override
  public void setContext(UserContext context)
  {
    this.context = context;
  }

  @Override
  public UserContext getContext()
  {
    return (this.context);
  }

  @Override
  public void setURI(String uri) throws Exception
  {
    // This URI is set as the next page after a token is generated, so the page redisplays with the
    // new token listed.
    strURI = uri;
  }

  @Override
  public String getURI()
  {
    return strURI;
  }
//------------------------------------------------------------------------------------------------------------------  
  public String getNow()
  {
    // Uses database time, not the application server's clock, and formats it with the shared
    // date-time style.
    return (Styles.getInstance().DTFormat(context.getDBTime()));
  }
//------------------------------------------------------------------------------------------------------------------  
  @Override
  public Object getValue(String strColumn, int nRow)
  {
    // The page binds to the bean getters instead of to row and column cells, so getValue returns
    // nothing and setValue ignores writes.
    return (null);
  }

//------------------------------------------------------------------------------------------------------------------  
  @Override
  public void setValue(String strColumn, int nRow, Object o)
  {
  }

//------------------------------------------------------------------------------------------------------------------  
  public String getDBVersion()
  {
    // This is a fixed string and is not read from the database.
    return ("4.0 (transitional)");
  }
//------------------------------------------------------------------------------------------------------------------  
  public String getRelease()
  {
    return (DBLogin.getRelease());
  }
//------------------------------------------------------------------------------------------------------------------  
  public String getJavaVersion()
  {
    return (System.getProperty("java.version"));
  }
//------------------------------------------------------------------------------------------------------------------  
  public String getDatabaseVersion()
  {
    // Probes the connection with three vendor-specific queries in turn; getStringOrNull turns a
    // SQLException into null, so a query that the current database rejects falls through to the
    // next probe.
    String strDB = "unknonwn";
    
    Connection conn = context.getAnyConnection();
    
    String strSybaseVersion = getStringOrNull(conn, "select max(version) from SYSHISTORY");
    
    if (strSybaseVersion != null)
    {
      strDB = "SAP/Sybase/SQL Anywhere " + strSybaseVersion;
    }
    else
    {
      // The banner text is searched for edition and version substrings; for example, a banner
      // containing "Enterprise Edition" and " 12.2" gives "Oracle EE version 12".
      String strOracleVersion = getStringOrNull(conn, "select BANNER from v$version");
      if (strOracleVersion != null)
      {
        String strSEEE = "UNKNOWN";
        if (strOracleVersion.contains("Standard Edition"))                  { strSEEE = "SE"; }
        else if (strOracleVersion.contains("Enterprise Edition"))           { strSEEE = "EE"; }
        else                                                                { strSEEE = "(Unkonwn Oracle Release)"; }
        
        String strOV = "UNKNOWN";
        // The checks run in order and the first match wins, so a banner containing both " 11" and
        // " 12" is reported as 11.
        if (strOracleVersion.contains(" 11"))                               { strOV = "11"; }
        else if (strOracleVersion.contains(" 12"))                          { strOV = "12"; }
        else if (strOracleVersion.contains(" 18"))                          { strOV = "18"; }
        else                                                                { strOV = "(Unkonwn Oracle Version)"; }
        
        strDB = "Oracle " + strSEEE + " version " + strOV;
        
      }
      else
      {
        String strSQLServerVersion = getStringOrNull(conn, "SELECT @@VERSION");
        if (strSQLServerVersion != null)
        {
          // Only a version string containing "2019" is named; any other answer to this query gives
          // the generic text.
          if (strSQLServerVersion.contains("2019"))
          {
            strDB = "Microsoft SQL Server 2019";
          }
          else
          {
            strDB = "Microsoft SQL Server (unknown version)";
          }
        }
        else
        {
          // Reached only when all three probes returned null.
          strDB = "UNSUPPORTED DATABASE / VERSION - GOOD LUCK!";
        }
      }
    }
    
    return strDB;
  }
//------------------------------------------------------------------------------------------------------------------  
  String getStringOrNull(Connection conn, String strQuery)
  {
    // Only a SQLException is caught; it is printed to standard output and null is returned, while
    // other exceptions propagate to the caller.
    String strValue = null;
    try
    {
      strValue = SQL.getString(conn, strQuery);
    }
    catch(SQLException ex)
    {
      System.out.println("ERR: " + ex);
    }
    return(strValue);
  }

//------------------------------------------------------------------------------------------------------------------  
  public String getLicensedTo() throws SQLException
  {
    // Falls back to "Unknown" when CHSC_SOFTWARE.getVersion returns no row.
    String strLicensedTo = "Unknown";
    CHSC_SOFTWARE software = CHSC_SOFTWARE.getVersion(context.getAnyConnection());
    if (software != null)
    {
      strLicensedTo = software.getLIC_TO();
    }

    return (strLicensedTo);
  }
//------------------------------------------------------------------------------------------------------------------  
  public String getSoftwareVersion()
  {
    String strVersion;
    
    // The application specialization is checked before the user, so the customer label applies
    // only when none of the three application kinds match.
    if (Specialization.getApplication().isRep())
    {
      strVersion = "Agency";
    }
    else if (Specialization.getApplication().isManufacturer())
    {
      strVersion = "Manufacturer";
    }
    else if (Specialization.getApplication().isDistributor())
    {
      strVersion = "Distributor";
    }
    else if (context.isCustomerUser())
    {
      strVersion = "Customer";
    }
    else
    {
      strVersion = "LIMITED ACCESS!";
    }
    
    return (strVersion);
  }

  //------------------------------------------------------------------------------------------------------------------  
  public ArrayList<JObject> getActiveTokens() throws SQLException
  {
    ArrayList<JObject> jTokens = new ArrayList<JObject>();
    
    // Only the current user's support sessions are loaded.
    ArrayList<OSW_SESSION_USER> sessions = OSW_SESSION_USER.getActiveSupportSessions(context.getAnyConnection(), context.getUserID());
    for(OSW_SESSION_USER user : sessions)
    {
      // Each unexpired session becomes an object with Value, CreateDate and ExpireDate; a null
      // date becomes an empty string instead of failing.
      if (!user.isExpired())
      {
        JObject jSession = new JObject();
        jSession.set("Value", user.getToken());
        
        Date createDate = user.getCreateDate();
        String strCreateDate = "";
        if (createDate != null)
        {
          strCreateDate = DateUtil.getHumanReadableDate(createDate, true);
        }
        jSession.set("CreateDate", strCreateDate);

        Date expireDate = user.getExpirationDate();
        String strExpireDate = "";
        if (expireDate != null)
        {
          strExpireDate = DateUtil.getHumanReadableDate(expireDate, true);
        }
        jSession.set("ExpireDate", strExpireDate);
        jTokens.add(jSession);
      }
      else
      {
        // Listing tokens also writes: each expired session is saved as terminated and committed on
        // its own, inside the loop, and is left out of the result.
        user.setStatus(OSW_SESSION_USER.STATUS_TERMINATED);
        user.save(context.getAnyConnection());
        context.commit();
      }
    }

    return (jTokens);
  }
  //------------------------------------------------------------------------------------------------------------------  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // A null event or command is ignored, and an unrecognized command falls through the switch
    // with no effect.
    if (e != null && e.getActionCommand() != null)
    {
      IControlRegistry cr = e.getEnvironment().getControlRegistry();
      try
      {
        // The two cases differ only in the boolean passed to SupportToken and the token kind
        // stored on the session.
        switch(e.getActionCommand())
        {
          case "GenerateSupportTokenWeb":
            try
            {
              // Hours come from the tokenHours control, defaulting to "1"; non-numeric text throws
              // NumberFormatException, which the catch below logs, and no session is saved.
              int nHours = Integer.valueOf(cr.getControlValue("tokenHours", "1"));
              CHSC_USERS user = context.getUser();
              // The machine name from the user's session activity is recorded as the external
              // host; a missing activity row makes getMachine throw, and the catch below logs it.
              SESSION_ACTIVITY sa = SESSION_ACTIVITY.getSession(getContext().getAnyConnection(), user.getUserID());
              OSW_SESSION_USER session = new OSW_SESSION_USER(getContext().getAnyConnection(), user.getUserID());
              session.setCreateDate(new Date());
              session.setUpdateDate(new Date());
              session.setHitCount(1);
              session.setTerritoryID(user.getTerritoryID());
              session.setExternalHost("SUPPORT: " + sa.getMachine());

              // The token is built from the new session's id, so the session must be constructed
              // first; the token's encoded value and expiry are then copied back onto the session
              // before saving.
              SupportToken token = new SupportToken(getContext(), user, session.getSessionID(), nHours, false);
              session.setToken(token.getEncodedToken());
              session.setExpirationDate(token.getExpireDate());
              session.setStatus(OSW_SESSION_USER.STATUS_ACTIVE);
              session.setTokenKind(OSW_SESSION_USER.TOKEN_KIND_SUPPORT);
              session.save(getContext().getAnyConnection());
              context.commit();
              // The next page is set only after a successful save and commit, so a failure leaves
              // navigation unchanged.
              e.getEnvironment().setNextPage(getURI());
            }
            catch(Exception ex)
            {
              // Errors inside a case are only logged here, so they never reach the notify call in
              // the outer catch.
              Debug.getInstance().log(ex);
            }
          break;  

          case "GenerateSupportTokenAPI":
            try
            {
              int nHours = Integer.valueOf(cr.getControlValue("tokenHours", "1"));
              CHSC_USERS user = context.getUser();
              SESSION_ACTIVITY sa = SESSION_ACTIVITY.getSession(getContext().getAnyConnection(), user.getUserID());
              OSW_SESSION_USER session = new OSW_SESSION_USER(getContext().getAnyConnection(), user.getUserID());
              session.setCreateDate(new Date());
              session.setUpdateDate(new Date());
              session.setHitCount(1);
              session.setTerritoryID(user.getTerritoryID());
              session.setExternalHost("SUPPORT: " + sa.getMachine());

              // Passes true here, where the web case passes false, and stores the API token kind
              // below.
              SupportToken token = new SupportToken(getContext(), user, session.getSessionID(), nHours, true);
              session.setToken(token.getEncodedToken());
              session.setExpirationDate(token.getExpireDate());
              session.setStatus(OSW_SESSION_USER.STATUS_ACTIVE);
              session.setTokenKind(OSW_SESSION_USER.TOKEN_KIND_SUPPORT_API);
              session.save(getContext().getAnyConnection());
              context.commit();
              e.getEnvironment().setNextPage(getURI());
            }
            catch(Exception ex)
            {
              Debug.getInstance().log(ex);
            }
          break;  
        }
      }
      catch(Exception ex)
      {
        context.notify(e, "Error saving service", ex);
      }      
    }
  }
}
