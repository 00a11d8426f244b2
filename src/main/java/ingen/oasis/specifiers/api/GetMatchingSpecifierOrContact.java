/*
 * Searches active distributors and their contacts that match the find text and the requested role,
 * and returns a paged "Listing". In the listing, each distributor's header item is followed by one
 * item per joined row. Paging follows result-row counts: the client sends back the ContinueFrom it
 * last received, and -1 means no more rows. It also reports HasFindAllAccess from the user's
 * access and sales status.
 */
package ingen.oasis.specifiers.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.projects.CHSC_PROJECTROLERANK;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.Quote;
import norian.util.Internet;
import norian.util.NString;

public class GetMatchingSpecifierOrContact implements IProcessAPI {
  /**
   * Used whenever PacketSize is missing or below 1.
   */
  static final int DEFAULT_MAX_PACKET = 32;

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
    String strFindText = jRequest.getStringForKey("FindText");
    strFindText = Internet.url_decode(strFindText);

    String strRole = jRequest.getStringForKey("Role");

    // The number of result rows already delivered; rows 1 through nSkip are read but not output.
    int nSkip = jRequest.getIntegerForKey("ContinueFrom");

    int nPacketSize = jRequest.getIntegerForKey("PacketSize");
    if (nPacketSize < 1)
      nPacketSize = DEFAULT_MAX_PACKET;

    Connection conn = ctx.getUserContext().getAnyConnection();
    Quote q = Quote.getInstance(conn);

    // Linguistic comparison is started on this connection and is ended once the rows have been
    // read.
    q.startLiguisticCompare(conn);

    // The LIKE patterns use strFindTextNS, whose spaces become %, so "john smith" gives
    // "%john%smith%". The copy with * turned into % is only tested for blank.
    String strFindTextNS = strFindText.replace(' ', '%');
    strFindText = strFindText.replace('*', '%');

    String strMatchText;
    if (!NString.isBlank(strFindText)) {
      strMatchText =
          "(FIRSTNAME " +
              q.getLIKE() +
              q.quote("%" + strFindTextNS + "%") +
              " OR LASTNAME " +
              q.getLIKE() +
              q.quote("%" + strFindTextNS + "%") +
              " OR cnt.CompanyName " +
              q.getLIKE() +
              q.quote("%" + strFindTextNS + "%") +
              ")";
    } else {
      // With no find text, any contact with a non-empty first or last name matches.
      strMatchText = "FIRSTNAME > '' OR LASTNAME > ''";
    }

    // Distributor name is ORed around either branch; with blank text its pattern is "%%", which
    // matches any non-null name.
    strMatchText = "(" + strMatchText + " OR dist.DistributorName " + q.getLIKE() + q.quote("%" + strFindTextNS + "%") + ")";

    // The column order must match the sequential nCol reads below. The left join keeps
    // distributors that have no contacts. The role may sit on the distributor, on the contact or
    // in the alternate-role table, and distributors whose Active is 'N' are excluded.
    String strQuery =
        "SELECT DISTINCT " +
            "dist.DistributorID, " +
            "dist.DistributorName, " +
            "dist.SalesUserID, " +
            "dist.CustomerRank, " +
            "cnt.DBID, " +
            "cnt.ContactID, " +
            "cnt.FirstName " +
            q.getConcatenationOperator() +
            "' " + "' " +
            q.getConcatenationOperator() + " " +
            "cnt.LastName, " +
            "cnt.JobPosition, " +
            "cnt.Department, " +
            "cnt.SalesUserID  " +
            "FROM CHSC_DISTRIBUTORS dist  " +
            "LEFT OUTER JOIN CHSC_CONTACTS cnt  " +
            "ON cnt.DistributorID = dist.DistributorID " +
            "WHERE " +
            strMatchText +
            " AND (" +
            "dist.Role = " +
            q.quote(strRole) +
            " OR cnt.Role = " +
            q.quote(strRole) +
            " OR (SELECT COUNT(*)  FROM CHSC_Distributors_AlternateRole r  WHERE dist.DistributorID = r.DistributorID AND r.Role = " +
            q.quote(strRole) +
            ") > 0 " +
            ") " +
            " AND dist.Active <> 'N' ";

    
    if (jRequest.getStringForKey("DistributorID") != null) {
    	        strQuery += " AND dist.DistributorID = " + q.quote(jRequest.getStringForKey("DistributorID"));
    }
    
