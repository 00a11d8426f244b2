/*
 * Serves a paged text search over distributors. It reads find text, flags and paging from the
 * request, builds one SQL query joining aliases, alternate roles and phone numbers, and returns a
 * Listing page plus a ContinueFrom cursor. Outside-sales agency users lacking the access tested by
 * hasAccess see only customers whose main or alternate sales user ID is theirs. Every other user
 * has the assigned-only filter turned off.
 */
package ingen.oasis.customers.awi.api;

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

public class CustomerFindText implements IProcessAPI
{
	
	/**
	 * Page size used when PacketSize is missing or below 1.
	 */
	final static int DEFAULT_MAX_PACKET = 32;

	/* (non-Javadoc)
	 * @see ingen.oasis.interapp.api.IProcessAPI#process(ingen.oasis.interapp.api.APIContext, ingen.oasis.interapp.api.IMonitor, norian.json.JObject, norian.json.JObject, norian.mime.MimeMessage)
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		String 		strFindText = jRequest.getStringForKey("FindText");
		String 		strAssignedOnly = jRequest.getStringForKey("AssignedOnly");
		String 		strActiveOnly = jRequest.getStringForKey("ActiveOnly");
		boolean		bAssignedOnly, bActiveOnly;
		int			nSkip, nPacketSize;
		
		strFindText = Internet.url_decode( strFindText );

		bAssignedOnly = NString.convertStringToBoolean(strAssignedOnly);
		bActiveOnly = NString.convertStringToBoolean(strActiveOnly);

		// Outside sales agency users without find-all access only see their assigned customers
		if( ctx.getUserContext().isAgencyUser() && ctx.getUserContext().getUser().isOutsideSales())
		{
			if( ctx.getUserContext().hasAccess(128, 16))
			{
				jRequest.set("HasFindAllAccess", true );
			}else {
				jRequest.set("HasFindAllAccess", false );
				bAssignedOnly = true;
			}
		} else {
			// Users who are not outside-sales agency users never get the assigned-only filter,
			// whatever the request asked.
			bAssignedOnly = false;
		}
		
		// ContinueFrom is the number of matching rows already delivered; that many rows are
		// skipped on this call.
		nSkip = jRequest.getIntegerForKey("ContinueFrom");
		nPacketSize = jRequest.getIntegerForKey("PacketSize");
		if (nPacketSize < 1 ) nPacketSize = DEFAULT_MAX_PACKET;

		Connection conn = ctx.getUserContext().getAnyConnection();
		Quote q = Quote.getInstance(conn);
		q.startLiguisticCompare( conn );

		String strMatchText, strWhere = "WHERE";
		// With blank find text the clause only requires a name that sorts after the empty string.
		strMatchText = " dist.DistributorName > ''";
		// * becomes SQL %, and the text is wrapped in % on both sides, so "ac*me" matches any main
		// or alias name containing "ac", then any run of characters, then "me".
		strFindText = strFindText.replace('*', '%');
		if( !NString.isBlank(strFindText) )
		{
			strMatchText = "(dist.DistributorName " + q.getLIKE() + q.quote("%" + strFindText + "%") + " OR alias.DistributorName " + q.getLIKE() + q.quote("%" + strFindText + "%") + ")";
		}
		
		String strQuery = "SELECT DISTINCT dist.DistributorID," + 
									" dist.DistributorName," + 
									" dist.SoldCity," + 
									" dist.SoldState," +
									" MAX(phPhone.PhoneNumber)," + 
									" dist.ROLE" + 
						" FROM CHSC_DISTRIBUTORS dist" + 
						" LEFT OUTER JOIN CHSC_Distributors_Alias alias ON dist.DistributorID = alias.DistributorID" +
						" LEFT OUTER JOIN CHSC_Distributors_AlternateRole role ON dist.DistributorID = role.DistributorID" +
						" LEFT OUTER JOIN CHSC_DISTRIBUTOR_PHONE phPhone ON dist.DistributorID = phPhone.DistributorID AND phPhone.Kind = 'Phone'";

		// strWhere records whether WHERE has been written, so the match clause follows the active
		// filter with AND and otherwise starts with WHERE.
		if ( bActiveOnly )
		{
			strQuery = strQuery + " WHERE dist.Active IN ('Y', 'S')";
			strWhere = "AND";
		}
		strQuery = strQuery + " " + strWhere + " " + strMatchText;

		if( bAssignedOnly)
		{
			strQuery = strQuery + " AND (dist.SalesUserID = " + q.quote( ctx.getUserContext().getUserID()) + " OR role.SalesUserID = " + q.quote( ctx.getUserContext().getUserID() ) + ")";
		}

		// GROUP BY collapses rows multiplied by the alias and role joins and lets MAX pick one
		// phone number per distributor; the fixed ORDER BY keeps page boundaries consistent
		// between calls.
		strQuery = strQuery + " GROUP BY dist.DistributorID, dist.DistributorName, dist.SoldCity, dist.SoldState, dist.ROLE ORDER BY dist.DistributorID, dist.DistributorName, dist.SoldCity, dist.SoldState, dist.ROLE";

		try (	Statement stmt = conn.createStatement();)
		{
			try(ResultSet rset = stmt.executeQuery(strQuery))
			{
				JObject	jItem;
				JArray 	jaListing = new JArray();
				jResponse.set("Listing", jaListing);
				int 	nEntry = 0, nCol;
				
				// -1 signals no more rows; it is overwritten only when a page fills.
				jResponse.set("ContinueFrom", -1);
				while( rset.next())
				{
					nEntry++;
					// Example: ContinueFrom 32 and PacketSize 32 skip rows 1 to 32, return rows 33
					// to 64 and set ContinueFrom to 64.
					if( nEntry > nSkip )
					{
						jItem = new JObject();
						jaListing.add( jItem );
						
						nCol = 1;
						jItem.set("DistributorID", NString.trim(rset.getString(nCol++)));
						jItem.set("CustomerName", NString.trim(rset.getString(nCol++)));
						jItem.set("City", NString.trim(rset.getString(nCol++)));
						jItem.set("State", NString.trim(rset.getString(nCol++)));
						jItem.set("Phone", NString.trim(rset.getString(nCol++)) );
						jItem.set("Role", NString.trim( rset.getString(nCol++) ) );
					}
					
					// The check runs after every row, so if the page fills on the last row
					// ContinueFrom is still set and the next call returns an empty page with -1.
					if( jaListing.getSize() >= nPacketSize) 
					{
						jResponse.set("ContinueFrom", nEntry);
						break;
					}
				}
				q.endLiguisticCompare(conn);
				
				// The reply flag is true only for outside-sales agency users holding the access;
				// everyone else gets false.
				if( ctx.getUserContext().hasAccess(128, 16) && ctx.getUserContext().isAgencyUser() && ctx.getUserContext().getUser().isOutsideSales())
				{
					jResponse.set("HasFindAllAccess", true);
				} else {
					jResponse.set("HasFindAllAccess", false);
				}
			}
		}
		return jResponse;
	}

}
