package ingen.oasis.representatives.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.Quote;
import norian.util.Internet;
import norian.util.NString;

public class RepresentativesFindText implements IProcessAPI {
	static final int DEFAULT_MAX_PACKET = 32;
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		UserContext context = ctx.getUserContext();
		
		// get connection from user context, prep quote, setup flags for liquistics
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance(conn);
		q.startLiguisticCompare(conn);

		// get search text, detect * and convert to %
		String strFindText = jRequest.getStringForKey("FindText");
		strFindText = Internet.url_decode(strFindText);	// web requests will be encoded for safety
		String strFindAll = jRequest.getStringForKey("FindAll");	
		boolean bFindAll;
		if (ctx.getUserContext().isAgencyUser() && ctx.getUserContext().getUser().isOutsideSales()) {
			// verify access
			if (context.hasAccess(8192, 16) && context.isAgencyUser() 
					&& context.getUser().isOutsideSales()) {
				bFindAll = NString.convertStringToBoolean(strFindAll);
				jRequest.set("HasFindAllAccess", true);			
				
			}
			else{
				jRequest.set("HasFindAllAccess", false);
				bFindAll = false;
			}
		}
		else{
			// insiders can see all
			bFindAll = true;
		}
		int nSkip = jRequest.getIntegerForKey("ContinueFrom");
		int nPacketSize = jRequest.getIntegerForKey("PacketSize");
		if (nPacketSize < 1)
			nPacketSize = DEFAULT_MAX_PACKET;
		
		String strFindTextNS = strFindText.replace(' ', '%');	// for respondents without * syntax, we can move on to the next words in the representative's name
		strFindText = strFindText.replace('*', '%');	// replace * with SQL % for those who recognize wildcards
		
		// set up query (we expect one single variable)
		String strMatchText;
		if (!NString.isBlank(strFindText)) {
			strMatchText = "(rep.DISPLAYID " 
					+ q.getLIKE() + q.quote(strFindTextNS+"%")
					 + " OR rep.REPRESENTATIVENAME " 
					+ q.getLIKE() + q.quote(strFindTextNS+"%") + ")";
		}
		else
			strMatchText = " 1 = 1 ";
		if (!bFindAll)
			strMatchText += " AND rep.SALESUSERID = ?";
		
		String strQuery =  
				"select DISTINCT rep.REPRESENTATIVEID, rep.REPRESENTATIVENAME, rep.DISPLAYID, phone.PHONENUMBER, emailphone.PHONENUMBER, website.PHONENUMBER from CHSC_REPRESENTATIVES rep "
				+ "left join CHSC_REPRESENTATIVE_PHONE phone on rep.REPRESENTATIVEID = phone.REPRESENTATIVEID and phone.KIND = 'PHONE' "
				+ "left join CHSC_REPRESENTATIVE_PHONE emailphone on rep.REPRESENTATIVEID = emailphone.REPRESENTATIVEID and emailphone.KIND = 'EMAIL' "
				+ "left join CHSC_REPRESENTATIVE_PHONE website on rep.REPRESENTATIVEID = website.REPRESENTATIVEID and website.KIND = 'WWW' "
				+ "WHERE "+strMatchText
				+ " ORDER BY rep.REPRESENTATIVENAME DESC ";
				
		// execute query, then append packet of entries
		try (	PreparedStatement stmt = conn.prepareStatement(strQuery); ) {
			if (!bFindAll)
				stmt.setString(1, context.getUserID());
			ResultSet rset = stmt.executeQuery();
			JArray jaListing;
			JObject jItem;
			
			jaListing = new JArray();

			int nCol;
			jResponse.set("Listing", jaListing);
			int nEntry = 0;
			jResponse.set("ContinueFrom", -1);
			
			while (rset.next()) {
				// protect against number entry (skipping to later in list)
				nEntry++;
				if (nEntry > nSkip) {
					// add entry
					jItem = new JObject();
					jaListing.add(jItem);

					// set data for display and (possible) selection
					nCol = 1;
					jItem.set("RepID", rset.getString(nCol++));
					jItem.set("RepName", rset.getString(nCol++)); 
					jItem.set("DisplayID", rset.getString(nCol++));
					jItem.set("Phone", rset.getString(nCol++));
					jItem.set("Email", rset.getString(nCol++));
				}
				
				// protect against packet size
				if (jaListing.getSize() >= nPacketSize) {
					jResponse.set("ContinueFrom", nEntry);
					break;
				}
			}
			
			// finish any liguistics comparisons.
			q.endLiguisticCompare(conn);
		}
		
		jResponse.set("HasFindAllAccess", !(context.isAgencyUser() && context.getUser().isOutsideSales()) || context.hasAccess(8192, 16));

		// all done.
		return jResponse;
	}

}
