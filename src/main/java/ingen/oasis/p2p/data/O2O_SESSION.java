/*
 * Adds queries and an age test to the generated O2O_SESSION row class. Sessions can be fetched by
 * their ExternalDBID and SessionID key, as the most recently created one for an ExternalDBID, or
 * as every row updated after a given date. Each query builds its SQL with quoted values and fills
 * objects through the base class's set(rset).
 */
package ingen.oasis.p2p.data;

import istad.chs.data._O2O_SESSION;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

public class O2O_SESSION extends _O2O_SESSION
  {
    /**
     * 1000 * 60 * 60 = 3,600,000 milliseconds.
     */
    static final long OLD_TIME_LIMIT=1000*60*60; // 60 MINUTES
    
    public O2O_SESSION(ResultSet rset) throws SQLException
      {
        set(rset);
      }
    
    public O2O_SESSION(String strExternalDBID, int nSessionID) throws SQLException
      {
        setExternalDBID(strExternalDBID);
        setSessionID(nSessionID);
      }


    /**
     * Returns null when no row has this ExternalDBID and SessionID; otherwise it reads only the
     * first row.
     */
    public static O2O_SESSION getSession(Connection conn, String strExternalDBID, int nSessionID) throws SQLException
      {
        O2O_SESSION o2o;
        String strQuery=" SELECT "+getSelectListS()
                       +" FROM O2O_SESSION "
                       +" WHERE ExternalDBID = "+quote(strExternalDBID)
                       +" AND SessionID = "+nSessionID;
        try (Statement stmt = conn.createStatement();
             ResultSet rset = stmt.executeQuery(strQuery);)
          {
            if (rset.next() == false)
                o2o = null;
            else
              o2o = new O2O_SESSION(rset);
          }      
        return o2o;
      }      
      

    /**
     * Rows are sorted newest CreateDate first and only the first is read, giving the latest
     * session, or null if the ExternalDBID has none.
     */
    public static O2O_SESSION getLastSession(Connection conn, String strExternalDBID) 
            throws SQLException
      {
        O2O_SESSION o2o;
        String strQuery=" SELECT "+getSelectListS()
                       +" FROM O2O_SESSION "
                       +" WHERE ExternalDBID = "+quote(strExternalDBID)
                       +" ORDER BY createdate desc ";
        
        try (Statement stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery(strQuery);)
          {
            if (rset.next() == false)
                o2o = null;
            else
              o2o = new O2O_SESSION(rset);
          }      
        return o2o;
      }


    /**
     * The comparison is strictly greater, so a row updated exactly at date is excluded; no match
     * gives an empty list.
     */
    public static ArrayList<O2O_SESSION> getSince(Connection conn, Date date) throws SQLException
      {
        ArrayList<O2O_SESSION> al=new ArrayList<>();
        String strQuery=" SELECT "+getSelectListS()
                       +" FROM O2O_SESSION "
                       +" WHERE UpdateDate > "+quote(conn, date);
        try (Statement stmt = conn.createStatement();
             ResultSet rset = stmt.executeQuery(strQuery);)
          {
            while (rset.next())
                al.add(new O2O_SESSION(rset));
          }      
        return al;
      }      
    
    
    /**
     * A session with no CreateDate always counts as old. Otherwise it is old once more than
     * 3,600,000 ms have passed. For example, created 10:00 and checked 11:30 gives 5,400,000, so
     * old, while exactly 11:00 is not old.
     */
    public boolean isOld(Date now)
      {
        boolean b;
        if (getCreateDate() == null)
          b=true;
        else
          {
           long n=now.getTime()-getCreateDate().getTime();

           b=  (n > OLD_TIME_LIMIT);

          }
        return b;
      }
  }
