/*
 * Maps rows of GLOBAL_LOCK, where each row is keyed by transaction type, DBID, id and sub-id, and
 * adds creation and lookup of those rows. init works the same way as in GLOBAL_INSTANCE: one count
 * probe per class load creates the table if the probe fails. The constructor and getLock both turn
 * a non-positive sub-id into 0, so a lock built here and a lookup with the same arguments address
 * the same key. getLock returns the stored row, or null if there is none; no code here writes,
 * grants or renews a lock.
 */
package ingen.oasis.global.data;

import istad.chs.UserContext;
import istad.chs.data._GLOBAL_LOCK;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import norian.sql.Quote;
import norian.sql.SQL;
import norian.util.Debug;

public class GLOBAL_LOCK extends _GLOBAL_LOCK
{
  public GLOBAL_LOCK(ResultSet rset) throws SQLException
  {
    super(rset);
  }
  
  //==================================================================================================================
  //==================================================================================================================
  //==================================================================================================================
  //==================================================================================================================
  //==================================================================================================================
  //==================================================================================================================
  public GLOBAL_LOCK(int nTransactionType, String strTransactionDBID, int nTransactionID, int nTransactionSubID) throws SQLException
  {
    // Normalizes the sub-id so that, for example, -1 and 0 address the same key; getLock applies
    // the same rule, so lookups match locks built here.
    if (nTransactionSubID <= 0)
    {
      nTransactionSubID = 0;
    }

    setTransactionType(nTransactionType);
    setTransactionDBID(strTransactionDBID);
    setTransactionID(nTransactionID);
    setTransactionSubID(nTransactionSubID);
  }
  
  //------------------------------------------------------------------------------------------------------------------
  static boolean bDoInit = true;

  //------------------------------------------------------------------------------------------------------------------
  static void init(UserContext context) throws Exception
  {
    // The flag is cleared before probing, so a failed table creation is not retried until the
    // class is loaded again.
    if (bDoInit)
    {
      bDoInit = false;

      int nCount = -1;
      try
      {
        nCount = SQL.getInt(context.getAnyConnection(), "SELECT COUNT(*) FROM GLOBAL_LOCK");
      }
      catch(Exception ex)
      {
        Debug.getInstance().log("ERROR: " + ex);
      }

      // A count of 0 means the table exists but is empty, so only a failed probe leads to
      // creation.
      if (nCount < 0)
      {
        try(Statement stmt = context.getAnyConnection().createStatement())
        {
          // Unlike GLOBAL_INSTANCE, no sequence row is seeded, because the key is the four
          // transaction columns and not a generated id.
          stmt.execute
          (
"CREATE TABLE GLOBAL_LOCK\n" +
"(\n" +
"  -- define the transaction we are locking\n" +
"  TransactionType                      INTEGER NOT NULL,\n" +
"  TransactionDBID                      CHAR(32) NOT NULL,\n" +
"  TransactionID                        INTEGER NOT NULL,\n" +
"  TransactionSubID                     INTEGER NOT NULL,    -- use -1 if not known\n" +
"\n" +
"  -- locked transaction state = \n" +
"  LastUpdateDBID                       CHAR(32) NULL,\n" +
"  LastUpdateUser                       CHAR(32) NULL,\n" +
"  LastUpdateDate                       DATETIME NULL,\n" +
"\n" +
"  -- granted access by\n" +
"  GrantedInstance                      INTEGER NULL, -- random instance number connected to DBID\n" +
"  GrantedUserID                        CHAR(32) NULL,\n" +
"  GrantedUserName                      CHAR(32) NULL,  -- only for displaying who has what lock.\n" +
"  GrantedSessionID                     INTEGER NULL,\n" +
"  GrantedLockDate                      DATETIME NULL, -- you have 5 minutes after this time. Call every 1 minute to keep lock!\n" +
"\n" +
"  PRIMARY KEY\n" +
"  (\n" +
"    TransactionType,\n" +
"    TransactionDBID,\n" +
"    TransactionID,\n" +
"    TransactionSubID\n" +
"  )\n" +
")"
          );
        }
        // Commits the table creation so that later queries on other connections see it.
        context.commit();
      }
    }
  }
  
  //------------------------------------------------------------------------------------------------------------------
  public static GLOBAL_LOCK getLock(UserContext context, int nTransactionType, String strTransactionDBID, int nTransactionID, int nTransactionSubID) throws Exception
  {
    // init must run first, or the select below could hit a table that does not exist yet.
    init(context);
    // Same normalization as the constructor; without it, a caller passing -1 would never find a
    // lock stored under sub-id 0.
    if (nTransactionSubID <= 0)
    {
      nTransactionSubID = 0;
    }
    
    GLOBAL_LOCK l = null;

    // Only the DBID is a text key, so only it goes through the connection's quoting; the three
    // integer keys are appended directly.
    Quote q = Quote.getInstance(context.getAnyConnection());
    String strQuery =             
"SELECT " + getSelectListS() + 
" FROM GLOBAL_LOCK " +
" WHERE TransactionType = " + nTransactionType +
" AND TransactionDBID = "   + q.quote(strTransactionDBID) +
" AND TransactionID = "     + nTransactionID +
" AND TransactionSubID = "  + nTransactionSubID;

    try(
        Statement stmt = context.getAnyConnection().createStatement(); 
        ResultSet rset = stmt.executeQuery(strQuery)
        )
    {
      // The four key columns form the primary key, so there is at most one row; null means no lock
      // is recorded for that transaction.
      if (rset.next())
      {
        l = new GLOBAL_LOCK(rset);
      }
    }

    return l;
  }
}
