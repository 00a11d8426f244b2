/*
 * Pairs a manufacturer ID with a part number for one quote line and converts it to and from JSON.
 */
package ingen.oasis.quotes2.data.snapshot;

import norian.json.JObject;

/**
 * A line of the quote in a snapshot: its manufacturer and part.
 */
public class Line
{
	String strManufacturerID;
	String strPartNumber;

	public Line(String strManufacturerID, String strPartNumber)
	{
		this.strManufacturerID = strManufacturerID;
		this.strPartNumber = strPartNumber;
	}

	public Line(JObject jo)
	{
		// These are the same keys toJObject writes, so a saved line reads back unchanged.
		this(jo.getStringForKey("ManufacturerID"), jo.getStringForKey("PartNumber"));
	}

	public JObject toJObject()
	{
		JObject jo = new JObject();
		jo.set("ManufacturerID", strManufacturerID);
		jo.set("PartNumber", strPartNumber);
		return jo;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public String getPartNumber()
	{
		return strPartNumber;
	}
}
