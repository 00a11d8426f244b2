/*
 * Builds prediction records for a manufacturer on a quote project, where there are no part
 * numbers, so series and stocking are empty strings. The release month comes from the date passed
 * in, and buy/sell is "Y" or "N" from the resell flag. The distributor is read from the project
 * model's winning customer on each call.
 */
package ingen.oasis.core.ml.shiporder.invoices;

import ingen.oasis.core.ml.shiporder.Order_data;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.reports.pipeline.pm.ProjectModel;

import istad.chs.UserContext;

import java.util.Calendar;
import java.util.Date;

import norian.json.JObject;

public class Order_extract_qm extends Order_extract
{
	Calendar calRelease;
	ProjectModel model;
	IQuoteManufacturer qm;
	
	public Order_extract_qm(UserContext context, Order_data data, ProjectModel model, IQuoteManufacturer qm, Date dateRelease)
	{
		super(context, data);
		this.model = model;
		this.qm = qm;
		calRelease = Calendar.getInstance();
		calRelease.setTime(dateRelease);
	}

	public String getManufacturerID()
	{
		return qm.getManufacturerID();
	}
	public String getDistributorID() throws Exception
	{
		IQuoteCustomer qc = model.getWinningCustomer();
		// No winning customer gives an empty distributor rather than null.
		return qc == null ? "" : qc.getDistributorID();
	}
	public String getBuySell()
	{
		return qm.isResell() ? "Y" : "N";
	}
	/**
	 * Calendar months are zero-based, so a June release date yields 6.
	 */
	public int getReleaseMonth()
	{
		return calRelease.get(Calendar.MONTH) + 1;
	}

	@Override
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

	public String getSeries()
	{
		return "";
	}
	public String getStocking() throws Exception
	{
		return "";
	}
}