    // Sorting by distributor first keeps each distributor's rows together, which the header
    // insertion below depends on.
    strQuery +=
        " ORDER BY " +
            "dist.DistributorName, " +
            "dist.DistributorID, " +
            "dist.SalesUserID, " +
            "cnt.DBID, " +
            "cnt.ContactID, " +
            "cnt.FirstName " +
            q.getConcatenationOperator() +
            "' ' " + q.getConcatenationOperator() + " cnt.LastName, " +
            "cnt.JobPosition, " +
            "cnt.Department, " +
            "cnt.SalesUserID, " +
            "dist.CustomerRank ";

    try (Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery(strQuery)) {
      JArray jaListing = new JArray();
      jResponse.set("Listing", jaListing);

      // nEntry counts every row, skipped ones included, so it can be handed back as a resume
      // position.
      int nEntry = 0;
      jResponse.set("ContinueFrom", -1);
      String strLastDistributorID = null;
      while (rset.next()) {
        nEntry++;
        if (nEntry > nSkip) {
          int nCol = 1;

          // customer record
          String strDistributorID = rset.getString(nCol++);
          String strCustomerName = rset.getString(nCol++);
          String strSalesUserID1 = rset.getString(nCol++);
          int nRank = rset.getInt(nCol++);

          // A header item is added whenever the distributor changes. strLastDistributorID starts
          // null, so the first delivered row of each page also gets a header. For example, rows
          // A/c1, A/c2, B/c3 become header A, c1, c2, header B, c3.
          if (!NString.equals(strDistributorID, strLastDistributorID)) {
            JObject jItem = new JObject();
            jaListing.add(jItem);

            jItem.set("DistributorID", strDistributorID);
            jItem.set("CustomerName", strCustomerName);
            jItem.set("SalesUser", CHSC_USERS.getUserFullName(ctx.getUserContext(), strSalesUserID1));
            jItem.set("Display", strCustomerName + " --- ");

            // Negative influence values are reported as 0.
            int nInfluence = CHSC_PROJECTROLERANK.getInfluence(conn, strRole, nRank);
            if (nInfluence >= 0) {
              jItem.set("Influence", nInfluence);
            } else {
              jItem.set("Influence", 0);
            }

            strLastDistributorID = strDistributorID;
          }

          JObject jItem = new JObject();
          jaListing.add(jItem);

          jItem.set("DistributorID", strDistributorID);
          jItem.set("CustomerName", strCustomerName);
          jItem.set("SalesUser", CHSC_USERS.getUserFullName(ctx.getUserContext(), strSalesUserID1));

          jItem.set("ContactDBID", rset.getString(nCol++));
          jItem.set("ContactID", rset.getString(nCol++));

          String strContactName = rset.getString(nCol++);
          jItem.set("Display", " - - " + strContactName);
          jItem.set("ContactName", strContactName);

          jItem.set("JobPosition", rset.getString(nCol++));
          jItem.set("Department", rset.getString(nCol++));

          String strSalesUserID2 = rset.getString(nCol++);
          // A contact's own non-blank sales user replaces the distributor's.
          if (!NString.isBlank(strSalesUserID2)) {
            jItem.set("SalesUser", CHSC_USERS.getUserFullName(ctx.getUserContext(), strSalesUserID2));
          }
          // influence of the customer rank for this role, never negative
          int nInfluence = CHSC_PROJECTROLERANK.getInfluence(conn, strRole, nRank);
          if (nInfluence >= 0) {
            jItem.set("Influence", nInfluence);
          } else {
            jItem.set("Influence", 0);
          }
        }

        // Header items count toward the packet. With PacketSize 3 and rows A/c1, A/c2, row 1 adds
        // header A and c1 (size 2), row 2 adds c2 (size 3), and the response returns ContinueFrom
        // 2. A new distributor adds two items at once, so the size can reach one past the limit.
        if (jaListing.getSize() >= nPacketSize) {
          jResponse.set("ContinueFrom", nEntry);
          break;
        }
      }

      q.endLiguisticCompare(conn);
    }

    // True only when hasAccess(32, 16) holds, the user is an agency user and is outside sales;
    // every other combination gives false.
    if (ctx.getUserContext().hasAccess(32, 16)) {
      if (ctx.getUserContext().isAgencyUser()) {
        if (ctx.getUserContext().getUser().isOutsideSales()) {
          jResponse.set("HasFindAllAccess", true);
        } else {
          jResponse.set("HasFindAllAccess", false);
        }
      } else {
        jResponse.set("HasFindAllAccess", false);
      }
    } else {
      jResponse.set("HasFindAllAccess", false);
    }

    return jResponse;
  }
}
