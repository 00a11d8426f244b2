/*
 * Invoice report parameters. They name the page controls that the shared ReportParameters reads
 * and stores: report kind, chart kind, month, year, rows, sort and the measure checkboxes.
 */
package ingen.oasis.reports.topdown.awi.invoices;

import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;

public class ReportParameters 
	extends ingen.oasis.reports.topdown.awi.ReportParameters
{
	/**
	 * Used without a page, as in OutputDialog_process, where the values are then filled in by
	 * setXML.
	 */
	public ReportParameters()
	{	
	}
	
	public ReportParameters(
		UserContext context,
		IControlRegistry cr)
	{
		super(context, cr);
	}

	@Override
	public String[] getControlNameList()
	{
		String[] astr = {
			"ChartKind",
			"Report", 
			"Month", 
			"Year", 
			"Rows", 
			"Sort", 
			"InvoiceSellAmount", 
			"ShowEarnings", 
			"ShowProfit", 
			"ShowNetPrice", 
			"ShowOverage", 
			"ShowOverageSplit",
			"InvoiceCostAmount",
			"ShowCommission",
			"ShowTerritorySalesCredit",
			"ShowTerritoryEarningsCredit",
			"ShowTerritoryOverageCredit",
			"ShowTerritoryNetPriceCredit",
			"ShowTerritoryCommissionCredit" 
		};
		return astr;
	}
}
