/*
 * Copies three quote header values from a CHSC_QUOTE, or reads them from a JSON object, and writes
 * them back under the same three keys, so a saved header reads back as it was written.
 */
package ingen.oasis.quotes2.data.snapshot;

import istad.chs.quotes.CHSC_QUOTE;

import norian.json.JObject;

/**
 * The quote's header in a snapshot: its status, quoter and vertical market.
 */
public class Header
{
	int nStatus;
	String strQuoterUserID;
	String strVerticalMarket;

	public Header(CHSC_QUOTE quote)
	{
		nStatus = quote.getStatus();
		strQuoterUserID = quote.getQuoterUserID();
		strVerticalMarket = quote.getVerticalMarket();
	}

	public Header(JObject jo)
	{
		// A missing Status reads as 0.
		nStatus = jo.getIntegerForKey("Status", 0);
		strQuoterUserID = jo.getStringForKey("QuoterUserID");
		strVerticalMarket = jo.getStringForKey("VerticalMarket");
	}

	public JObject toJObject()
	{
		JObject jo = new JObject();
		jo.set("Status", nStatus);
		jo.set("QuoterUserID", strQuoterUserID);
		jo.set("VerticalMarket", strVerticalMarket);
		return jo;
	}

	public int getStatus()
	{
		return nStatus;
	}

	public String getQuoterUserID()
	{
		return strQuoterUserID;
	}

	public String getVerticalMarket()
	{
		return strVerticalMarket;
	}
}
