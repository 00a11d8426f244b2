/*
 * Maps rows of the GLOBAL_INSTANCE table onto the generated base class and adds ways to create and
 * load them. The first call to newInstance or getInstance runs init, which checks for the table
 * with a count query. If that query fails, init creates the table and seeds its row in
 * CHSC_SQL_SEQUENCE. newInstance takes the next id from that sequence and fills in the host, DBID
 * and time fields, but it writes nothing to the table. getInstance reads one row by id, and isWeb
 * and isGui test the stored kind.
 */
package ingen.oasis.global.data;

import istad.chs.UserContext;
import istad.chs.data._GLOBAL_INSTANCE;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import norian.sql.SQL;
import norian.sql.query.Sequence;
import norian.util.Debug;
import norian.util.NString;

public class GLOBAL_INSTANCE extends _GLOBAL_INSTANCE
{
  /**
   * These are the InstanceKind values that isWeb and isGui compare against; newInstance stores
   * whatever kind string the caller passes.
   */
  public static final String KIND_WWW  = "WWW";
  public static final String KIND_GUI  = "GUI";
    
  //==================================================================================================================
  //==================================================================================================================
  //==================================================================================================================
  //==================================================================================================================
  //==================================================================================================================
  //==================================================================================================================
  public GLOBAL_INSTANCE(ResultSet rset) throws SQLException
  {
    // The base class reads the column values from the current row of the result set.
    super(rset);
  }

  //==================================================================================================================
  //==================================================================================================================
  //==================================================================================================================
  //==================================================================================================================
  //==================================================================================================================
  //==================================================================================================================
  protected GLOBAL_INSTANCE(String strKind) throws SQLException
  {
    // Only the kind is set here; newInstance fills in the id, dates and host fields after
    // construction.
    setInstanceKind(strKind);
  }
  
  //------------------------------------------------------------------------------------------------------------------
  static boolean bDoInit = true;

  //------------------------------------------------------------------------------------------------------------------
  static void init(UserContext context) throws Exception
  {
    // The flag is cleared before the probe runs, so the check happens at most once per class load,
    // even if the probe or the table creation throws.
    if (bDoInit)
    {
      bDoInit = false;

      // The -1 sentinel survives only when the count query throws; an existing table, even an
      // empty one, yields 0 or more, so any negative value is read as a missing table.
      int nCount = -1;
      try
      {
        nCount = SQL.getInt(context.getAnyConnection(), "SELECT COUNT(*) FROM GLOBAL_INSTANCE");
      }
      catch(Exception ex)
      {
        Debug.getInstance().log("ERROR: " + ex);
      }

      if (nCount < 0)
      {
        // A failure while creating the table or seeding the sequence propagates to the caller, and
        // the flag stays cleared, so the creation is not retried.
        try(Statement stmt = context.getAnyConnection().createStatement())
        {
          stmt.execute
          (
"CREATE TABLE GLOBAL_INSTANCE\n" +
"(\n" +
"  InstanceID                           INTEGER NOT NULL,\n" +
"\n" +
"  DBID                                 CHAR(32) NULL,\n" +
"  HostName                             CHAR(128) NULL,\n" +
"  HostIP                               CHAR(128) NULL,\n" +
"\n" +
"  CreateDate                           DATETIME NULL, -- first time we saw this instance\n" +
"  UpdateDate                           DATETIME NULL, -- last time we have seen this instance\n" +
"\n" +
"  InstanceKind                         CHAR(32) NULL, -- 'WEB', 'GUI' OTHER.\n" +
"\n" +
"  PRIMARY KEY\n" +
"  (\n" +
"    InstanceID\n" +
"  )\n" +
")"
          );

          // Seeds the sequence row named GLOBAL_INSTANCE with 10, so that the Sequence built in
          // newInstance has a row to draw ids from.
          stmt.execute
          (
"INSERT INTO CHSC_SQL_SEQUENCE VALUES\n" +
"('GLOBAL_INSTANCE', 10)"
          );
        }
        // Commits the new table and the sequence row together, after the statement has been
        // closed.
        context.commit();
      }
    }
  }
  
  //------------------------------------------------------------------------------------------------------------------
  public static GLOBAL_INSTANCE newInstance(UserContext context, String strKind, String strDBID, String strHostName, String strHostIP) throws Exception
  {
    // Runs init first so that the table and its sequence row exist before the Sequence reads them.
    init(context);
    Sequence seq = new Sequence(context.getAnyConnection(), "GLOBAL_INSTANCE", "CHSC_SQL_SEQUENCE");

    GLOBAL_INSTANCE i = new GLOBAL_INSTANCE(strKind);
    i.setInstanceID(seq.getNextValue(true));
    // CreateDate and UpdateDate both come from database time rather than the local clock, so a new
    // instance starts with the two equal.
    i.setCreateDate(context.getDBTime());
    i.setDBID(strDBID);
    i.setHostIP(strHostIP);
    i.setHostName(strHostName);
    i.setUpdateDate(context.getDBTime());

    return (i);
  }
  
  //------------------------------------------------------------------------------------------------------------------
  public static GLOBAL_INSTANCE getInstance(UserContext context, int nInstanceID) throws Exception
  {
    init(context);
    GLOBAL_INSTANCE i = null;
    String strQuery =             
"SELECT " + getSelectListS() + 
" FROM GLOBAL_INSTANCE " +
" WHERE InstanceID = " + nInstanceID; 

    try(
        Statement stmt = context.getAnyConnection().createStatement(); 
        ResultSet rset = stmt.executeQuery(strQuery)
        )
    {
      // Only the first matching row is read; if no row has this id, the method returns null.
      if (rset.next())
      {
        i = new GLOBAL_INSTANCE(rset);
      }
    }

    return i;
  }
  
  //------------------------------------------------------------------------------------------------------------------
  public boolean isWeb()
  {
    return (NString.equals(getInstanceKind(), KIND_WWW));
  }

  //------------------------------------------------------------------------------------------------------------------
  public boolean isGui()
  {
    return (NString.equals(getInstanceKind(), KIND_GUI));
  }
}
