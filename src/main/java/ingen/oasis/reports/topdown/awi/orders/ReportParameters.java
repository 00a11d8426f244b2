/*
 * Parameter set for the orders report; it names the controls whose values the report reads.
 */
package ingen.oasis.reports.topdown.awi.orders;

import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;

public class ReportParameters extends ingen.oasis.reports.topdown.awi.ReportParameters {
    public ReportParameters() {
    }

    public ReportParameters(UserContext context, IControlRegistry cr) {
        super(context, cr);
    }

    /**
     * The Show names here are the flags read by ReportGenerator.setupShowingFields. A flag that is
     * missing from this list is read there with its false default.
     */
    public String[] getControlNameList() {
        String[] astr = {"ChartKind", "Report", "Month", "Year", "Rows", "Sort", 
        		"ShowSales", "ShowTerritorySalesCredit", 
        		"ShowEarnings", "ShowTerritoryEarningsCredit", 
        		"ShowProfit", 
        		"ShowLanded", "ShowOverage", "ShowTerritoryOverageCredit", "ShowOverageSplit", "ShowTerritoryOverageSplitCredit", 
        		"ShowNet", "ShowTerritoryNetCredit", 
        		"ShowCommission", "ShowTerritoryCommissionCredit"};
        return astr;
    }
}
