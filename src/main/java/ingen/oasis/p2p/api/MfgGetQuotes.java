/*
 * Hands pending quote requests to the manufacturer side. Each quote attachment tagged P2PRFQ with
 * value ReceivedFromRep has its note parsed as JSON and returned under "requests", and is then
 * retagged SentToMFG so it is not returned again. All reads and retags share one transaction that
 * is committed only after the whole result set is processed. Any exception skips the commit and
 * reports "error" instead of the list.
 */
package ingen.oasis.p2p.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;

import java.sql.ResultSet;
import java.sql.Statement;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class MfgGetQuotes extends BaseAxiosApi {
	
	/**
	 * SentToMFG, set below, is the state MfgSendQuoteResponses requires before it accepts a
	 * response.
	 */
	private static final String QUERY =
			"SELECT DBID, QUOTEID, ATTACHMENTID FROM CHSC_QUOTE_ATTACHMENTS "+
					"WHERE TAGKEY = 'P2PRFQ' AND TAGVALUE = 'ReceivedFromRep'";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject joResponse, JObject joRequest, MimeMessage mm)
			throws Exception {

		monitor(mon, 1, 
				"Get RFQ Request from "+
						ctx.getClientIPAddress()+
						"("+
						ctx.getUserContext().getUserID()+
						"): "+
						joRequest.getJSON());
		
		
		int nCount = 0;
		try (UserContext tempContext = ctx.getUserContext().startTransaction();
				Statement stmt = tempContext.getAnyConnection().createStatement();
				ResultSet rs = stmt.executeQuery(QUERY);) {
			
			JArray ja = new JArray();
			while(rs.next()) {
				String strDBID = rs.getString(1);
				int nQuoteID = rs.getInt(2);
				int nAttachmentID = rs.getInt(3);
				
				CHSC_QUOTE_ATTACHMENTS attch = 
						CHSC_QUOTE_ATTACHMENTS.getAttachment(tempContext, strDBID, nQuoteID, nAttachmentID);
				
				JObject jo = new JObject(attch.getNote());
				attch.setTagValue("SentToMFG");
				attch.save(tempContext.getAnyConnection());
				
				ja.add(jo);
				nCount++;
			}
			
			// An empty result is the string "none", not an empty array, so callers must handle
			// both types.
			if (ja.getSize() == 0) {
				joResponse.set("requests", "none");
			}
			else {
				joResponse.set("requests", ja);
			}
			
			tempContext.commit();
			
		}
		catch(Exception ex) {
			Debug.getInstance().logStackTrace(ex);
			joResponse.set("Error", ex.getMessage());
			joResponse.set("requests", "error");
		}
	
		// nCount counts rows already retagged, so it can be nonzero even when the response reports
		// an error.
		monitor(mon, 100, "Returned "+nCount+"RFQs to "+ctx.getClientIPAddress());
		return joResponse;
		
	}

	private void monitor(IMonitor mon, int n, String str) {
		if (mon != null)
			mon.setStatus(n, str);
	}

}
