/*
 * Handles a contact text search request. It decodes the search text and decides whether the caller
 * may search all contacts or only those tied to their user ID. It then builds one SQL query that
 * matches on name, company or phone, and returns one page of rows as a Listing array. Paging
 * re-runs the same ordered query on each call and skips the first ContinueFrom rows. The
 * response's ContinueFrom gives where the next page starts, or -1 when the rows ran out. A
 * linguistic compare mode is started on the connection before the query and ended after the rows
 * are read.
 */
package ingen.oasis.contacts.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.Quote;
import norian.util.Internet;
import norian.util.NString;

public class ContactsFindText implements IProcessAPI {

	/**
	 * Rows per page when the request's PacketSize is below 1.
	 */
	static final int DEFAULT_MAX_PACKET = 32;

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		/*
			Post
				FindText	- Text to find
				FindAll 	- Find all contacts (otherwise find only mine.) requires all-access rights
				ContinueFrom	- number to continue from
				PacketSize	- number of records in a packet, 0 = DEFAULT
		 */

		String strFindText = jRequest.getStringForKey("FindText");
		strFindText = Internet.url_decode(strFindText);

		String strFindAll = jRequest.getStringForKey("FindAll");
		boolean bFindAll;

		// Only callers who pass this access check can widen the search with FindAll; for everyone
		// else the flag is ignored. The outcome is also recorded on the request object.
		if (ctx.getUserContext().hasAccess(32, 16)) {
			bFindAll = NString.convertStringToBoolean(strFindAll);
			jRequest.set("HasFindAllAccess", true);
		} else {
			jRequest.set("HasFindAllAccess", false);
			bFindAll = false;
		}

		int nSkip = jRequest.getIntegerForKey("ContinueFrom");
		int nPacketSize = jRequest.getIntegerForKey("PacketSize");
		if (nPacketSize < 1) nPacketSize = ContactsFindText.DEFAULT_MAX_PACKET;

		Connection conn = ctx.getUserContext().getAnyConnection();

		Quote q = Quote.getInstance(conn);
		q.startLiguisticCompare(conn);

		// Built before the '*' replacement below, so for name and company matching each space
		// becomes a wildcard and '*' stays literal: "ann lee" becomes the pattern %ann%lee%, which
		// also matches "ann m lee".
		String 		strFindTextNS = strFindText.replace(' ', '%');
		String 		strFindMeWhere;
		String 		strMatchText;

		// Without find-all, a contact qualifies when either its own sales user or its
		// distributor's sales user is the caller.
		if(!bFindAll) {
			strFindMeWhere = "AND (cnt.SalesUserID = " + q.quote(ctx.getUserContext().getUserID()) +
							" OR dist.SalesUserID = " + q.quote(ctx.getUserContext().getUserID()) +
							")";
		} else {
			strFindMeWhere = "";
		}

		// '*' wildcards apply only to the phone number match; names and company use the space-expanded text.
		strFindText = strFindText.replace('*','%');

		if(!NString.isBlank(strFindText)) {
			// Name and company patterns match anywhere in the text, but the phone pattern is
			// anchored at the start: "555*12" becomes 555%12%, which matches numbers that begin
			// with 555 and contain 12 later on.
			strMatchText = "(trim(FIRSTNAME)" + q.getConcatenationOperator() + "' '" + q.getConcatenationOperator() + "trim(LASTNAME) " + q.getLIKE() + q.quote("%" + strFindTextNS + "%") +
									" OR cnt.CompanyName " + q.getLIKE() + q.quote("%" + strFindTextNS + "%") +
									" OR phPhone.PhoneNumber " + q.getLIKE() + q.quote(strFindText + "%") + ")";
		} else {
			// if blank, match all.
			strMatchText = "(FIRSTNAME > '' OR LASTNAME > '')";
		}

