/*
 * Row object for the TINY_URL table, built on _TINY_URL. The public constructor makes a new row
 * with an ID from the TINYURL sequence and the database time, while the package constructor loads
 * a row from a result set. Two static lookups find a row by ID or by exact URL.
 */
package ingen.oasis.core.awi.nww.tinyurl;

import istad.chs.UserContext;
import istad.chs.data._TINY_URL;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import norian.sql.query.Sequence;

public class TINY_URL extends _TINY_URL
{
  public TINY_URL(UserContext context) throws SQLException
  {
    // The new ID comes from the sequence as soon as the object is built, before anything is
    // written to the table.
    Sequence seq = new Sequence(context.getAnyConnection(), "TINYURL", "CHSC_SQL_SEQUENCE");
    setURLID(seq.getNextValue(true));
    setCreateDate(context.getDBTime());
  }

  TINY_URL(ResultSet res) throws SQLException
  {
    set(res);
  }

  public static TINY_URL getURLByID(UserContext context, int nURLID) throws SQLException
  {
    TINY_URL url = null;
    String strQuery = " SELECT " + getSelectListS() + " FROM TINY_URL "
         + " WHERE URLID = " + nURLID;
    try(Statement stmt = context.getAnyConnection().createStatement();
        ResultSet rset = stmt.executeQuery(strQuery);)
    {
      // Only the first matching row is read, and the result stays null when nothing matches.
      if(rset.next())
      {
        url = new TINY_URL(rset);
      }
    }
    return(url);
  }
  public static TINY_URL getURLByURL(UserContext context, String strURL) throws SQLException
  {
    TINY_URL url = null;
    String strQuery = " SELECT " + getSelectListS() + " FROM TINY_URL "
         + " WHERE URL = " + quote(strURL);
    try(Statement stmt = context.getAnyConnection().createStatement();
        ResultSet rset = stmt.executeQuery(strQuery);)
    {
      if(rset.next())
      {
        url = new TINY_URL(rset);
      }
    }
    return(url);
  }

}
