/*
 * Finds manufacturers whose ID, display ID or name matches a text and returns them a packet at a
 * time. process reads FindText, ActiveOnly, ContinueFrom and PacketSize from the request body. It
 * builds one SQL query joined to phone and web rows, then walks the result, skipping rows already
 * delivered and stopping once a packet is full. The reply's ContinueFrom tells the client where
 * the next call should resume.
 */
package ingen.oasis.manufacturers.awi.api;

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

public class ManufacturersFindText implements IProcessAPI
{
	static final int DEFAULT_MAX_PACKET = 32;

	@Override
	public JObject process(
		APIContext 					ctx, 
		IMonitor					mon,
		JObject						jResponse,
		JObject 					jRequest,
		MimeMessage					mm
	) throws Exception
	{
		String strFindText = jRequest.getStringForKey("FindText");
		strFindText = (Internet.url_decode(strFindText));
		boolean bActiveOnly = NString.convertStringToBoolean(jRequest.getStringForKey("ActiveOnly"));
		// The access result is written onto the request object, not the response.
		if (ctx.getUserContext().hasAccess(32, 16))
			jRequest.set("HasFindAllAccess", true);
		else
			jRequest.set("HasFindAllAccess", false);

		int nSkip = jRequest.getIntegerForKey("ContinueFrom");		
		int nPacketSize = jRequest.getIntegerForKey("PacketSize");
		// A missing, zero or negative packet size falls back to 32 rows.
		if (nPacketSize < 1)
			nPacketSize = DEFAULT_MAX_PACKET;

		Connection conn = ctx.getUserContext().getAnyConnection();
	    Quote q = Quote.getInstance(conn);

		q.startLiguisticCompare(conn);
		// Stars and spaces become wildcards, so "acme tool" and "acme*tool" match "%acme%tool%".
		strFindText = strFindText.replace('*', '%');
		String strFindTextNS = strFindText.replace(' ', '%');
		String strMatchText;
		if(!NString.isBlank(strFindText))
			strMatchText = "(" +
				"mfg.MANUFACTURERID " + q.getLIKE() + q.quote("%" + strFindTextNS + "%") +
				" OR DISPLAYID " + q.getLIKE() + q.quote("%" + strFindTextNS + "%") +
				" OR MANUFACTURERNAME " + q.getLIKE() + q.quote("%" + strFindTextNS + "%") +
				")";
		else
			strMatchText = "(mfg.MANUFACTURERID > '' OR DISPLAYID > '' OR MANUFACTURERNAME > '')";

		String strQuery =
			"SELECT DISTINCT mfg.MANUFACTURERID, mfg.MANUFACTURERNAME, mfg.MAILCITY, mfg.MAILSTATE, phPhone.PhoneNumber, mfg.PRODUCTTYPE, phWeb.PHONENUMBER " +
			"FROM CHSC_MANUFACTURERS mfg " +
			"LEFT OUTER JOIN CHSC_MANUFACTURER_PHONE phPhone " +
				" ON mfg.MANUFACTURERID = phPhone.MANUFACTURERID " +
				" AND phPhone.Kind = 'Phone' " +
			"LEFT OUTER JOIN CHSC_MANUFACTURER_PHONE phWeb " +
				" ON mfg.MANUFACTURERID = phWeb.MANUFACTURERID " +
				" AND phWeb.Kind = 'WWW' " +
			"WHERE " + strMatchText;

		// With ActiveOnly set, rows whose Active is Y or S are both kept.
		if (bActiveOnly)
			strQuery += " AND mfg.Active IN ('Y', 'S')";
			
		strQuery += " GROUP BY mfg.MANUFACTURERID, mfg.MANUFACTURERNAME, mfg.MAILCITY, mfg.MAILSTATE, phPhone.PhoneNumber, mfg.PRODUCTTYPE, phWeb.PHONENUMBER " +
				"ORDER BY mfg.MANUFACTURERNAME, mfg.MAILCITY, mfg.MAILSTATE, phPhone.PhoneNumber, mfg.PRODUCTTYPE, phWeb.PHONENUMBER ";

		try (Statement stmt = conn.createStatement();
			 ResultSet rset = stmt.executeQuery(strQuery))
		{
			JArray jaListing = new JArray();
			jResponse.set("Listing", jaListing);
			int nEntry = 0;
			// -1 means the whole result was returned and there is nothing left to continue from
			jResponse.set("ContinueFrom", -1);

			while(rset.next())
			{
				// nEntry counts every row read, including skipped ones, so it is the absolute
				// position in the ordered result.
				if(++nEntry > nSkip)
				{
					JObject	jItem = new JObject();
					jaListing.add(jItem);
					int nCol = 1;
					jItem.set("ID", rset.getString(nCol++));
					jItem.set("Name", NString.trim(rset.getString(nCol++)));
					jItem.set("City", NString.trim(rset.getString(nCol++)));
					jItem.set("State", NString.trim(rset.getString(nCol++)));
					jItem.set("Phone", NString.trim(rset.getString(nCol++)));
					jItem.set("Type", NString.trim(rset.getString(nCol++)));
					jItem.set("Website", NString.trim(rset.getString(nCol++)));
				}
				// now we're at the end of the packet, so break and remember where we stopped
				if(jaListing.getSize() >= nPacketSize)
				{
					// With ContinueFrom 0 and packet size 32, the first call returns rows 1 to 32
					// and ContinueFrom 32, and the next call skips those and returns rows 33 to
					// 64. If the last row exactly fills a packet, ContinueFrom is still set, and
					// the following call returns an empty listing with -1.
					jResponse.set("ContinueFrom", nEntry);
					break;
				}
			}	
			q.endLiguisticCompare(conn);
		}
		return jResponse;
	}
}
