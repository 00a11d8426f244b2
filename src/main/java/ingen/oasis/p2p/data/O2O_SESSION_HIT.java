/*
 * Models individual hits recorded within a session. The constructor prepares a new hit with the
 * next sequence number in its session and the database's current time, without saving it.
 * getHitsPerHour returns the raw hits for one ExternalDBID within the last nHours. cleanup deletes
 * hits older than the retention period, and createTables creates the table and adds its row to
 * CHSC_SQL_SEQUENCE.
 */
package ingen.oasis.p2p.data;

import istad.chs.UserContext;
import istad.chs.data._O2O_SESSION_HIT;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import norian.sql.Quote;
import norian.sql.RawConnect;
import norian.sql.SQL;

public class O2O_SESSION_HIT extends _O2O_SESSION_HIT
  {
    /**
     * Used by cleanup as the number of calendar months of hits to keep.
     */
    public static final int RETENTION_MONTHS=3;
  
    public O2O_SESSION_HIT(UserContext context, int nSessionID, String strExternalDBID) throws SQLException 
      {
        int n;
        
        setExternalDBID(strExternalDBID);
        setSessionID(nSessionID);

        // The next SequenceID is MAX+1 in this ExternalDBID and nSessionID.
        Quote q=Quote.getInstance(context.getAnyConnection());
        n=SQL.getInt(context.getAnyConnection(), "SELECT MAX(SequenceID) "
                          +" FROM O2O_SESSION_HIT "
                          +" WHERE ExternalDBID = "+q.quote(strExternalDBID)
                          +" AND SessionID = "+nSessionID);
        
        // A negative result is treated as no earlier hit, so the sequence starts at 1; otherwise
        // it continues from the maximum, e.g. a maximum of 4 gives 5.
        if (n < 0)
          n=1;
        else
          n++;
        setSequenceID(n);
        // The database clock is used rather than the JVM clock, so hit times agree with other
        // database-stamped rows.
        setHitDate(context.getDBTime());
      }  
    
    /**
     * Returns individual hit rows, not per-hour counts. The window is inclusive: nHours = 2 at
     * database time 14:00 selects HitDate >= 12:00.
     */
    public static List<O2O_SESSION_HIT> getHitsPerHour(UserContext context, String strExternalDBID, int nHours) throws Exception
      {
        List<O2O_SESSION_HIT> al=new ArrayList();
        String strQuery;
        Calendar cal=Calendar.getInstance();
        cal.setTime(context.getDBTime());
        
        Quote q=Quote.getInstance(context.getAnyConnection());
        
        // Calendar.HOUR subtraction rolls back across day boundaries, so windows longer than a day
        // work.
        cal.add(Calendar.HOUR, -nHours);
        
        strQuery="SELECT "+getSelectListS()
                +" FROM O2O_SESSION_HIT "
                +" WHERE HitDate >= "+q.quote(cal.getTime())
                +" AND ExternalDBID = "+q.quote(strExternalDBID);
        
        try (Statement stmt=context.getAnyConnection().createStatement();
             ResultSet rset = stmt.executeQuery(strQuery);)
          {
            while (rset.next())
              al.add(new O2O_SESSION_HIT(rset));
          }
        
        return al;
      }
    
    public O2O_SESSION_HIT(ResultSet rset) throws SQLException 
      {
        set(rset);
      }
    
    public static void cleanup(Connection conn) throws SQLException
      {
        // Unlike getHitsPerHour, the cutoff starts from the JVM's clock, not the database time.
        Calendar cal=Calendar.getInstance();
        Quote q=Quote.getInstance(conn);
        
        // Run on 15 May, this deletes every hit dated before 15 February; rows with a null HitDate
        // are not matched by the comparison and stay.
        cal.add(Calendar.MONTH, -RETENTION_MONTHS);
        
        try (Statement stmt = conn.createStatement())
          {
            stmt.execute("DELETE FROM O2O_SESSION_HIT WHERE HitDate < "+q.quote(cal.getTime()));
          }
      }

    public static void createTables(Connection conn) throws SQLException
      {
        String strDateTime="DATETIME";
        try (Statement stmt = conn.createStatement())
          {

            // Oracle gets a TIMESTAMP column; every other database gets DATETIME.
            if (RawConnect.getInstance().isType("Oracle", conn))
              strDateTime="TIMESTAMP";

            stmt.execute("CREATE TABLE O2O_SESSION_HIT\n"
                        +"(\n"
                        +"  ExternalDBID                               CHAR(32) NOT NULL, -- ONE \".\" IF CONTACT LOGIN\n"
                        +"  SessionID                            INTEGER NOT NULL,\n"
                        +"  SequenceID                           INTEGER NOT NULL,\n"
                        +"\n"
                        +"  ResourceKind                         CHAR(1) NULL, -- A=API, U=UI, G=GUI\n"
                        +"  ResourceID                           VARCHAR(128) NULL,\n"
                        +"  PageURL                              VARCHAR(2048) NULL,\n"
                        +"  HitDate                              "+strDateTime+" NULL,\n"
                        +"  Status                               CHAR(32) NULL, -- Granted/No Access/Error\n"
                        +"\n"
                        +"  PRIMARY KEY\n"
                        +"  (\n"
                        +"    ExternalDBID,\n"
                        +"    SessionID,\n"
                        +"    SequenceID\n"
                        +"  )\n"
                        +")");
            // Registers O2O_SESSION_HIT in CHSC_SQL_SEQUENCE with a starting value of 1.
            stmt.execute("INSERT INTO CHSC_SQL_SEQUENCE VALUES('O2O_SESSION_HIT', 1)");
          }
      }
  }
