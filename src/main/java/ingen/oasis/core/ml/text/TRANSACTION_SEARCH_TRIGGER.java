/*
 * Wraps a row of the TRANSACTION_SEARCH_TRIGGER table, keyed by the transaction type, DBID, ID,
 * sub-ID and attachment ID of a DocumentHistogram. One constructor copies that key and the
 * histogram's update date into a new row, and the other loads a row from a result set. get finds
 * the row whose key matches a histogram, taking the first match, or returns null when there is
 * none.
 */
package ingen.oasis.core.ml.text;

import istad.chs.UserContext;
import istad.chs.data._TRANSACTION_SEARCH_TRIGGER;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import norian.sql.Quote;

public class TRANSACTION_SEARCH_TRIGGER extends _TRANSACTION_SEARCH_TRIGGER {

  /**
   * Copies the five key fields and the histogram's update date.
   */
  public TRANSACTION_SEARCH_TRIGGER(UserContext context, DocumentHistogram dh) throws Exception {
    setTransactionType(dh.getTransactionType());
    setTransactionDBID(dh.getTransactionDBID());
    setTransactionID(dh.getTransactionID());
    setTransactionSubID(dh.getTransactionSubID());
    setAttachmentID(dh.getAttachmentID());
    setLastUpdateDate(dh.getUpdateDate());
  }

  public TRANSACTION_SEARCH_TRIGGER(ResultSet rset) throws SQLException {
    set(rset);
  }

  public static TRANSACTION_SEARCH_TRIGGER get(Connection conn, DocumentHistogram dh) throws SQLException {
    TRANSACTION_SEARCH_TRIGGER w = null;
    Quote q = Quote.getInstance(conn);
    // Every key value goes through the connection's Quote helper before it is placed in the query
    // text.
    String strQuery = " SELECT " + _TRANSACTION_SEARCH_TRIGGER.getSelectListS()
        + " FROM TRANSACTION_SEARCH_TRIGGER "
        + " WHERE TransactionType = " + q.quote(dh.getTransactionType())
        + " AND TransactionDBID = " + q.quote(dh.getTransactionDBID())
        + " AND TransactionID = " + q.quote(dh.getTransactionID())
        + " AND TransactionSubID = " + q.quote(dh.getTransactionSubID())
        + " AND AttachmentID = " + q.quote(dh.getAttachmentID());
    try (Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery(strQuery)) {
      if (rset.next()) {
        w = new TRANSACTION_SEARCH_TRIGGER(rset);
      }
    }
    return w;
  }
}
