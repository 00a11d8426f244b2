/*
 * Builds the SQL and settings for the orders report over the CHSC_PO table. Report parameters
 * decide which measure fields are added and which names go into ShowingValues. The selection
 * filter becomes a WHERE clause, and the line table is joined only when that clause refers to it.
 * The getQuery methods store the year and month they receive in the nLastYear and strLastMonth
 * fields. getCountEstimate then reuses those values, so its count follows whichever getQuery call
 * ran last.
 */
package ingen.oasis.reports.topdown.awi.orders;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.orders.grp.Commission;
import ingen.oasis.orders.grp.Earnings;
import ingen.oasis.orders.grp.EntryMonth;
import ingen.oasis.orders.grp.LandedCost;
import ingen.oasis.orders.grp.NetPrice;
import ingen.oasis.orders.grp.Overage;
import ingen.oasis.orders.grp.OverageSplit;
import ingen.oasis.orders.grp.POURIs;
import ingen.oasis.orders.grp.Profit;
import ingen.oasis.orders.grp.SellPrice;
import ingen.oasis.orders.grp.TerritoryCommissionCredit;
import ingen.oasis.orders.grp.TerritoryEarningsCredit;
import ingen.oasis.orders.grp.TerritoryNetCredit;
import ingen.oasis.orders.grp.TerritoryOverageCredit;
import ingen.oasis.orders.grp.TerritorySalesCredit;
import ingen.oasis.reports.topdown.awi.ShowingValues;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.calendar.FromToTimeframe;
import norian.sql.SQL;
import norian.util.Debug;
import norian.util.NString;

//CHSC_PO OrdersReport
public class ReportGenerator extends ingen.oasis.reports.topdown.awi.ReportGenerator {
	/**
	 * Year and month of the rolling 12-month window. They start at 2017 and "12", and each
	 * getQuery call overwrites them. getCountEstimate reads them without setting them, so calling
	 * it before getQuery(int, String) counts over the starting window.
	 */
	int nLastYear = 2017;
	String strLastMonth = "12";
    /**
     * Orders-specific parameters used by getSelection and passed to the table builders in the
     * subclasses. This is separate from the parameter object given to setupShowingFields.
     */
    ReportParameters rp;

    public ReportGenerator(UserContext context, ReportParameters rp, int nInstance) throws Exception {
        super(context, nInstance);
        this.rp = rp;
    }

	/**
	 * Each Show flag that is true registers its measure field with the generator and adds the same
	 * name to the returned ShowingValues. Flags that are absent default to false, so with no flags
	 * set the result is empty. The rp parameter here hides the field of the same name.
	 */
	public ShowingValues setupShowingFields(ingen.oasis.reports.topdown.awi.ReportParameters rp, boolean bShowLastYear) {
		ShowingValues sv = new ShowingValues();
		if (rp.get("ShowSales", false)) {
			addShowingField(new SellPrice());
			sv.add("SellPrice");
		}
		if (rp.get("ShowTerritorySalesCredit", false)){			
			addShowingField(new TerritorySalesCredit());
			sv.add("TerritorySalesCredit");
		}
		if (rp.get("ShowEarnings", false)){			
			addShowingField(new Earnings());
			sv.add("Earnings");
		}
		if (rp.get("ShowTerritoryEarningsCredit", false)){			
			addShowingField(new TerritoryEarningsCredit());
			sv.add("TerritoryEarningsCredit");
		}
		if (rp.get("ShowProfit", false)){			
			addShowingField(new Profit());
			sv.add("Profit");
		}
		if (rp.get("ShowLanded", false)) {
			addShowingField(new LandedCost());
			sv.add("LandedCost");
		}
		if (rp.get("ShowOverage", false)) {
			addShowingField(new Overage());
			sv.add("Overage");
		}
		if (rp.get("ShowOverageSplit", false)) {
			addShowingField(new OverageSplit());
			sv.add("OverageSplit");
		}
		if (rp.get("ShowTerritoryOverageCredit", false)){			
			addShowingField(new TerritoryOverageCredit());
			sv.add("TerritoryOverageCredit");
		}
		if (rp.get("ShowNet", false)) {
			addShowingField(new NetPrice());
			sv.add("NetPrice");
		}
		if (rp.get("ShowTerritoryNetCredit", false)){			
			addShowingField(new TerritoryNetCredit());
			sv.add("TerritoryNetCredit");
		}
		if (rp.get("ShowCommission", false)) {
			addShowingField(new Commission());
			sv.add("Commission");
		}
		if (rp.get("ShowTerritoryCommissionCredit", false)){			
			addShowingField(new TerritoryCommissionCredit());
			sv.add("TerritoryCommissionCredit");
		}
		// Last-year names are only added to the ShowingValues; no extra field is registered, so
		// they reuse the fields added above. The order here differs slightly from the order above.
		if (bShowLastYear) {
			if (rp.get("ShowSales", false)) {
				sv.add("LYSellPrice");
			}
			if (rp.get("ShowTerritorySalesCredit", false)){			
				sv.add("LYTerritorySellPriceCredit");
			}
			if (rp.get("ShowEarnings", false)) {
				sv.add("LYEarnings");
			}
			if (rp.get("ShowTerritoryEarningsCredit", false)){			
				sv.add("LYTerritoryEarningsCredit");
			}
			if (rp.get("ShowProfit", false)) {
				sv.add("LYProfit");
			}
			if (rp.get("ShowLanded", false)) {
				sv.add("LYLandedCost");
			}
			if (rp.get("ShowOverage", false)) {
				sv.add("LYOverage");
			}
			if (rp.get("ShowTerritoryOverageCredit", false)){			
				sv.add("LYTerritoryOverageCredit");
			}
			if (rp.get("ShowOverageSplit", false)) {
				sv.add("LYOverageSplit");
			}
			if (rp.get("ShowNet", false)) {
				sv.add("LYNetPrice");
			}
			if (rp.get("ShowCommission", false)) {
				sv.add("LYCommission");
			}
			if (rp.get("ShowTerritoryCommissionCredit", false)){			
				sv.add("LYTerritoryCommissionCredit");
			}
		}
		return sv;
	}