		// The joins can yield several email and phone rows per contact; grouping with MAX keeps
		// one of each, so each contact gives one row. The company shown falls back from
		// distributor name to manufacturer name to the contact's own company. A contact linked to
		// a distributor or manufacturer with Active = 'N' is left out unless its other link is not
		// marked 'N'. The ORDER BY gives the ContinueFrom skip a fixed order to count against.
		String strQuery = "SELECT DISTINCT cnt.DBID, cnt.ContactID, cnt.FirstName, cnt.LastName, COALESCE(dist.DistributorName, mfg.ManufacturerName, cnt.CompanyName), cnt.JobPosition, cnt.Department, " +
				"MAX(phEmail.PhoneNumber), MAX(phPhone.PhoneNumber) " +
				" FROM CHSC_CONTACTS cnt" +
				" LEFT OUTER JOIN CHSC_DISTRIBUTORS dist " +
				"  ON cnt.DistributorID = dist.DistributorID" +
				" LEFT OUTER JOIN CHSC_MANUFACTURERS mfg " +
				"  ON cnt.ManufacturerID = mfg.ManufacturerID " +
				" LEFT OUTER JOIN CHSC_CONTACT_PHONE phEmail " +
				" ON cnt.DBID = phEmail.DBID " +
				" AND cnt.ContactID = phEMail.ContactID " +
				" AND phEmail.Kind = 'Email' " +
				" LEFT OUTER JOIN CHSC_CONTACT_PHONE phPhone " +
				" ON cnt.DBID = phPhone.DBID " +
				" AND cnt.ContactID = phPhone.ContactID " +
				" AND phPhone.Kind = 'Phone' " +
				" WHERE " + strMatchText +
				" AND ((dist.DistributorID IS NULL AND mfg.ManufacturerID IS NULL) OR dist.Active <> 'N' OR mfg.Active <> 'N') " +
				strFindMeWhere +
				" GROUP BY cnt.DBID, cnt.ContactID, cnt.FirstName, cnt.LastName, COALESCE(dist.DistributorName, mfg.ManufacturerName, cnt.CompanyName), cnt.JobPosition, cnt.Department" +
				" ORDER BY cnt.FirstName, cnt.LastName, COALESCE(dist.DistributorName, mfg.ManufacturerName, cnt.CompanyName), cnt.JobPosition, cnt.Department";

		try (Statement stmt = conn.createStatement();
			 ResultSet rset = stmt.executeQuery(strQuery);) {

			JArray jaListing = new JArray();
			jResponse.set("Listing", jaListing);

			int nEntry = 0;
			// Stays -1 unless the page fills up.
			jResponse.set("ContinueFrom", -1);
			while (rset.next()) {
				// nEntry counts every row read, skipped or not, so it is the row's 1-based
				// position in the full result.
				if (++nEntry > nSkip) {
					JObject jItem = new JObject();
					jaListing.add(jItem);

					// Columns follow the order of the SELECT list.

					int nCol = 1;
					jItem.set("DBID", rset.getString(nCol++));
					jItem.set("ContactID", rset.getInt(nCol++));
					jItem.set("FirstName", rset.getString(nCol++));
					jItem.set("LastName", rset.getString(nCol++));
					jItem.set("CompanyName", rset.getString(nCol++));
					jItem.set("JobPosition", rset.getString(nCol++));
					jItem.set("Department", rset.getString(nCol++));
					jItem.set("Email", rset.getString(nCol++));
					jItem.set("Phone", rset.getString(nCol++));
				}
				// Example with ContinueFrom 32 and PacketSize 32: rows 1–32 are skipped, rows
				// 33–64 are added, and after row 64 ContinueFrom becomes 64. When the last row
				// exactly fills a page, ContinueFrom is still set, and the next call returns an
				// empty Listing with -1.
				if (jaListing.getSize() >= nPacketSize) {
					jResponse.set("ContinueFrom", nEntry);
					break;
				}
			}

			// all done with connection.
			q.endLiguisticCompare(conn);
		}

		// The flag returned to the client is stricter than the one set on the request. Besides the
		// access check, the user must be an agency user whose user record is outside sales.
		if (ctx.getUserContext().hasAccess(32, 16) &&
				ctx.getUserContext().isAgencyUser() &&
				ctx.getUserContext().getUser().isOutsideSales()) {
			jResponse.set("HasFindAllAccess", true);
		} else {
			jResponse.set("HasFindAllAccess", false);
		}

		return jResponse;
	}
}
