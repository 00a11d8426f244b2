/*
 * Builds prediction records for a quote line, which has no order yet. The release month comes from
 * the database time read when the extractor is created. The distributor is the fixed placeholder
 * "X", and stocking is looked up by the territory that created the quote. The record has no start3
 * or wts key.
 */
package ingen.oasis.core.ml.shiporder.invoices;

import ingen.oasis.core.ml.CatalogNumbers;
import ingen.oasis.core.ml.shiporder.Order_data;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTELINE;

import java.util.Calendar;

import norian.json.JObject;

public class Order_extract_ql extends Order_extract
{
	_CHSC_QUOTELINE ql;
	Calendar calRelease;

	public Order_extract_ql(UserContext context, Order_data data, _CHSC_QUOTELINE ql)
	{
		super(context, data);
		this.ql = ql;
		// Because this is the current database time, the release month is the month the prediction
		// is made. Calendar months are zero-based, so a call in March gives 3.
		calRelease = Calendar.getInstance();
		calRelease.setTime(context.getDBTime());
	}

	public String getManufacturerID()
	{
		return ql.getManufacturerID();
	}
	public String getDistributorID()
	{
		return "X";
	}
	public String getBuySell()
	{
		return ql.getBuySell();
	}
	public int getReleaseMonth()
	{
		return calRelease.get(Calendar.MONTH) + 1;
	}

	public JObject getPredictionJSON() throws Exception
	{
		JObject jo = new JObject();
		jo.set(Order_extract.JO_MANUFACTURERID, getManufacturerID());
		jo.set(Order_extract.JO_DISTRIBUTORID, getDistributorID());
		jo.set(Order_extract.JO_BUY_SELL, getBuySell());

		jo.set(Order_extract.JO_SERIES, getSeries());
		jo.set(Order_extract.JO_STOCKING, getStocking());

		jo.set(Order_extract.JO_RELEASE_MONTH, getReleaseMonth());

		return jo;
	}

	public String getSeries() throws Exception
	{
		return CatalogNumbers.getInstance().getSeries(context, ql.getManufacturerID(), ql.getPartNumber());
	}
	/**
	 * The territory comes from the quote behind the line when the line is a CHSC_QUOTELINE or a
	 * QUOTELINE. For any other line type, the stock lookup receives a null territory.
	 */
	public String getStocking() throws Exception
	{
		String strTerritoryID = null;
		
		if (ql instanceof CHSC_QUOTELINE)
		{
			CHSC_QUOTELINE line = (CHSC_QUOTELINE) ql;
			strTerritoryID = line.getQuote().getCreateTerritoryID();
		}
		else if (ql instanceof QUOTELINE)
		{
			QUOTELINE line = (QUOTELINE) ql;
			strTerritoryID = line.getQuote().getCreateTerritoryID();
		}
		
		return data.getStock(strTerritoryID, ql.getManufacturerID(), ql.getPartNumber());
	}
}
