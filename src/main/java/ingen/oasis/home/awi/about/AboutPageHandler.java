package ingen.oasis.home.awi.about;

import ingen.oasis.core.awi.nww.SupportToken;
import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.core.session.SESSION_ACTIVITY;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.CHSC_SOFTWARE;
import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.SQL;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class AboutPageHandler extends BaseAxiosApi {
  /**
   * Names of the query parameters that process reads.
   */
  String API_KEY="api";
  String HOURS_KEY="hours";

  @Override
  public JObject process(APIContext ctx,IMonitor monitor,JObject response,JObject request,MimeMessage message) throws Exception {
    String strAPI = getQueryParam(ctx,API_KEY);
    if (!NString.isBlank(strAPI)) {
      switch (strAPI) {
        case "GetAboutData":
          JObject jDBData = new JObject();
          jDBData.set("Copyright",getCopyRight());
          jDBData.set("Version", DBLogin.getRelease());
          jDBData.set("SoftwareVersion",getSoftwareVersion(ctx.getUserContext()));
          jDBData.set("DBVersion","5.0 (transitional)");
          jDBData.set("JavaVersion", System.getProperty("java.version"));
          jDBData.set("User", ctx.getUserContext().getFullName());
          jDBData.set("DBID",ctx.getUserContext().getDBID());
          jDBData.set("DateTime", DateUtil.getHumanReadableDateTimeTimeZone(ctx.getUserContext().getDBTime()));

          response.set("DBData",jDBData);

          JArray jaTokens = getActiveTokens(ctx.getUserContext());
          response.set("SupportTokens",jaTokens);
          break;
        case "CreateSupportToken":
          boolean bCreated=false;
          // Values below 1, including 0 and negatives, are raised to 1. For example, hours=0
          // produces a 1-hour token.
          int nHours = norian.math.Integer.parse(getQueryParam(ctx,HOURS_KEY));
          if (nHours<1) nHours=1;
          // Any failure while building or saving the session is logged and reported as
          // Created=false rather than thrown. NewToken is only set after the commit returns.
          try {
            CHSC_USERS user = ctx.getUserContext().getUser();
            // The activity record supplies the machine name stored as the support host. If
            // getSession returns null, the getMachine call throws and the request reports
            // Created=false.
            SESSION_ACTIVITY sa = SESSION_ACTIVITY.getSession(ctx.getConnection(),user.getUserID());
            OSW_SESSION_USER session = new OSW_SESSION_USER(ctx.getConnection(),user.getUserID());
            session.setCreateDate(new Date());
            session.setUpdateDate(new Date());
            session.setHitCount(1);
            session.setTerritoryID(user.getTerritoryID());
            session.setExternalHost("SUPPORT: "+sa.getMachine());
            // The token is built from the session ID before the save. Its encoded form and expiry
            // date are then copied onto the session, so the stored record carries the token's own
            // values.
            SupportToken token = new SupportToken(ctx.getUserContext(),user,session.getSessionID(),nHours,false);
            session.setToken(token.getEncodedToken());
            session.setExpirationDate(token.getExpireDate());
            session.setStatus(OSW_SESSION_USER.STATUS_ACTIVE);
            session.setTokenKind(OSW_SESSION_USER.TOKEN_KIND_SUPPORT);
            session.save(ctx.getUserContext().getAnyConnection());
            ctx.getUserContext().commit();
            bCreated=true;
            response.set("NewToken",getTokenJson(session));
          } catch (Exception ex) {
            Debug.getInstance().log(ex);
          }
          response.set("Created",bCreated);
          break;
      }
    }
    return response;
  }

  private String getCopyRight() {
    // Produces "2001 - " followed by the current year from DateUtil.
    StringBuilder copyRight=new StringBuilder("2001 - ");
    copyRight.append(DateUtil.getThisYear());
    return copyRight.toString();
  }

  /**
   * Runs three vendor-specific queries in turn and uses the first that returns a non-null string.
   * A failing query yields null through getStringOrNull, so the next one is tried. The second
   * query's text is classified by edition and version substrings, with fallback labels when
   * nothing matches.
   */
  public String getDatabaseVersion(UserContext context) {
    String strDB = "unknonwn";
    Connection conn = context.getAnyConnection();
    String strSybaseVersion = getStringOrNull(conn, "select max(version) from SYSHISTORY");
    if (strSybaseVersion!=null) {
      strDB = "SAP/Sybase/SQL Anywhere "+strSybaseVersion;
    } else {
      String strOracleVersion = getStringOrNull(conn, "select BANNER from v$version");
      if (strOracleVersion!=null) {
        String strSEEE="UNKNOWN";
        if (strOracleVersion.contains("Standard Edition")) {
          strSEEE = "SE";
        } else if (strOracleVersion.contains("Enterprise Edition")) {
          strSEEE = "EE";
        } else {
          strSEEE = "(Unkonwn Oracle Release)";

        }

        String strOV="UNKNOWN";
        // The substring checks are ordered, so text containing both " 11" and " 12" reports 11.
        if (strOracleVersion.contains(" 11")) {
          strOV="11";
        } else if (strOracleVersion.contains(" 12")) {
          strOV="12";
        } else if (strOracleVersion.contains(" 18")) {
          strOV="18";
        } else {
          strOV = "(Unkonwn Oracle Version)";

        }
        strDB="Oracle "+strSEEE+" version "+strOV;
      } else {
        String strSQLServerVersion = getStringOrNull(conn, "SELECT @@VERSION");
        if (strSQLServerVersion!=null) {
          if (strSQLServerVersion.contains("2019")) {
            strDB="Microsoft SQL Server 2019";
          } else {
            strDB="Microsoft SQL Server (unknown version)";
          }
        } else {
          strDB="UNSUPPORTED DATABASE / VERSION - GOOD LUCK!";
        }
      }
    }
    return strDB;
  }

  /**
   * Only SQLException is caught and logged. The null result is what tells getDatabaseVersion to
   * move on to the next query.
   */
  String getStringOrNull(Connection conn,String strQuery) {
    String result=null;
    try {
      result = SQL.getString(conn,strQuery);
    } catch (SQLException ex) {
      Debug.getInstance().log(ex);
    }
    return result;
  }

  public String getSoftwareVersion(UserContext context) {
    String result;
    // The application flags are tested before the customer check, and the first true one decides.
    // When none holds, the result is "LIMITED ACCESS!".
    if (Specialization.getApplication().isRep()) {
      result="Agency";
    } else if (Specialization.getApplication().isManufacturer()) {
      result="Manufacturer";
    } else if (Specialization.getApplication().isDistributor()) {
      result="Distributor";
    } else if (context.isCustomerUser()) {
      result = "Customer";
    } else {
      result = "LIMITED ACCESS!";
    }
    return result;
  }

  public String getLicensedTo(UserContext context) throws SQLException {
    String str="Unknown";
    CHSC_SOFTWARE s = CHSC_SOFTWARE.getVersion(context.getAnyConnection());
    if (s!=null) {
      str = s.getLIC_TO();
    }
    return str;
  }

  /**
   * Listing has a side effect. Each expired session returned is set to terminated, saved and
   * committed one at a time, so only unexpired sessions reach the array.
   */
  public JArray getActiveTokens(UserContext context) throws SQLException {
    JArray jaTokens = new JArray();
    ArrayList<OSW_SESSION_USER> sessions = OSW_SESSION_USER.getActiveSupportSessions(context.getAnyConnection(),context.getUserID());
    for (OSW_SESSION_USER user:sessions) {
      if (!user.isExpired()) {
        jaTokens.add(getTokenJson(user));
      } else {
        user.setStatus(OSW_SESSION_USER.STATUS_TERMINATED);
        user.save(context.getAnyConnection());
        context.commit();
      }
    }
    return jaTokens;
  }

  /**
   * A missing create date or expiry date becomes an empty string, so the format call is never
   * given null.
   */
  public JObject getTokenJson(OSW_SESSION_USER user) {
    JObject jSession=new JObject();
    jSession.set("Value",user.getToken());
    Date createDate = user.getCreateDate();
    String strCreateDate="";
    if (createDate!=null) strCreateDate=DateUtil.getHumanReadableDate(createDate,true);
    jSession.set("CreateDate",strCreateDate);
    Date expireDate = user.getExpirationDate();
    String strExpireDate="";
    if (expireDate!=null) strExpireDate=DateUtil.getHumanReadableDate(expireDate,true);
    jSession.set("ExpireDate",strExpireDate);
    return jSession;
  }
}