	/**
	 * Adds the PO URI field so each cube cell can trace back to its purchase orders.
	 */
	protected void addURIField(Cube cube) {
		ArrayList<IField> al = new ArrayList<>();
		al.add(new POURIs());
		cube.addFields(al);
	}

    /**
     * Builds the cube with the PO-specific query-to-cube converter, which is bound to this
     * generator.
     */
    public Cube getCube(String strQuery) throws Exception {
        return getCube(new QueryToCube_PO(this), strQuery);
    }

    /**
     * Returns a row count for the current selection within the stored rolling window. Any failure
     * is logged and -1 is returned, so callers must treat a negative value as unknown rather than
     * zero.
     */
    public long getCountEstimate() throws SQLException {
        int nCount = -1;
        try {
            String strSelection = getSelection();
            String strQuery = "SELECT COUNT(*) "
                    + " FROM CHSC_PO po ";
            // The line table is joined only when the selection uses the "line." alias. Without the
            // join, a filter on line columns would refer to an unknown table.
            if (strSelection.contains("line.")) {
                strQuery += " JOIN CHSC_POLINE line "
                        + "   ON po.DBID = line.DBID "
                        + "   AND po.POID = line.POID ";
            }
            strQuery += " WHERE " + strSelection;
            FromToTimeframe tfField = new FromToTimeframe();
            // The timeframe comes from the stored nLastYear and strLastMonth, not from parameters.
            tfField.setValue(getRolling12mTF(nLastYear, strLastMonth));
            strQuery += " AND " + tfField.getQuery(getContext().getAnyConnection(), "EntryDate", getContext().getDBTime());
      
            nCount = SQL.getInt(getContext().getAnyConnection(), strQuery);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return nCount;
    }

    /**
     * Selects the full CHSC_PO column list for the selection. It stores nYear but leaves
     * strLastMonth and the FromToTimeframe value unchanged, so the date clause comes from a
     * timeframe with no value set.
     */
    public String getQuery(int nYear) throws Exception {
		nLastYear = nYear;
        String strSelection = getSelection();
        String strQuery = "SELECT " + CHSC_PO.getSelectListS()
                + " FROM CHSC_PO po ";
        if (strSelection.contains("line.")) {
            strQuery += " JOIN CHSC_POLINE line "
                    + "   ON po.DBID = line.DBID "
                    + "   AND po.POID = line.POID ";
        }
        strQuery += " WHERE " + strSelection;

        FromToTimeframe tfField = new FromToTimeframe();
        strQuery += " AND " + tfField.getQuery(getContext().getAnyConnection(), "EntryDate", getContext().getDBTime());
        return strQuery;
    }

    /**
     * Turns the saved find preferences into a WHERE fragment on the "po" alias. The callers append
     * the result directly after " WHERE ".
     */
    public String getSelection() throws Exception {
		String strSelectFilter = rp.getSelectionFilter();
		String strSelect = null;
		if (!NString.isBlank(strSelectFilter)) {
			FindQuery fq = new FindQuery(getContext().getDBContext(), null, "CHSC_PO", "po");
			fq.loadPreferences(strSelectFilter);
			
			String strNewSel = " " + fq.getWhere() + " ";
			if (!NString.isBlank(strNewSel)) {
				strSelect = strNewSel;
			}
		}
		// A blank filter becomes " 1 = 1 ", so the WHERE clause is never empty and the " AND "
		// that follows stays valid.
		if (strSelect == null) {
			strSelect = " 1 = 1 ";
		}
		return strSelect;
	}

	public String getQuery(int nYear, String strMonth) throws Exception {
		nLastYear = nYear;
		strLastMonth = strMonth;
        String strSelection = getSelection();
        // DISTINCT is needed because the line join returns one row per matching line. For example,
        // a PO with three matching lines gives three rows without it and one DBID/POID pair with
        // it.
        String strQuery = "SELECT DISTINCT po.DBID, po.POID "
                + " FROM CHSC_PO po ";
        if (strSelection.contains("line.")) {
            strQuery += " JOIN CHSC_POLINE line "
                    + "   ON po.DBID = line.DBID "
                    + "   AND po.POID = line.POID ";
        }
		strQuery += " WHERE " + strSelection;
       
        FromToTimeframe tfField = new FromToTimeframe();
		// The window ends at the given year and month. The same values are stored above for
		// getCountEstimate to reuse.
		tfField.setValue(getRolling12mTF(nYear, strMonth));
        strQuery += " AND " + tfField.getQuery(getContext().getAnyConnection(), "EntryDate", getContext().getDBTime());
        return strQuery;
    }

	/**
	 * The path is resolved relative to this class's package. RowHeading_model loads the same file
	 * name, so both read the same field list.
	 */
	public URL getFieldListXML() {
		return getClass().getResource("OrderSummaryGenerator_FieldList.xml");
	}
	/**
	 * Report columns are grouped by the order entry month.
	 */
	public IField getSelectedColumnIField() {
		return new EntryMonth();
	}
}
