/*
 * Answers a request for the series of a product class. It reads the "uri" and "productID" query
 * parameters and loads the matching series records. It then builds a "Series" JSON array in which
 * each entry carries display text, ids and a nested manufacturer object looked up per series.
 */
package ingen.oasis.configurator.api;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.supervisor.dlg.business.ManufacturerWrapper;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetSeriesForProduct extends BaseAxiosApi
{
	private String URI_KEY = "uri";
	private String PRODUCTID_KEY = "productID";
	
	public GetSeriesForProduct()
	{
	}
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		String strURI = getURI(ctx);
		String strProductID = getProdcutID(ctx);
		
		// If either query parameter is blank, the response comes back as it was passed in, with no
		// "Series" key at all.
		if (NString.blank(strURI) || NString.blank(strProductID))
			return jResponse;
		
		JArray jaSeries = new JArray();
		CFG_SERIES series[] = CFG_SERIES.getSeriesForProductClass(ctx.getUserContext(), strProductID);
		if (series != null)
			for (CFG_SERIES aSeries : series)
			{
				JObject jSeries = new JObject();
				String strDisplay = aSeries.getSeries();
				// Display joins the series code and the trimmed description, so series "AB" with
				// description " Valve " gives "AB - Valve"; a blank description leaves just "AB".
				if (!NString.blank(aSeries.getDescription()))
					strDisplay += " - " + NString.trim(aSeries.getDescription());
				jSeries.set("Display", strDisplay);
				jSeries.set("ID", aSeries.getSeriesID());
				jSeries.set("DBID", aSeries.getDBID());
				jSeries.set("Series", aSeries.getSeries());
				// "Description" holds the untrimmed value, and every entry starts with "Selected"
				// false.
				jSeries.set("Description", aSeries.getDescription());
				jSeries.set("Selected", false);

				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(
						ctx.getUserContext(), aSeries.getManufacturerID());
				// When no manufacturer is found, "Manufacturer" is still set, as an empty object.
				JObject manufacturer = new JObject();
				if (mfg != null)
				{
					// The company name is read through a ManufacturerWrapper built with the user's
					// assigned territory ID, not straight from the manufacturer record.
					ManufacturerWrapper wrap = new ManufacturerWrapper(ctx.getUserContext(), mfg,
							ctx.getUserContext().getAssignedTerritoryID());
					manufacturer.set("CompanyName", wrap.getName());
					manufacturer.set("Type", "Manufacturer");
					manufacturer.set("ManufacturerID", mfg.getManufacturerID());
				}
				jSeries.set("Manufacturer", manufacturer);
				jaSeries.add(jSeries);
			}
		// This is set even when the lookup yields no series, so the caller gets an empty array
		// rather than a missing key.
		jResponse.set("Series", jaSeries);
		return jResponse;
	}
	
	private String getURI(APIContext ctx)
	{
		return getQueryParam(ctx, URI_KEY);
	}
	private String getProdcutID(APIContext ctx)
	{
		return getQueryParam(ctx, PRODUCTID_KEY);
	}
}
